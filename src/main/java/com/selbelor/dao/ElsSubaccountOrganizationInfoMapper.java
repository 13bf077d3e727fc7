/*
 * MyBatis mapper for ElsSubaccountOrganizationInfoVO rows, addressed by four named values. Besides
 * single-row writes and lookups, it deletes by account and sub-account, runs VO-filtered list and
 * count queries, and replaces rows in batch. A further query returns plain String values for a
 * sub-account, limited by a list of accounts.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsSubaccountOrganizationInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ElsSubaccountOrganizationInfoMapper {


	int deleteByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount, @Param("orgCategoryId") String orgCategoryId, @Param("orgId") String orgId);


	int insert(ElsSubaccountOrganizationInfoVO record);


	int insertSelective(ElsSubaccountOrganizationInfoVO record);


	ElsSubaccountOrganizationInfoVO selectByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount, @Param("orgCategoryId") String orgCategoryId, @Param("orgId") String orgId);


	int updateByPrimaryKeySelective(ElsSubaccountOrganizationInfoVO record);


	int updateByPrimaryKey(ElsSubaccountOrganizationInfoVO record);


	List<ElsSubaccountOrganizationInfoVO> findList(ElsSubaccountOrganizationInfoVO subaccountOrginfo);


	/**
	 * Takes the same VO type as findList, so one filter object can supply both the list and its
	 * count.
	 */
	int findListCount(ElsSubaccountOrganizationInfoVO subaccountOrginfo);


	/**
	 * Takes only two of the four named values, so the statement addresses rows by elsAccount and
	 * elsSubAccount alone.
	 */
	int deleteByCustom(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);


	ElsSubaccountOrganizationInfoVO selectByElsSubDesc(@Param("elsAccount") String elsAccount, @Param("elsSubDesc") String elsSubDesc);


	/**
	 * Returns a boxed Integer, which MyBatis sets to null if the statement yields no row, so
	 * unboxing it can throw.
	 */
	Integer getSRMSubaccountOrganizationInfoCount(@Param("elsAccount") String elsAccount);


	int updateByK3(ElsSubaccountOrganizationInfoVO record);


    ElsSubaccountOrganizationInfoVO selectByElsSubAccount(@Param("elsAccount") String elsAccount,@Param("elsSubAccount") String elsSubAccount);


    List<ElsSubaccountOrganizationInfoVO> findListAndOrg(ElsSubaccountOrganizationInfoVO record);


	/**
	 * Applies the whole list in one statement and returns the affected-row count MyBatis reports.
	 */
	int replaceBatch(List<ElsSubaccountOrganizationInfoVO> list);


	ElsSubaccountOrganizationInfoVO findOrg(ElsSubaccountOrganizationInfoVO record);

	/**
	 * 根据子账户获取子账户在同一部门的所有子账户
	 * @return
	 */
	List<String> getSameDeptUser(@Param("elsAccount") String elsAccount,
								 @Param("elsSubAccount") String elsSubAccount,
								 @Param("lstAccount") List<String> lstAccount);

}
