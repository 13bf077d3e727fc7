/*
 * Holds a business partner as three string properties on BaseVO: the partner's toElsAccount, its
 * full name and its short name. Every accessor is a plain field read or write with no checks, so
 * null is stored and returned as given.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class BusinessPartnerVO extends BaseVO {
	private static final long serialVersionUID = 1L;



	private String toElsAccount;

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	private String fullName;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	private String shortName;

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
