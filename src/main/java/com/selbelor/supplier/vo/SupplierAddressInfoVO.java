/*
 * Carries one supplier address as String properties with plain getters and setters, and travels in
 * SupplierMasterDataVO's supplierAddressInfoVOList. No setter checks or normalises a value, so an
 * unset field reads back as null.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

/** An address of a supplier (els_supplier_address_info). */
public class SupplierAddressInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * toElsAccount and itemNumber are set independently of the master record's toElsAccount;
	 * keeping them consistent is left to whoever fills the row.
	 */
	private String toElsAccount;
	private String itemNumber;
	private String addressType;
	private String country;
	private String province;
	private String city;
	private String address;
	/**
	 * postCode is a String, so leading zeros and non-numeric codes are kept exactly.
	 */
	private String postCode;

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

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
}
