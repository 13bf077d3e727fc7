/*
 * Holds one account's display setting for one column of one table: the name shown, width, position
 * and visibility, plus five spare text fields. tableCode and columnCode together identify the
 * column the setting belongs to. It is a plain bean with no checks of its own.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * An account's setting of a column of a table, or a column the account adds (table els_account_column_sta).
 */
public class AccountColumnVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String tableCode;
	private String columnCode;
	private String columnName;
	/**
	 * Boxed, so an unset width reads as null rather than 0.
	 */
	private Integer columnWidth;
	/**
	 * Position of the column among the table's columns; also null when unset.
	 */
	private Integer sortNo;
	/**
	 * isHidden and isMobile are text flags, not booleans, so their values are compared as strings.
	 */
	private String isHidden;
	private String isMobile;
	/**
	 * fbk1 to fbk5 are spare text fields with no meaning fixed by this class.
	 */
	private String fbk1;
	private String fbk2;
	private String fbk3;
	private String fbk4;
	private String fbk5;

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getColumnCode() {
		return columnCode;
	}

	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Integer getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Integer columnWidth) {
		this.columnWidth = columnWidth;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	public String getIsMobile() {
		return isMobile;
	}

	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}
}
