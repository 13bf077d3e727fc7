/*
 * Holds one recipient row of a notice: a notice number paired with a target account, plus the
 * spare text column fbk2. All three start null and change only through the setters.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsNoticePartnerVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String noticeNumber;
	private String toElsAccount;
	private String fbk2;

	public String getNoticeNumber() {
		return noticeNumber;
	}

	public void setNoticeNumber(String noticeNumber) {
		this.noticeNumber = noticeNumber;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}
}
