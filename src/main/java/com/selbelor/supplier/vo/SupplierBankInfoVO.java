/*
 * Carries one supplier bank account as String properties with plain getters and setters, listed in
 * SupplierMasterDataVO's supplierBankInfoVOList. Values are stored as given, with no checks and no
 * defaults.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

/** A bank account of a supplier: fbk3 the bank name, fbk4 the currency (els_supplier_bank_info). */
public class SupplierBankInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String toElsAccount;
	private String itemNumber;
	/**
	 * bankCode and fbk3 are separate fields; setting one never fills or checks the other.
	 */
	private String bankCode;
	private String fbk3;
	private String bankBranchName;
	/**
	 * The account number is a String, so leading zeros, spaces and letters survive unchanged, and
	 * no length or checksum is enforced.
	 */
	private String bankAccount;
	private String bankAccountName;
	private String fbk4;

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getBankBranchName() {
		return bankBranchName;
	}

	public void setBankBranchName(String bankBranchName) {
		this.bankBranchName = bankBranchName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}
}
