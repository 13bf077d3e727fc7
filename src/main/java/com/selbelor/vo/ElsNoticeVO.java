/*
 * Carries one notice between layers as a mutable bean: its number, type, title, content, status
 * and receipt type, the target account in both a single and a JSON form, audit fields and
 * timestamps. Every field is a plain reference with a trivial getter and setter, so nothing here
 * is validated or derived, and any field may be null.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class ElsNoticeVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String content;
	private String fbk1;
	private String fbk10;
	private String fbk3;
	private String fbk4;
	private String noticeNumber;
	/**
	 * Boxed Integer rather than int, so a notice whose status was never set reads as null, not 0.
	 * Callers that unbox it into an int must check for null first.
	 */
	private Integer noticeStatus;
	private String noticeTypeNumber;
	private String receiptType;
	private String title;
	/**
	 * Holds the recipients as a JSON string alongside the single toElsAccount. The two fields are
	 * independent, and setting one never updates the other.
	 */
	private String toElsAccountJson;
	private String createBy;
	private Date createTime;
	private String fbk2;
	private String fbk5;
	/**
	 * releaseTime and startTime, like createTime and updateTime, are java.util.Date values kept by
	 * reference.
	 */
	private Date releaseTime;
	private Date startTime;
	private String toElsAccount;
	private String updateBy;
	private Date updateTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk10() {
		return fbk10;
	}

	public void setFbk10(String fbk10) {
		this.fbk10 = fbk10;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public String getNoticeNumber() {
		return noticeNumber;
	}

	public void setNoticeNumber(String noticeNumber) {
		this.noticeNumber = noticeNumber;
	}

	public Integer getNoticeStatus() {
		return noticeStatus;
	}

	public void setNoticeStatus(Integer noticeStatus) {
		this.noticeStatus = noticeStatus;
	}

	public String getNoticeTypeNumber() {
		return noticeTypeNumber;
	}

	public void setNoticeTypeNumber(String noticeTypeNumber) {
		this.noticeTypeNumber = noticeTypeNumber;
	}

	public String getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToElsAccountJson() {
		return toElsAccountJson;
	}

	public void setToElsAccountJson(String toElsAccountJson) {
		this.toElsAccountJson = toElsAccountJson;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Stores the caller's Date instance itself, so changing that Date later also changes this
	 * notice's createTime. The same holds for every Date setter in this bean.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}

	public Date getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(Date releaseTime) {
		this.releaseTime = releaseTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
