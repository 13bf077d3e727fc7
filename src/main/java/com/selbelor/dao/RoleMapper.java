/*
 * MyBatis mapper for roles, where one RoleVO carries the criteria for lookups, existence checks,
 * counts, paged lists and writes alike.
 */
package com.selbelor.dao;

import com.selbelor.vo.RoleVO;

import java.util.List;

/**
 * 
 * 名称：RoleMapper.java 
 *
 */
public interface RoleMapper {
	
	public List<RoleVO> getRoleList(RoleVO roleVO);
	
	public RoleVO getRole(RoleVO roleVO);
	
	public void addRole(RoleVO roleVO);
	
	public void deleteRole(RoleVO roleVO);
	
	public void updateRole(RoleVO roleVO);
	
	public Integer isExist(RoleVO roleVO);
	
	public Integer getCount(RoleVO roleVO);
	
	public List<RoleVO> getRoleListByPage(RoleVO roleVO);
}
