package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.TableColumnVO;

/**
 * The platform's column definitions of the tables (els_table_column_sta).
 */
public interface TableColumnMapper {

	/** Columns with a name but no i18n key yet. */
	public List<TableColumnVO> findTableColumns();

	public int updateColumnKey(TableColumnVO tableColumnVO);
}
