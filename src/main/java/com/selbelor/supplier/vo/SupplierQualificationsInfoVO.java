/*
 * Carries six text properties of one supplier qualification in private fields behind plain getter
 * and setter pairs, with no validation, conversion or defaults, so nulls and empty strings pass
 * straight through.
 */
package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

/** A qualification of a supplier (els_supplier_qualifications_info). */
public class SupplierQualificationsInfoVO extends BaseVO {
	/**
	 * Pins the serialization version, so adding or removing fields does not by itself make earlier
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String toElsAccount;
	private String itemNumber;
	private String qualificationType;
	private String qualificationName;
	private String qualificationLevel;
	/**
	 * Kept as free text: nothing here parses or checks it as a date, so its format and any expiry
	 * comparison are up to the code that writes or reads it.
	 */
	private String validDate;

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

	public String getQualificationType() {
		return qualificationType;
	}

	public void setQualificationType(String qualificationType) {
		this.qualificationType = qualificationType;
	}

	public String getQualificationName() {
		return qualificationName;
	}

	public void setQualificationName(String qualificationName) {
		this.qualificationName = qualificationName;
	}

	public String getQualificationLevel() {
		return qualificationLevel;
	}

	public void setQualificationLevel(String qualificationLevel) {
		this.qualificationLevel = qualificationLevel;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
}
