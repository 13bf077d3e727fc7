/*
 * MyBatis mapper for enterprise records keyed by one elsAccount string. It pairs primary-key
 * insert, select, selective update and delete with a combined save-or-update, a lookup by example
 * and a list call that takes no argument.
 */
package com.selbelor.supplier.dao;

import com.selbelor.supplier.vo.ElsEnterpriseInfoVO;

import java.util.List;

public interface ElsEnterpriseInfoMapper {

    int deleteByPrimaryKey(String elsAccount);

    int insert(ElsEnterpriseInfoVO enterpriseInfo);

    ElsEnterpriseInfoVO selectByPrimaryKey(String elsAccount);

    int updateByPrimaryKeySelective(ElsEnterpriseInfoVO enterpriseInfo);

	int savrOrUpdateEnterprise(ElsEnterpriseInfoVO masterData);

	ElsEnterpriseInfoVO findEnterpriseInfo(ElsEnterpriseInfoVO masterData);

	/**
	 * No filter is passed, so the statement receives no caller criteria.
	 */
	List<ElsEnterpriseInfoVO> findEnterpriseList();
}
