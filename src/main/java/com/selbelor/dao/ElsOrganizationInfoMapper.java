/*
 * MyBatis mapper for ElsOrganizationInfoVO rows, addressed by the named values elsAccount,
 * orgCategoryId and orgId. It has single and batch writes, VO-filtered list and count queries, and
 * lookups by company code or by account with sub-account. Int results are the affected or counted
 * rows MyBatis reports.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsOrganizationInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ElsOrganizationInfoMapper {

	int deleteByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("orgCategoryId") String orgCategoryId, @Param("orgId") String orgId);

	int insert(ElsOrganizationInfoVO record);

	int insertSelective(ElsOrganizationInfoVO record);

	/**
	 * Applies the whole list in one statement; updateBatch does the same for updates. Each returns
	 * the total affected-row count MyBatis reports.
	 */
	int replaceBatch(List<ElsOrganizationInfoVO> list);

	int updateBatch(List<ElsOrganizationInfoVO> list);

	ElsOrganizationInfoVO selectByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("orgCategoryId") String orgCategoryId, @Param("orgId") String orgId);

	int updateByPrimaryKeySelective(ElsOrganizationInfoVO record);

	int updateByPrimaryKey(ElsOrganizationInfoVO record);

	/**
	 * getCountByCondtion pairs with queryByCondition, and findOrganizationRelationInfoCount pairs
	 * with findOrganizationRelationInfo; each pair takes the same VO.
	 */
	int getCountByCondtion(ElsOrganizationInfoVO record);

	List<ElsOrganizationInfoVO> queryByCondition(ElsOrganizationInfoVO record);

	int findOrganizationRelationInfoCount(ElsOrganizationInfoVO record);

	List<ElsOrganizationInfoVO> findOrganizationRelationInfo(ElsOrganizationInfoVO record);

	void deleteOrgByCondition(ElsOrganizationInfoVO po);

	/**
	 * A lone unannotated String can be referenced by the statement under any name.
	 */
	List<ElsOrganizationInfoVO> getOrganizationCompanycodeOrderType(String companyCode);

	List<ElsOrganizationInfoVO> selectByElsAccountAndOrg(ElsOrganizationInfoVO po);
	/**
	 * 根据条件查询组织机构描述和联系电话
	 * @param elsAccount
	 * @param elsSubAccount
	 * @param orgId
	 * @return
	 */
	ElsOrganizationInfoVO selectOrgDescAndTelphone(
			@Param("elsAccount") String elsAccount,
			@Param("elsSubAccount") String elsSubAccount,
			@Param("orgId") String orgId);

}
