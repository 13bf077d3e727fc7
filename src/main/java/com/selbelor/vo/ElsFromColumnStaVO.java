/*
 * Describes one form column: its code, name, type, width, position (sortNo), whether it is shown
 * or required, and five spare fbk strings. ElsFromStaVO groups a form code with a list of these.
 * All accessors are plain field reads and writes.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * A column of a form in the form column statistics (table els_from_column_sta), keyed by elsAccount, fromCode and columnCode.
 */
public class ElsFromColumnStaVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fromCode;
	private String fromName;
	private String columnCode;
	private String columnName;
	private String columnType;
	/**
	 * columnWidth and sortNo are boxed Integers, so either may be null; code that sorts by sortNo
	 * must handle null before unboxing, or it throws NullPointerException.
	 */
	private Integer columnWidth;
	private Integer sortNo;
	/**
	 * isShow and isRequired are strings rather than booleans, so their values are set by whoever
	 * fills them. Bean tools map getIsShow and getIsRequired to properties named isShow and
	 * isRequired.
	 */
	private String isShow;
	private String isRequired;
	/**
	 * fbk1 to fbk5 are spare string fields with no meaning given here.
	 */
	private String fbk1;
	private String fbk2;
	private String fbk3;
	private String fbk4;
	private String fbk5;

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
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

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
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
