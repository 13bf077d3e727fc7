package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AppRouteVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String forwardUrl;

	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
}
