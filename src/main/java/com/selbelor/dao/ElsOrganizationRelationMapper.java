/*
 * Reads and writes the parent-child links between organizations. The three find calls look at the
 * tree from different sides: links matching a filter, one category's organizations flagged under a
 * parent, and a parent's direct children. Removing an organization needs deleteByOrg so that no
 * link is left pointing at it from either end.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsOrganizationRelationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Relations between organizations (table els_organization_relation): orgId of category
 * orgCategoryId hangs under parentOrgId of parentOrgCategoryId; fbk4 carries the purchase
 * organization of a person.
 */
public interface ElsOrganizationRelationMapper {

	/** Relations matching the given account, organization and parent (each only when set). */
	List<ElsOrganizationRelationVO> findOrgRelation(ElsOrganizationRelationVO vo);

	/** The organizations of category orgCategoryId, each marked assigned Y/N under parentOrgId. */
	List<ElsOrganizationRelationVO> findOrgAssignRelation(ElsOrganizationRelationVO vo);

	/** The organizations directly under parentOrgId, with their descriptions. */
	List<ElsOrganizationRelationVO> findChildOrganizationInfo(ElsOrganizationRelationVO vo);

	/**
	 * Writes a list of links in one statement.
	 */
	int replaceBatch(List<ElsOrganizationRelationVO> list);

	/**
	 * Removes one link, named by the fields set on the VO.
	 */
	int deleteByPrimaryKey(ElsOrganizationRelationVO vo);

	/** Removes every relation in which the organization is the child or the parent. */
	int deleteByOrg(@Param("elsAccount") String elsAccount, @Param("orgCategoryId") String orgCategoryId, @Param("orgId") String orgId);
}
