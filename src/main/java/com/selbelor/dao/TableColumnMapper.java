/*
 * Maintains the platform's table and column definitions. getAllTable with getAllTableCount page
 * the tables, getTableColumn reads one table's columns, and the update calls change them.
 * syncTable and syncTableColumn bring in tables and columns without adding duplicates.
 */
package com.selbelor.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.selbelor.vo.TableColumnVO;
import com.selbelor.vo.TableVO;

/**
 * The platform's column definitions of the tables (els_table_column_sta).
 */
public interface TableColumnMapper {

	/** Columns with a name but no i18n key yet. */
	public List<TableColumnVO> findTableColumns();

	/**
	 * Pairs with findTableColumns: it stores the i18n key made for a column that had none.
	 */
	public int updateColumnKey(TableColumnVO tableColumnVO);

	/** The platform tables matching the code and name given (parts of them), paged. */
	public List<TableVO> getAllTable(TableVO tableVO);

	/**
	 * Takes the same filter as getAllTable so that the total matches the paged rows.
	 */
	public int getAllTableCount(TableVO tableVO);

	/** The columns of a table in their order. */
	public List<TableColumnVO> getTableColumn(@Param("tableCode") String tableCode);

	/**
	 * Changes the table row named by the VO.
	 */
	public int updateTable(TableVO tableVO);

	/** Updates the settings given of a column. */
	public int updateTableColumn(TableColumnVO tableColumnVO);

	/** Adds the table unless it is there. */
	public int syncTable(TableVO tableVO);

	/** Adds the column, or for a column already there takes over its database type. */
	public int syncTableColumn(TableColumnVO tableColumnVO);
}
