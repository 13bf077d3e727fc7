/*
 * Holds one permission log entry: where the operation came from, the permission status, and the
 * module and resource it touched, each given as a code and a name. All six fields are Strings that
 * read null until set, with no checks.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class PermissionLogVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String optOrigin;
	private String permissionStatus;
	/**
	 * Codes and names are kept side by side; nothing here keeps moduleName in step with
	 * moduleCode, or resourceName with resourceCode.
	 */
	private String moduleCode;
	private String moduleName;
	private String resourceCode;
	private String resourceName;

	public String getOptOrigin() {
		return optOrigin;
	}

	public void setOptOrigin(String optOrigin) {
		this.optOrigin = optOrigin;
	}

	public String getPermissionStatus() {
		return permissionStatus;
	}

	public void setPermissionStatus(String permissionStatus) {
		this.permissionStatus = permissionStatus;
	}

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
}
