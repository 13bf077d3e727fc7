/*
 * Carries a user's password-policy state: counters held as boxed Integers, creation and
 * last-update dates, the last updater and a userName. Fields are set and read one by one, with no
 * derived values or checks between them.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class PasswordPolicyVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * The Integer fields read null until set. Assigning one of their getters to an int unboxes it
	 * and throws NullPointerException when the value is null.
	 */
	private Integer changeTime;
	private Integer nextTip;
	/**
	 * The setters keep the caller's Date objects themselves, not copies, so changing such a Date
	 * afterwards also changes what this bean returns.
	 */
	private Date passwordCreateDate;
	private Date passwordLastUpdateDate;
	private Integer passwordStation;
	private String passwordLastUpdateUser;
	private Integer showTip;

	public Integer getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(Integer changeTime) {
		this.changeTime = changeTime;
	}

	public Integer getNextTip() {
		return nextTip;
	}

	public void setNextTip(Integer nextTip) {
		this.nextTip = nextTip;
	}

	public Date getPasswordCreateDate() {
		return passwordCreateDate;
	}

	public void setPasswordCreateDate(Date passwordCreateDate) {
		this.passwordCreateDate = passwordCreateDate;
	}

	public Date getPasswordLastUpdateDate() {
		return passwordLastUpdateDate;
	}

	public void setPasswordLastUpdateDate(Date passwordLastUpdateDate) {
		this.passwordLastUpdateDate = passwordLastUpdateDate;
	}

	public Integer getPasswordStation() {
		return passwordStation;
	}

	public void setPasswordStation(Integer passwordStation) {
		this.passwordStation = passwordStation;
	}

	public String getPasswordLastUpdateUser() {
		return passwordLastUpdateUser;
	}

	public void setPasswordLastUpdateUser(String passwordLastUpdateUser) {
		this.passwordLastUpdateUser = passwordLastUpdateUser;
	}

	public Integer getShowTip() {
		return showTip;
	}

	public void setShowTip(Integer showTip) {
		this.showTip = showTip;
	}

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
