/*
 * Manages an account's organization categories as a tree. selectByPrimaryKey and findChildren read
 * one category and the ones under it, replaceBatch writes many in one call, and findList with
 * findListCount page a filtered list. deleteByPrimaryKey names only the one category, so the call
 * itself says nothing about the categories below it.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsOrganizationCategoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Organization categories of an account (table els_organization_category).
 */
public interface ElsOrganizationCategoryMapper {

	List<ElsOrganizationCategoryVO> findList(ElsOrganizationCategoryVO vo);

	int findListCount(ElsOrganizationCategoryVO vo);

	ElsOrganizationCategoryVO selectByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("orgCategoryId") String orgCategoryId);

	/** The categories whose upper category is orgCategoryId. */
	List<ElsOrganizationCategoryVO> findChildren(@Param("elsAccount") String elsAccount, @Param("orgCategoryId") String orgCategoryId);

	/**
	 * Writes a whole list in one statement and answers the affected row count.
	 */
	int replaceBatch(List<ElsOrganizationCategoryVO> list);

	int deleteByPrimaryKey(@Param("elsAccount") String elsAccount, @Param("orgCategoryId") String orgCategoryId);

	int updateRelation(ElsOrganizationCategoryVO vo);
}
