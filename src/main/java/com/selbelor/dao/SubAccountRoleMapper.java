/*
 * MyBatis mapper linking sub-accounts to roles. Reads go from a sub-account to its roles, or from
 * a role code back to its sub-accounts, and writes are a batch insert, a batch delete and an
 * update.
 */
package com.selbelor.dao;

import com.selbelor.vo.SubAccountRoleVO;
import com.selbelor.vo.SubAccountVO;

import java.util.List;

/**
 * 
 * 名称：SubAccountRoleMapper.java 
 *
 */
public interface SubAccountRoleMapper {
	
	
	public List<SubAccountRoleVO> findSubAccountRole(SubAccountVO subAccountVO);
	
	public List<SubAccountRoleVO> getSubAccountRole(SubAccountVO SubAccountVO);
	
	public void batchInsert(List<SubAccountRoleVO> subAccountRoleVOList);
	
	public void batchDelete(SubAccountRoleVO subAccountRoleVO);
	
	public void updateSubAccountRole(SubAccountRoleVO subAccountRoleVO);
	
	public List<SubAccountRoleVO> getSubAccountRoleByAccount(SubAccountVO subAccountVO);
	
	public List<SubAccountVO> getSubAccountByRoleCode(SubAccountRoleVO subAccountRole);
	
	public List<SubAccountVO> getSubAccountByRoleCodeList(SubAccountRoleVO subAccountRole);
}
