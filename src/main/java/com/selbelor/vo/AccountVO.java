/*
 * Holds an account's validity date, registration date and status on top of BaseVO. It has no
 * logic.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class AccountVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private Date accountValidityDate;
	/**
	 * The name is spelled regiterDate, so the bean property is regiterDate as well.
	 */
	private Date regiterDate;
	/**
	 * A primitive int, so an account read without a status reports 0 instead of null.
	 */
	private int status;

	public Date getAccountValidityDate() {
		return accountValidityDate;
	}

	public void setAccountValidityDate(Date accountValidityDate) {
		this.accountValidityDate = accountValidityDate;
	}

	public Date getRegiterDate() {
		return regiterDate;
	}

	public void setRegiterDate(Date regiterDate) {
		this.regiterDate = regiterDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
