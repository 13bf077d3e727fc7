/*
 * Holds a module's code and name together with a systemCode. All three are Strings that are set
 * and read directly, with no checks.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ModuleVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String moduleCode;
	private String moduleName;
	/**
	 * systemCode ties the module to a system by code only; no object reference is kept.
	 */
	private String systemCode;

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

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}
}
