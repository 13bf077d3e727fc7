/*
 * Reads app menu groups filtered by the fields of a RoleAppVO. This sits on top of whatever
 * BaseMapper supplies for ElsAppGroupVO rows.
 */
package com.selbelor.dao;

import com.selbelor.common.BaseMapper;
import com.selbelor.vo.ElsAppGroupVO;
import com.selbelor.vo.RoleAppVO;

import java.util.List;

/**
 * Menu groups of apps (table els_app_group).
 */
public interface ElsAppGroupMapper extends BaseMapper<ElsAppGroupVO> {

	public List<ElsAppGroupVO> getCompanyAllAppList(RoleAppVO roleAppVO);

	public List<ElsAppGroupVO> getUserAllAppList(RoleAppVO roleAppVO);

	public List<ElsAppGroupVO> selectSaleConcts(RoleAppVO roleAppVO);
}
