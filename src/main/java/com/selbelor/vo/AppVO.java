/*
 * Describes an app by numeric id, code and display name.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AppVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String appCode;
	/**
	 * Boxed, so an unset id reads as null.
	 */
	private Integer appId;
	private String appName;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
