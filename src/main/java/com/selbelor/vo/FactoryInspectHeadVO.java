/*
 * A mutable bean for the head of one factory inspection: its number, status and review type, the
 * inspecting side's description, and the supplier's account, description, address, contact,
 * telephone and type. Each field has a plain getter and setter, and none is checked.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class FactoryInspectHeadVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String elsDesc;
	private String inspectNumber;
	/**
	 * inspectStatus is text, not a number, so any string, including null, is accepted, and
	 * comparisons against it are string comparisons.
	 */
	private String inspectStatus;
	/**
	 * reviewType is likewise free text with no fixed set of values enforced here.
	 */
	private String reviewType;
	private String supplierAddress;
	private String supplierContact;
	private String supplierTel;
	private String supplierType;
	/**
	 * toElsAccount and toElsDesc are set independently of the supplier fields, and nothing keeps
	 * them consistent.
	 */
	private String toElsAccount;
	private String toElsDesc;

	public String getElsDesc() {
		return elsDesc;
	}

	public void setElsDesc(String elsDesc) {
		this.elsDesc = elsDesc;
	}

	public String getInspectNumber() {
		return inspectNumber;
	}

	public void setInspectNumber(String inspectNumber) {
		this.inspectNumber = inspectNumber;
	}

	public String getInspectStatus() {
		return inspectStatus;
	}

	public void setInspectStatus(String inspectStatus) {
		this.inspectStatus = inspectStatus;
	}

	public String getReviewType() {
		return reviewType;
	}

	public void setReviewType(String reviewType) {
		this.reviewType = reviewType;
	}

	public String getSupplierAddress() {
		return supplierAddress;
	}

	public void setSupplierAddress(String supplierAddress) {
		this.supplierAddress = supplierAddress;
	}

	public String getSupplierContact() {
		return supplierContact;
	}

	public void setSupplierContact(String supplierContact) {
		this.supplierContact = supplierContact;
	}

	public String getSupplierTel() {
		return supplierTel;
	}

	public void setSupplierTel(String supplierTel) {
		this.supplierTel = supplierTel;
	}

	public String getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(String supplierType) {
		this.supplierType = supplierType;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getToElsDesc() {
		return toElsDesc;
	}

	public void setToElsDesc(String toElsDesc) {
		this.toElsDesc = toElsDesc;
	}
}
