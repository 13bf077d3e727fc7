/*
 * Describes one resource: its code and name, the module, system and app it belongs to by code, and
 * an unauthorized marker. All fields are Strings read and written directly; nothing here links
 * them to each other or checks them.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ResourceVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * unauthorized is a String, not a boolean, so its values are whatever callers store, and it
	 * reads null when unset.
	 */
	private String unauthorized;
	private String systemCode;
	/**
	 * moduleName is stored on its own and is not derived from moduleCode here.
	 */
	private String moduleCode;
	private String moduleName;
	private String resourceCode;
	private String resourceName;
	private String appCode;

	public String getUnauthorized() {
		return unauthorized;
	}

	public void setUnauthorized(String unauthorized) {
		this.unauthorized = unauthorized;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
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

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
}
