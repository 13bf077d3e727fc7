/*
 * Describes one approval step: under an audit key, a named strategy, its level and the sub-account
 * that approves at that level. It is a plain bean.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AuditStretegyVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String auditKey;
	/**
	 * The names are spelled stretegy, so the bean properties are stretegyCode and stretegyName.
	 */
	private String stretegyCode;
	private String stretegyName;
	/**
	 * Boxed, so it is null when no level has been set.
	 */
	private Integer auditLevel;
	private String auditSubAccount;

	public String getAuditKey() {
		return auditKey;
	}

	public void setAuditKey(String auditKey) {
		this.auditKey = auditKey;
	}

	public String getStretegyCode() {
		return stretegyCode;
	}

	public void setStretegyCode(String stretegyCode) {
		this.stretegyCode = stretegyCode;
	}

	public String getStretegyName() {
		return stretegyName;
	}

	public void setStretegyName(String stretegyName) {
		this.stretegyName = stretegyName;
	}

	public Integer getAuditLevel() {
		return auditLevel;
	}

	public void setAuditLevel(Integer auditLevel) {
		this.auditLevel = auditLevel;
	}

	public String getAuditSubAccount() {
		return auditSubAccount;
	}

	public void setAuditSubAccount(String auditSubAccount) {
		this.auditSubAccount = auditSubAccount;
	}
}
