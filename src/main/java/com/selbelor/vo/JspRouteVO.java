/*
 * Carries a target URL and a toElsAccount as two String fields, each null until set; neither is
 * checked or normalized here.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class JspRouteVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String targetUrl;
	private String toElsAccount;

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}
}
