/*
 * Lookups of tables and of one account's columns, plus single-row writes that return affected-row
 * counts. The two @Param names on getAccountColumn let the XML refer to elsAccount and tableCode
 * by name, since with two arguments MyBatis would otherwise know only param1 and param2.
 */
package com.selbelor.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.selbelor.vo.AccountColumnVO;
import com.selbelor.vo.TableVO;

/**
 * The tables and columns an account has set up (els_table_sta, els_account_column_sta).
 */
public interface AccountColumnMapper {

	/** Tables whose code contains the given one (all tables without a code). */
	public List<TableVO> getTableList(TableVO tableVO);

	/** The account's settings and own columns of a table. */
	public List<AccountColumnVO> getAccountColumn(@Param("elsAccount") String elsAccount, @Param("tableCode") String tableCode);

	public int insertAccountColumn(AccountColumnVO accountColumnVO);

	public int replaceAccountColumn(AccountColumnVO accountColumnVO);

	/** Updates the settings given of one of the account's columns. */
	public int updateAccountColumn(AccountColumnVO accountColumnVO);
}
