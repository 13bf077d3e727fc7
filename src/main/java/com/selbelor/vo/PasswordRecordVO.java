/*
 * Records one password change: the account and user that made it, when it happened, and a
 * userName. It has plain accessors and no checks, and every field reads null until set.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class PasswordRecordVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String passWordUpdateAccount;
	/**
	 * Stores the Date passed in, not a copy, so later changes made to that object through the
	 * caller's reference show here.
	 */
	private Date passWordUpdateDate;
	private String passWordUpdateUser;
	private String userName;

	public String getPassWordUpdateAccount() {
		return passWordUpdateAccount;
	}

	public void setPassWordUpdateAccount(String passWordUpdateAccount) {
		this.passWordUpdateAccount = passWordUpdateAccount;
	}

	public Date getPassWordUpdateDate() {
		return passWordUpdateDate;
	}

	public void setPassWordUpdateDate(Date passWordUpdateDate) {
		this.passWordUpdateDate = passWordUpdateDate;
	}

	public String getPassWordUpdateUser() {
		return passWordUpdateUser;
	}

	public void setPassWordUpdateUser(String passWordUpdateUser) {
		this.passWordUpdateUser = passWordUpdateUser;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
