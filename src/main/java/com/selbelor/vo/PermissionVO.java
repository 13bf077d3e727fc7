/*
 * Holds a permission as four Strings: an app code, a module, a privilege and a description. Each
 * is set and read directly, with no checks or links between them.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class PermissionVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String appCode;
	private String description;
	/**
	 * module is a bare String, not a ModuleVO.
	 */
	private String module;
	private String privilege;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
}
