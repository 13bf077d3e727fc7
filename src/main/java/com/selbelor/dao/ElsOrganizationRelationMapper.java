package com.selbelor.dao;

import com.selbelor.vo.ElsOrganizationRelationVO;

import java.util.List;

/**
 * Relations between organizations (table els_organization_relation): orgId of category
 * orgCategoryId hangs under parentOrgId; fbk4 carries the purchase organization of a person.
 */
public interface ElsOrganizationRelationMapper {

	List<ElsOrganizationRelationVO> findOrgRelation(ElsOrganizationRelationVO vo);
}
