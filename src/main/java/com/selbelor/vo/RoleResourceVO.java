/*
 * Holds data only: the three String codes are stored and returned as given, with no check that the
 * module and resource belong together.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/** A resource (module + resource code) granted to a role of an account (els_role_resource). */
public class RoleResourceVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * roleCode names the role by code alone; no RoleVO is attached.
	 */
	private String roleCode;
	private String moduleCode;
	private String resourceCode;

	public String getRoleCode() { return roleCode; }
	public void setRoleCode(String roleCode) { this.roleCode = roleCode; }
	public String getModuleCode() { return moduleCode; }
	public void setModuleCode(String moduleCode) { this.moduleCode = moduleCode; }
	public String getResourceCode() { return resourceCode; }
	public void setResourceCode(String resourceCode) { this.resourceCode = resourceCode; }
}
