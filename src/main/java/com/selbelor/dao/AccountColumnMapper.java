package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.TableVO;

/**
 * The tables and columns an account has set up (els_table_sta, els_account_column_sta).
 */
public interface AccountColumnMapper {

	/** Tables whose code contains the given one (all tables without a code). */
	public List<TableVO> getTableList(TableVO tableVO);
}
