package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AccountAgentVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String agentSubAccount;
	private String isAdmin;

	public String getAgentSubAccount() {
		return agentSubAccount;
	}

	public void setAgentSubAccount(String agentSubAccount) {
		this.agentSubAccount = agentSubAccount;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}
}
