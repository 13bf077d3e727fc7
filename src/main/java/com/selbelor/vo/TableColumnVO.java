/*
 * Holds one column of a table's layout as a plain bean, linked to its table by tableCode, which
 * matches TableVO's tableCode and lets a TableVO carry a list of these. There is no logic: merging
 * and any checks of the Y/N flags happen in the code that fills it. Every field is a string or a
 * wrapper type, so readers must allow for null.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * A platform column of a table (table els_table_column_sta); as a layout column it carries the account's and sub-account's settings merged in. columnStatus is the field owner, isHidden/isMobile are Y or N.
 */
public class TableColumnVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String tableCode;
	private String columnCode;
	private String columnName;
	private String columnKey;
	private String columnType;
	/**
	 * Integer rather than int: it is null when no width was given, so unboxing it without a check
	 * throws NullPointerException.
	 */
	private Integer columnWidth;
	private String columnAlign;
	/**
	 * Also nullable, so a caller that sorts columns by it has to place null entries itself.
	 */
	private Integer sortNo;
	/**
	 * Kept as a String, not a boolean, so code compares it with "Y" or "N"; any other value passes
	 * through unchanged.
	 */
	private String isHidden;
	private String isMobile;
	private String columnStatus;
	/**
	 * fbk1 to fbk5 are free string columns carried as they are; nothing in this class reads them.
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

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public Integer getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Integer columnWidth) {
		this.columnWidth = columnWidth;
	}

	public String getColumnAlign() {
		return columnAlign;
	}

	public void setColumnAlign(String columnAlign) {
		this.columnAlign = columnAlign;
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

	public String getColumnStatus() {
		return columnStatus;
	}

	public void setColumnStatus(String columnStatus) {
		this.columnStatus = columnStatus;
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
