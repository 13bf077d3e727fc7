/*
 * Writes change records in one batch call and reads a table's column names and comments.
 */
package com.selbelor.dao;

import com.selbelor.vo.ChangeLogVO;
import com.selbelor.vo.TableFieldVO;

import java.util.List;

/**
 * Change records (els_change_log) and the display names of a table's columns.
 */
public interface ChangeLogMapper {

	/**
	 * Returns void, so the affected-row count is not passed back.
	 */
	void insertBatch(List<ChangeLogVO> list);

	/** fieldCode/fieldName (column comment) of the columns of tableName in databaseName. */
	List<TableFieldVO> getTableFiled(TableFieldVO tableFieldVO);
}
