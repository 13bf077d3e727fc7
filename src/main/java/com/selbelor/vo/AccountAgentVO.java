/*
 * Carries an agent sub-account and an admin flag plus a begin and end date on top of BaseVO's
 * fields. It has no logic.
 */
package com.selbelor.vo;

import java.util.Date;
import com.selbelor.common.BaseVO;

public class AccountAgentVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String agentSubAccount;
	/**
	 * A text flag, not a boolean, so it is compared as a string.
	 */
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

	/**
	 * beginDate and endDate are independent nullable dates; nothing here checks their order.
	 */
	private Date beginDate;

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	private Date endDate;

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
