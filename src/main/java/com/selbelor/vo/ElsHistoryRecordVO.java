/*
 * Plain accessors over BaseVO for one history row; values are stored and returned unchanged.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

/**
 * A change history row (table els_history_record): who changed which business record when.
 */
public class ElsHistoryRecordVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * id is an Integer here, while other records in this package use Long ids; unboxing a null id
	 * throws NullPointerException.
	 */
	private Integer id;
	private String businessType;
	private String businessId;
	/**
	 * businessItemId sits beside businessId, and nothing here requires either one to be set.
	 */
	private String businessItemId;
	/**
	 * The Date is shared by reference through its getter and setter, so editing the returned Date
	 * also edits this record.
	 */
	private Date modifyTime;
	private String modifier;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessItemId() {
		return businessItemId;
	}

	public void setBusinessItemId(String businessItemId) {
		this.businessItemId = businessItemId;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
}
