/*
 * Holds one notice as plain properties on BaseVO: its number, title, content, type, recipient
 * account, a times string and a status, plus create and update stamps and spare fbk strings. No
 * method derives one field from another, and the accessors pass values through unchanged.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsNoticeNPSVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * endTime, createTime and updateTime are strings, not Date, so comparing them orders text
	 * rather than instants. Text order matches time order only when every value uses the same
	 * zero-padded format.
	 */
	private String endTime;
	private String fbk2;
	private String fbk3;
	private String noticeNumber;
	private String times;
	private String toElsAccount;
	private String type;
	/**
	 * createBy and updateBy are plain strings that nothing in this class fills automatically.
	 */
	private String createBy;
	private String createTime;
	private String fbk1;
	/**
	 * fromIndex is a primitive int that reads 0 when unset, while noticeStatus below is a boxed
	 * Integer that reads null until it is set.
	 */
	private int fromIndex;
	private Integer noticeStatus;
	private String updateBy;
	private String updateTime;
	private String title;
	private String content;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	public String getNoticeNumber() {
		return noticeNumber;
	}

	public void setNoticeNumber(String noticeNumber) {
		this.noticeNumber = noticeNumber;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}

	public Integer getNoticeStatus() {
		return noticeStatus;
	}

	public void setNoticeStatus(Integer noticeStatus) {
		this.noticeStatus = noticeStatus;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
