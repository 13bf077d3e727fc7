/*
 * Groups one RoleVO with three lists tied to it (sub-account roles, role resources and role apps)
 * into one object that maps to XML under the root element RoleInfoVO and binds from JSON. Each
 * setter stores the reference it is given and each getter returns it, with no copy or default, so
 * a list that was never set stays null.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Because of the annotation below, JSON properties with no matching field are skipped instead of
 * failing the whole bind.
 */
@XmlRootElement(name="RoleInfoVO")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleInfoVO extends BaseVO{
	
	private static final long serialVersionUID = 1L;
	
	private RoleVO roleVO;
	
	private List<SubAccountRoleVO> subAccountRoleList;
	
	private List<RoleResourceVO> roleResourceList;
	
	private List<RoleAppVO> roleAppList;
	
	public List<RoleAppVO> getRoleAppList() {
		return roleAppList;
	}

	public void setRoleAppList(List<RoleAppVO> roleAppList) {
		this.roleAppList = roleAppList;
	}

	public List<SubAccountRoleVO> getSubAccountRoleList() {
		return subAccountRoleList;
	}

	public List<RoleResourceVO> getRoleResourceList() {
		return roleResourceList;
	}

	public void setRoleResourceList(List<RoleResourceVO> roleResourceList) {
		this.roleResourceList = roleResourceList;
	}

	public void setSubAccountRoleList(List<SubAccountRoleVO> subAccountRoleList) {
		this.subAccountRoleList = subAccountRoleList;
	}

	public RoleVO getRoleVO() {
		return roleVO;
	}

	public void setRoleVO(RoleVO roleVO) {
		this.roleVO = roleVO;
	}

	
}
