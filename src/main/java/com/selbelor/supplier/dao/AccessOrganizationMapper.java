/*
 * MyBatis mapper for access-organization rows. It inherits the generic operations of BaseMapper
 * and adds a condition search, deletion of all rows for an elsAccount/toElsAccount pair, a
 * list-wide save-or-update, two fbk1 updates and a template count.
 */
package com.selbelor.supplier.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.supplier.vo.AccessOrganizationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AccessOrganizationMapper extends BaseMapper<AccessOrganizationVO>{

	List<AccessOrganizationVO> findOrganizationByCondition(AccessOrganizationVO masterData);

	void deleteOrganizationByElsAccount(@Param("elsAccount")String elsAccount, @Param("toElsAccount")String toElsAccount);

	void saveOrUpdate(List<AccessOrganizationVO> organizationInfos);

	void updateFbk1(AccessOrganizationVO masterData);

	void updateBatchFbk1(AccessOrganizationVO masterData);

	int findTemplateCount(AccessOrganizationVO accessOrganizationVO);

}
