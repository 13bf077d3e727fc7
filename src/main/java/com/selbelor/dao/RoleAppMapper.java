/*
 * MyBatis mapper for role-to-app assignments, where a RoleAppVO carries the criteria for nearly
 * every call. Writes are a list batch insert and two deletes keyed by VO, one of them by role
 * code.
 */
package com.selbelor.dao;

import com.selbelor.vo.RoleAppVO;

import java.util.List;

/**
 * 
 * 名称：RoleAppMapper.java 
 *
 */
public interface RoleAppMapper {
	
	public List<RoleAppVO> getRoleAppList(RoleAppVO roleAppVO);
	
	public List<RoleAppVO> getRoleAppList2(RoleAppVO roleAppVO);
	
	
	public void batchInsert(List<RoleAppVO> roleAppVOList);
	
	public void batchDelete(RoleAppVO roleAppVO);
	
	public List<RoleAppVO> getUserAllAppList(RoleAppVO roleAppVO);
	
	public List<RoleAppVO> getCompanyAllAppList(RoleAppVO roleAppVO);
	
	/**
	 * Takes no argument, so its result depends only on the statement; getInitTemplateMall works
	 * the same way.
	 */
	public List<RoleAppVO> getInitTemplate();
	
	public void batchDeleteByRoleCode(RoleAppVO roleAppVO);
	
	public List<RoleAppVO> getCompanyAllAppListByGroupCode(RoleAppVO roleAppVO);
	
	public List<RoleAppVO> getUserAllAppListByGroupCode(RoleAppVO roleAppVO);
	
	public List<RoleAppVO> getInitTemplateMall();
	
	public List<RoleAppVO> findRoleAppByRoleCode(RoleAppVO roleAppVO);
	
	public List<RoleAppVO> getRoleAppLists(RoleAppVO roleAppVO);

	public List<RoleAppVO> getAccountInfoByElsAccount(RoleAppVO roleAppVO);

	public List<RoleAppVO> getCopyAppList(RoleAppVO roleAppVO);

}
