package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class PasswordPolicyVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private int changeTime;
	private int nextTip;
	private Date passwordCreateDate;
	private Date passwordLastUpdateDate;
	private int passwordStation;
	private String passwordLastUpdateUser;
	private int showTip;

	public int getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(int changeTime) {
		this.changeTime = changeTime;
	}

	public int getNextTip() {
		return nextTip;
	}

	public void setNextTip(int nextTip) {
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

	public int getPasswordStation() {
		return passwordStation;
	}

	public void setPasswordStation(int passwordStation) {
		this.passwordStation = passwordStation;
	}

	public String getPasswordLastUpdateUser() {
		return passwordLastUpdateUser;
	}

	public void setPasswordLastUpdateUser(String passwordLastUpdateUser) {
		this.passwordLastUpdateUser = passwordLastUpdateUser;
	}

	public int getShowTip() {
		return showTip;
	}

	public void setShowTip(int showTip) {
		this.showTip = showTip;
	}
}
