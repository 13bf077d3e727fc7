/*
 * Plain string properties on BaseVO with one-line accessors that store and return values
 * unchanged; nothing validates or formats them.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * Extended enterprise data (bank, address, certification, contact; table els_enterprise_extend).
 */
public class ElsEnterpriseExtendVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String bankName;
	/**
	 * bankAccount is a plain string, so leading zeros and separators are kept exactly as set.
	 */
	private String bankAccount;
	private String address;
	/**
	 * certification and contact are each a single string, so any structure inside them is left to
	 * the caller.
	 */
	private String certification;
	private String contact;

	public String getBankName() { return bankName; }
	public void setBankName(String bankName) { this.bankName = bankName; }
	public String getBankAccount() { return bankAccount; }
	public void setBankAccount(String bankAccount) { this.bankAccount = bankAccount; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getCertification() { return certification; }
	public void setCertification(String certification) { this.certification = certification; }
	public String getContact() { return contact; }
	public void setContact(String contact) { this.contact = contact; }
}
