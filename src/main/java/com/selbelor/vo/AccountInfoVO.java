/*
 * Gathers one enterprise's data for a single response: the enterprise, its main account and four
 * flat lists. The lists are not nested per sub-account, so a role, resource or app row is tied to
 * its sub-account only by the keys each element carries. Any list left unset is null rather than
 * empty.
 */
package com.selbelor.vo;

import java.util.List;

import com.selbelor.common.BaseVO;

/**
 * An enterprise's account with its sub-accounts and their roles, resources and apps (getAccountInfo).
 */
public class AccountInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private EnterpriseVO enterpriseVO;
	private AccountVO accountVO;
	/**
	 * Sub-accounts and their role links are kept in separate lists; matching them is left to the
	 * reader of this object.
	 */
	private List<SubAccountVO> subAccountList;
	private List<SubAccountRoleVO> subAccountRoleList;
	/**
	 * Each resource carries its own roleCode, which links it to a role row.
	 */
	private List<AccountResourceVO> accountResourceList;
	private List<AccountAppVO> accountAppList;

	public EnterpriseVO getEnterpriseVO() {
		return enterpriseVO;
	}

	public void setEnterpriseVO(EnterpriseVO enterpriseVO) {
		this.enterpriseVO = enterpriseVO;
	}

	public AccountVO getAccountVO() {
		return accountVO;
	}

	public void setAccountVO(AccountVO accountVO) {
		this.accountVO = accountVO;
	}

	public List<SubAccountVO> getSubAccountList() {
		return subAccountList;
	}

	public void setSubAccountList(List<SubAccountVO> subAccountList) {
		this.subAccountList = subAccountList;
	}

	public List<SubAccountRoleVO> getSubAccountRoleList() {
		return subAccountRoleList;
	}

	public void setSubAccountRoleList(List<SubAccountRoleVO> subAccountRoleList) {
		this.subAccountRoleList = subAccountRoleList;
	}

	public List<AccountResourceVO> getAccountResourceList() {
		return accountResourceList;
	}

	public void setAccountResourceList(List<AccountResourceVO> accountResourceList) {
		this.accountResourceList = accountResourceList;
	}

	public List<AccountAppVO> getAccountAppList() {
		return accountAppList;
	}

	public void setAccountAppList(List<AccountAppVO> accountAppList) {
		this.accountAppList = accountAppList;
	}
}
