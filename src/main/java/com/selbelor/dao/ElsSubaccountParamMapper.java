/*
 * Reads and writes sub-account settings kept as paramId and paramValue pairs. getParams filters by
 * an ElsSubaccountParamVO and queryElsSubaccountParamVOByEls by a SubAccountVO, while insertBatch
 * and replace store the pairs.
 */
package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.ElsSubaccountParamVO;
import com.selbelor.vo.SubAccountVO;

/**
 * Personal settings of sub-accounts (els_subaccount_param: paramId = paramValue).
 */
public interface ElsSubaccountParamMapper {

	public List<ElsSubaccountParamVO> getParams(ElsSubaccountParamVO elsSubaccountParamVO);

	public List<ElsSubaccountParamVO> queryElsSubaccountParamVOByEls(SubAccountVO subAccountVO);

	public int insertBatch(List<ElsSubaccountParamVO> list);

	public int replace(ElsSubaccountParamVO elsSubaccountParamVO);
}
