/*
 * Holds one row of an approval's progress. It is a plain bean without checks.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * Where the approval of one business object stands: its status (0 not submitted or withdrawn,
 * 1 in approval, 2 passed, 3 not passed), the level waiting for approval, who submitted it and
 * who acted last with which opinion.
 */
public class AuditRecordVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * The same field name as AuditStretegyVO.auditKey.
	 */
	private String auditKey;
	private String businessId;
	/**
	 * Text, so the statuses "0" to "3" are compared as strings.
	 */
	private String auditStatus;
	/**
	 * Boxed, so it can be null when no level is waiting.
	 */
	private Integer currentLevel;
	/**
	 * submitSubAccount is who submitted the object; auditSubAccount and auditOpinion belong to the
	 * last person who acted on it.
	 */
	private String submitSubAccount;
	private String auditSubAccount;
	private String auditOpinion;

	public String getAuditKey() {
		return auditKey;
	}

	public void setAuditKey(String auditKey) {
		this.auditKey = auditKey;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public Integer getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Integer currentLevel) {
		this.currentLevel = currentLevel;
	}

	public String getSubmitSubAccount() {
		return submitSubAccount;
	}

	public void setSubmitSubAccount(String submitSubAccount) {
		this.submitSubAccount = submitSubAccount;
	}

	public String getAuditSubAccount() {
		return auditSubAccount;
	}

	public void setAuditSubAccount(String auditSubAccount) {
		this.auditSubAccount = auditSubAccount;
	}

	public String getAuditOpinion() {
		return auditOpinion;
	}

	public void setAuditOpinion(String auditOpinion) {
		this.auditOpinion = auditOpinion;
	}
}
