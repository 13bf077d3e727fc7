/*
 * Holds data only, as plain fields with direct accessors and no checks. One instance can describe
 * a single column setting, placed by table, template and toElsAccount codes, while its columns
 * list of the same type can carry many such settings, so a template's whole set moves as one
 * object.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.List;

/**
 * A sub-account's setting of a column in one of its layout templates (table els_subaccount_column_sta); columns carries the columns of a whole template in an update.
 */
public class SubaccountColumnVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String tableCode;
	private String templateCode;
	private String templateName;
	private String toElsAccount;
	private String columnCode;
	private String columnName;
	/**
	 * columnWidth and sortNo are boxed Integers that read null until set, and unboxing a null one
	 * to int throws NullPointerException. Nothing here keeps sortNo values unique or in sequence.
	 */
	private Integer columnWidth;
	private Integer sortNo;
	/**
	 * isHidden and isMobile are Strings, not booleans; the bean stores any text it is given.
	 */
	private String isHidden;
	private String isMobile;
	/**
	 * The list is stored and returned as the very object passed in, and it reads null, not empty,
	 * until set.
	 */
	private List<SubaccountColumnVO> columns;

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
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

	public List<SubaccountColumnVO> getColumns() {
		return columns;
	}

	public void setColumns(List<SubaccountColumnVO> columns) {
		this.columns = columns;
	}
}
