/*
 * Serializable data holder for one message conversation on a mobile view. It carries the sender
 * and receiver account/sub-account pairs, the sender company and user, the unread count, the last
 * message time and content, a logo, an online flag, a business key and type, and one spare field.
 * Every value is a String reached through a plain getter/setter pair with no validation. Counts,
 * timestamps and flags therefore arrive and leave as text, and callers must parse them.
 */
package com.selbelor.mysql.mapping;

import java.io.Serializable;

public class MyMessageMobileVO implements Serializable {
	/**
	 * Explicit version id: keeping it at 1L lets serialized forms still load after compatible
	 * field changes. Changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 消息发送方elsAccount
	 */
	private String fromElsAccount;

	/**
	 * 消息发送方elsSubAccount
	 */
	private String fromElsSubAccount;



	/**
	 * 消息接受方elsAccount
	 */
	private String toElsAccount;

	/**
	 * 消息接受方elsSubAccount
	 */
	private String toElsSubAccount;

	/**
	 * 消息发送方公司
	 */
	private String fromCompany;

	/**
	 * 消息发送方用户
	 */
	private String fromUser;


	/**
	 * 未读消息数目
	 */
	private String unReadCount;

	/**
	 * 最后消息接收或发送时间
	 */
	private String lastChatDateTime;

	/**
	 * 最后消息接收或发送内容
	 */
	private String lastContent;

	/**
	 * 头像
	 */
	private String logo;


	/**
	 * 是否在线
	 */
	private String online;



	/**
	 * 业务主键
	 */
	private String businessID;

	/**
	 * 业务类型
	 */
	private String businessType;

	/**
	 * 预留字段
	 */
	private String fbk1;

	/**
	 * No-arg constructor leaves every field null until a setter runs, so frameworks that
	 * instantiate by reflection can create an instance and then fill it.
	 */
	public MyMessageMobileVO() {
	}

	/**
	 * Accessors below store and return references exactly as given, with no trimming or null
	 * checks, so an empty string and null stay distinct.
	 */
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

	public String getFromCompany() {
		return fromCompany;
	}

	public void setFromCompany(String fromCompany) {
		this.fromCompany = fromCompany;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	/**
	 * The unread count is text, not a number: a value like "3" must be parsed by the caller, and
	 * null or non-numeric text passes through unchecked.
	 */
	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getLastChatDateTime() {
		return lastChatDateTime;
	}

	public void setLastChatDateTime(String lastChatDateTime) {
		this.lastChatDateTime = lastChatDateTime;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * The online flag is free text; nothing here fixes which strings mean online or offline.
	 */
	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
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

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}
}
