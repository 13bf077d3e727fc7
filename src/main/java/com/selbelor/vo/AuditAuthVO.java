package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AuditAuthVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String auditAuthId;
	private String endDate;
	private String startDate;
	private String targetElsSubAccount;

	public String getAuditAuthId() {
		return auditAuthId;
	}

	public void setAuditAuthId(String auditAuthId) {
		this.auditAuthId = auditAuthId;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getTargetElsSubAccount() {
		return targetElsSubAccount;
	}

	public void setTargetElsSubAccount(String targetElsSubAccount) {
		this.targetElsSubAccount = targetElsSubAccount;
	}
}
