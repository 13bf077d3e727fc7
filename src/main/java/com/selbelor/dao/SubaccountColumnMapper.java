/*
 * Holds the column settings of one layout template, named by account, sub-account, table code and
 * template code. There is no update call, so a template's columns are changed by deleteColumns for
 * those four keys followed by insertBatch of the new list. The order matters: inserting first
 * would let the delete remove the new rows too.
 */
package com.selbelor.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.selbelor.vo.SubaccountColumnVO;

/**
 * The column settings of the sub-accounts' layout templates (els_subaccount_column_sta).
 */
public interface SubaccountColumnMapper {

	public List<SubaccountColumnVO> getColumns(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("tableCode") String tableCode, @Param("templateCode") String templateCode);

	public int deleteColumns(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("tableCode") String tableCode, @Param("templateCode") String templateCode);

	public int insertBatch(List<SubaccountColumnVO> list);
}
