/*
 * Ties one app id, held as text, to the account fields from BaseVO.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * An app granted to a sub-account (els_account_app).
 */
public class AccountAppVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Text here, whereas AppVO and AppRouteVO hold appId as an Integer.
	 */
	private String appId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
