/*
 * Holds login configuration values as five strings: an app id, a corp id, an agent id and two
 * secret values. The accessors are plain and nothing is checked.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsWechatLoginConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String appId;
	private String corpId;
	/**
	 * corpsecret and secret are separate fields. Each is kept as given and returned unchanged by
	 * its getter.
	 */
	private String corpsecret;
	private String secret;
	private String agentId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getCorpsecret() {
		return corpsecret;
	}

	public void setCorpsecret(String corpsecret) {
		this.corpsecret = corpsecret;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
}
