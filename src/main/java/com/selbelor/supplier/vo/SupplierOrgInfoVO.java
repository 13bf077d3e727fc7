/*
 * Holds five text properties of a supplier's organisation record in private fields, each reached
 * through a plain getter and setter pair; nothing is validated, converted or defaulted, so any
 * value may be null or empty and callers keep the properties consistent.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

/** An organisation of the purchaser a supplier serves, e.g. a purchasing organisation (els_supplier_org_info). */
public class SupplierOrgInfoVO extends BaseVO {
	/**
	 * Pins the serialization version, so adding or removing fields does not by itself make earlier
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String toElsAccount;
	private String itemNumber;
	private String orgCategoryId;
	private String orgCode;
	private String orgDesc;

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

	public String getOrgCategoryId() {
		return orgCategoryId;
	}

	public void setOrgCategoryId(String orgCategoryId) {
		this.orgCategoryId = orgCategoryId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgDesc() {
		return orgDesc;
	}

	public void setOrgDesc(String orgDesc) {
		this.orgDesc = orgDesc;
	}
}
