/*
 * Carries a chat message's fields as plain accessors over BaseVO and adds one behaviour, an
 * ordering by chatDateTime alone. Sorting a list therefore puts messages with no time ahead of all
 * dated ones. Other fields, ids and accounts included, play no part in the order.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

/** A chat message; sorts by chatDateTime, oldest first. */
public class ChatMessageVO extends BaseVO implements Comparable<ChatMessageVO> {
	private static final long serialVersionUID = 1L;

	/**
	 * beginDate and endDate are strings while chatDateTime is a Date; only chatDateTime takes part
	 * in compareTo.
	 */
	private String beginDate;
	private String businessID;
	private String businessType;
	private Date chatDateTime;
	/**
	 * A boxed Integer, so the id may be null; unboxing it to int while it is unset throws
	 * NullPointerException.
	 */
	private Integer chatID;
	private String companyShortName;
	private String content;
	private String costType;
	private String endDate;
	private String fbk1;
	private String fbk2;
	private String fbk3;
	private String fromChannel;
	private String fromElsAccount;
	private String fromElsSubAccount;
	private String fromName;
	private String fromStation;
	private String orderType;
	private String selectType;
	private String status;
	private String toElsAccount;
	private String toElsSubAccount;
	private String uuid;
	/**
	 * A primitive boolean defaults to false, so a message reads as not me until setMe(true) is
	 * called; isMe is the bean getter name for this property.
	 */
	private boolean me;
	private String fbk4;
	/**
	 * A primitive int, so it reads 0 when never set and an unset value cannot be told apart from
	 * an explicit 0.
	 */
	private int fromIndex;

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBusinessID() {
		return businessID;
	}

	public void setBusinessID(String businessID) {
		this.businessID = businessID;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	/**
	 * Returns the stored Date itself; changing it in place also moves where this message sorts.
	 */
	public Date getChatDateTime() {
		return chatDateTime;
	}

	public void setChatDateTime(Date chatDateTime) {
		this.chatDateTime = chatDateTime;
	}

	public Integer getChatID() {
		return chatID;
	}

	public void setChatID(Integer chatID) {
		this.chatID = chatID;
	}

	public String getCompanyShortName() {
		return companyShortName;
	}

	public void setCompanyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCostType() {
		return costType;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getFromChannel() {
		return fromChannel;
	}

	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}

	public String getFromElsAccount() {
		return fromElsAccount;
	}

	public void setFromElsAccount(String fromElsAccount) {
		this.fromElsAccount = fromElsAccount;
	}

	public String getFromElsSubAccount() {
		return fromElsSubAccount;
	}

	public void setFromElsSubAccount(String fromElsSubAccount) {
		this.fromElsSubAccount = fromElsSubAccount;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromStation() {
		return fromStation;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getToElsSubAccount() {
		return toElsSubAccount;
	}

	public void setToElsSubAccount(String toElsSubAccount) {
		this.toElsSubAccount = toElsSubAccount;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}

	/**
	 * Orders by chatDateTime only. The argument must not be null, because other.getChatDateTime()
	 * is called before any check. Two messages at the same instant return 0, so a stable sort such
	 * as Collections.sort keeps them in their input order.
	 */
	@Override
	public int compareTo(ChatMessageVO other) {
		Date mine = chatDateTime, theirs = other.getChatDateTime();
		// Null dates sort before every dated message. With this date null and the other set, the
		// result is -1; with this set and the other null, 1; with both null, 0. Example: sorting
		// [10:05, null, 10:00] gives [null, 10:00, 10:05].
		if (mine == null || theirs == null) {
			return mine == null ? (theirs == null ? 0 : -1) : 1;
		}
		// Both dates are present, so this delegates to Date.compareTo, which is negative when this
		// message's time is before the other's.
		return mine.compareTo(theirs);
	}
}
