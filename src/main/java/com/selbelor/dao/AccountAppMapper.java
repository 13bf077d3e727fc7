/*
 * Two lookups by a SubAccountVO, one plain and one with app names, and one insert that takes a
 * whole list; batchInsert returns the affected-row count.
 */
package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.AccountAppVO;
import com.selbelor.vo.SubAccountVO;

/**
 * The apps granted to sub-accounts (els_account_app).
 */
public interface AccountAppMapper {

	public List<AccountAppVO> queryAccountAppListByEls(SubAccountVO subAccountVO);

	/** As queryAccountAppListByEls, with the app names. */
	public List<AccountAppVO> queryAccountAppListByEls1(SubAccountVO subAccountVO);

	public int batchInsert(List<AccountAppVO> list);
}
