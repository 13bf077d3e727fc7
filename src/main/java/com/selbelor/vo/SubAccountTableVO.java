/*
 * Holds data only, as plain fields with direct accessors, and it can nest. templates is a list of
 * the same type, so one instance can carry other templates, and columns holds TableColumnVO rows.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.List;

/**
 * A layout template of a sub-account for a table (table els_subaccount_table_sta): isDefault Y marks the one in use, templateStatus 1 a published one; columns are its merged columns, templates the sub-account's templates of the table.
 */
public class SubAccountTableVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String tableCode;
	private String templateCode;
	private String templateName;
	private String toElsAccount;
	/**
	 * isDefault and templateStatus are Strings. Values other than those the class comment names
	 * are kept as given, and nothing here makes sure that only one template is the default.
	 */
	private String isDefault;
	private String templateStatus;
	/**
	 * The lists are stored and returned as the same objects the caller passed, so a change to them
	 * on either side shows on both. Both read null until set, not empty.
	 */
	private List<TableColumnVO> columns;
	private List<SubAccountTableVO> templates;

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

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getTemplateStatus() {
		return templateStatus;
	}

	public void setTemplateStatus(String templateStatus) {
		this.templateStatus = templateStatus;
	}

	public List<TableColumnVO> getColumns() {
		return columns;
	}

	public void setColumns(List<TableColumnVO> columns) {
		this.columns = columns;
	}

	public List<SubAccountTableVO> getTemplates() {
		return templates;
	}

	public void setTemplates(List<SubAccountTableVO> templates) {
		this.templates = templates;
	}
}
