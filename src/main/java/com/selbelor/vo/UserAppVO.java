/*
 * Carries one application of a user: its numeric id, code and name, as a plain bean with no logic;
 * the id is a boxed Integer and may be null.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class UserAppVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private Integer appId;
	private String appCode;
	private String appName;

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
