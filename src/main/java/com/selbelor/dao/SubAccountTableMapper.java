/*
 * Keeps each sub-account's named layout templates of a table, keyed by account, sub-account, table
 * code and template code. findTemplates lists a table's templates and getTemplate reads one.
 * saveTemplate adds or renames a template, and setDefault picks the template in use.
 * publishTemplate and deleteTemplate act on one template named by all four keys.
 */
package com.selbelor.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.selbelor.vo.SubAccountTableVO;

/**
 * The layout templates of the sub-accounts (els_subaccount_table_sta).
 */
public interface SubAccountTableMapper {

	/**
	 * Lists every template of one table for one sub-account.
	 */
	public List<SubAccountTableVO> findTemplates(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("tableCode") String tableCode);

	/**
	 * Reads one template; all four keys are needed to name it.
	 */
	public SubAccountTableVO getTemplate(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("tableCode") String tableCode, @Param("templateCode") String templateCode);

	/** Adds the template, or renames one already there keeping its flags. */
	public int saveTemplate(SubAccountTableVO subAccountTableVO);

	/** Marks templateCode as the one in use and every other template of the table as not. */
	public int setDefault(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("tableCode") String tableCode, @Param("templateCode") String templateCode);

	/**
	 * Acts on exactly one template, named by the same four keys as getTemplate.
	 */
	public int publishTemplate(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("tableCode") String tableCode, @Param("templateCode") String templateCode);

	/**
	 * The template's columns are kept by SubaccountColumnMapper under the same four keys;
	 * deleteColumns there removes them.
	 */
	public int deleteTemplate(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("tableCode") String tableCode, @Param("templateCode") String templateCode);
}
