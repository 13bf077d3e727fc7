/*
 * Carries one supplier contact as String properties with plain getters and setters, held in
 * SupplierMasterDataVO's supplierContactsInfoVOList; values are stored as given, unchecked.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

/** A contact of a supplier; functionName is the contact's function, e.g. 业务负责人 (els_supplier_contacts_info). */
public class SupplierContactsInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String toElsAccount;
	private String itemNumber;
	/**
	 * functionName is free text; nothing prevents two contacts of one supplier from having the
	 * same function.
	 */
	private String functionName;
	private String name;
	private String position;
	/**
	 * telphone and email are not validated, so any text, or null, is kept.
	 */
	private String telphone;
	private String email;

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

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
