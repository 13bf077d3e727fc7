/*
 * Carries either one roleCode or a list of role codes. The two fields are independent, and neither
 * is filled from the other.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.List;

public class SubAccountRoleVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String roleCode;
	private List<String> roleCodeList;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public List<String> getRoleCodeList() {
		return roleCodeList;
	}

	public void setRoleCodeList(List<String> roleCodeList) {
		this.roleCodeList = roleCodeList;
	}
}
