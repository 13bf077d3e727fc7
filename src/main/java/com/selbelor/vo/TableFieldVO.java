/*
 * Pairs a field's code and name with the database and table it lives in, as a plain bean with no
 * logic; all four strings may be null, and nothing here checks that they fit together.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class TableFieldVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fieldCode;
	private String fieldName;
	private String databaseName;
	private String tableName;

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
