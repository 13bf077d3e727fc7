/*
 * Describes one resource reachable through a role: the module it belongs to, the resource code and
 * name, and a free-text params value. It is a plain bean.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AccountResourceVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String moduleCode;
	private String moduleName;
	/**
	 * Free text whose format is not fixed here.
	 */
	private String params;
	private String resourceCode;
	private String resourceName;
	/**
	 * The role through which this resource is granted.
	 */
	private String roleCode;

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
}
