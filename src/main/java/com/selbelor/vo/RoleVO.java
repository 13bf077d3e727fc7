/*
 * Holds a role's code and display name as two String fields, both null until set and not checked.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class RoleVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String roleName;
	private String roleCode;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
}
