/*
 * Carries a single moduleCode string on top of BaseVO, read and written as given with no checks.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ConditionVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String moduleCode;

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}
}
