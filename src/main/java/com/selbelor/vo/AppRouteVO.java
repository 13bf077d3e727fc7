/*
 * Maps an app id to the URL requests are forwarded to.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AppRouteVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String forwardUrl;
	/**
	 * An Integer here, but text in AccountAppVO.
	 */
	private Integer appId;

	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}
}
