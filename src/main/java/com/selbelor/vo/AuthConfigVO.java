/*
 * Pairs an app id with the secret that goes with it.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AuthConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String appId;
	/**
	 * Held as a plain string with no masking.
	 */
	private String appSecret;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
}
