/*
 * Holds an enterprise's names, registration number, address and contact details as String
 * properties. Each getter and setter stores and returns the value as given, with no checks or
 * defaults. It extends BaseVO and sits inside SupplierMasterDataVO as its elsEnterpriseInfoVO.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

/** The basic data of an enterprise (els_enterprise_info, keyed by elsAccount). */
public class ElsEnterpriseInfoVO extends BaseVO {
	/**
	 * An explicit serial version keeps the stream id fixed as fields are added, instead of one
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String fullName;
	private String shortName;
	private String businessRegisterNo;
	private String address;
	private String telphone;
	private String email;
	/**
	 * fbk7 and fbk46 are kept as given; nothing here links them to the same-named fields of
	 * SupplierMasterDataVO.
	 */
	private String fbk7;
	private String fbk46;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getBusinessRegisterNo() {
		return businessRegisterNo;
	}

	public void setBusinessRegisterNo(String businessRegisterNo) {
		this.businessRegisterNo = businessRegisterNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getFbk7() {
		return fbk7;
	}

	public void setFbk7(String fbk7) {
		this.fbk7 = fbk7;
	}

	public String getFbk46() {
		return fbk46;
	}

	public void setFbk46(String fbk46) {
		this.fbk46 = fbk46;
	}
}
