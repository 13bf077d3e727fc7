/*
 * MyBatis mapper whose lookups take the sub-account as a SubAccountVO, except
 * queryResourcesByCondition, which takes a ResourceVO. The two batch deletes and batchInsert are
 * separate calls, so a caller that replaces grants orders them and keeps them in one transaction
 * itself.
 */
package com.selbelor.dao;

import com.selbelor.vo.AccountResourceVO;
import com.selbelor.vo.ResourceVO;
import com.selbelor.vo.SubAccountVO;

import java.util.List;

/**
 * The resources (permissions) granted to sub-accounts (table els_account_resource).
 * A SubAccountVO's name carries an app code where the lookup is per app.
 */
public interface AccountResourceMapper {

	/** The granted rows of the sub-account. */
	public List<AccountResourceVO> queryAccountResourceByEls(SubAccountVO subAccountVO);

	/** Every resource, with elsAccount set where the sub-account has it. */
	public List<AccountResourceVO> getAccountResourceList(SubAccountVO subAccountVO);

	/** The sub-account's resources as "moduleCode:resourceCode". */
	public List<String> getAccountResource(SubAccountVO subAccountVO);

	public List<String> getAccountResourceByAppCode(SubAccountVO subAccountVO);

	/**
	 * Writes the whole list in one call; the result is the affected-row count.
	 */
	public int batchInsert(List<AccountResourceVO> list);

	public int batchDeleteByEleSubAccount(AccountResourceVO accountResourceVO);

	public int batchDeleteByElsSubAccountAndModuleCode(AccountResourceVO accountResourceVO);

	/** The resources of a module (all when none), with elsAccount set where the sub-account has them. */
	public List<AccountResourceVO> queryResourcesByCondition(ResourceVO resourceVO);
}
