/*
 * Carries one table column's translation data as a mutable bean: table and column codes, a data
 * key, a chosen language and the translations themselves. Each field is a plain reference that is
 * set and read through its own accessor with no checks, so every field reads null until it is set.
 */
package com.selbelor.vo;

import java.util.Map;

import com.selbelor.common.BaseVO;

public class I18nTableColumnVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String columnCode;
	private String columnName;
	private String dataKey;
	private String fbk1;
	private String isStarted;
	private String needKey;
	private String needKeyName;
	private String selectLanguage;
	private String tableCode;
	/**
	 * A two-level map with String keys that ends in a String value. The setter stores the caller's
	 * map itself, so later changes made through that reference show up here, and getTransMap
	 * returns the same object.
	 */
	private Map<String, Map<String, String>> transMap;
	/**
	 * transValues is a single String held beside transMap. The bean neither fills one from the
	 * other nor keeps the two in step.
	 */
	private String transValues;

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

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getIsStarted() {
		return isStarted;
	}

	public void setIsStarted(String isStarted) {
		this.isStarted = isStarted;
	}

	public String getNeedKey() {
		return needKey;
	}

	public void setNeedKey(String needKey) {
		this.needKey = needKey;
	}

	public String getNeedKeyName() {
		return needKeyName;
	}

	public void setNeedKeyName(String needKeyName) {
		this.needKeyName = needKeyName;
	}

	public String getSelectLanguage() {
		return selectLanguage;
	}

	public void setSelectLanguage(String selectLanguage) {
		this.selectLanguage = selectLanguage;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public Map<String, Map<String, String>> getTransMap() {
		return transMap;
	}

	public void setTransMap(Map<String, Map<String, String>> transMap) {
		this.transMap = transMap;
	}

	public String getTransValues() {
		return transValues;
	}

	public void setTransValues(String transValues) {
		this.transValues = transValues;
	}
}
