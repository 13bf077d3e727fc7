/*
 * Carries a table's code and name and, for an update, the lists of its platform columns and
 * account columns, as a plain bean with no logic.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.List;

/**
 * A platform table (table els_table_sta); columns and accountColumns carry the columns of an update.
 */
public class TableVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String tableCode;
	private String tableName;
	private String fbk1;
	/**
	 * Both lists stay null until set, unlike TreeVO's children, so code that iterates them must
	 * check for null first. The setters keep the list passed in, and the getters return that same
	 * list.
	 */
	private List<TableColumnVO> columns;
	private List<AccountColumnVO> accountColumns;

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public List<TableColumnVO> getColumns() {
		return columns;
	}

	public void setColumns(List<TableColumnVO> columns) {
		this.columns = columns;
	}

	public List<AccountColumnVO> getAccountColumns() {
		return accountColumns;
	}

	public void setAccountColumns(List<AccountColumnVO> accountColumns) {
		this.accountColumns = accountColumns;
	}
}
