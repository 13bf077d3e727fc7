/*
 * Holds one audit step as twelve string properties on BaseVO: the business record (businessId,
 * businessType), the task and process identifiers, and the audit subject, description, opinion and
 * type. Accessors are plain reads and writes with no checks, so null or empty values are stored as
 * given.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class CommonAuditVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String auditDesc;
	private String auditOpinion;
	private String auditSubject;
	private String auditType;
	private String businessId;
	private String businessType;
	/**
	 * params is one free-form string that nothing here parses, so its format is fixed only by the
	 * code that writes and reads it.
	 */
	private String params;
	private String processName;
	/**
	 * rootProcessInstanceId is kept beside taskId and processName, but no check here ties them to
	 * one another.
	 */
	private String rootProcessInstanceId;
	private String taskId;
	private String taskName;
	private String toElsAccount;

	public String getAuditDesc() {
		return auditDesc;
	}

	public void setAuditDesc(String auditDesc) {
		this.auditDesc = auditDesc;
	}

	public String getAuditOpinion() {
		return auditOpinion;
	}

	public void setAuditOpinion(String auditOpinion) {
		this.auditOpinion = auditOpinion;
	}

	public String getAuditSubject() {
		return auditSubject;
	}

	public void setAuditSubject(String auditSubject) {
		this.auditSubject = auditSubject;
	}

	public String getAuditType() {
		return auditType;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getRootProcessInstanceId() {
		return rootProcessInstanceId;
	}

	public void setRootProcessInstanceId(String rootProcessInstanceId) {
		this.rootProcessInstanceId = rootProcessInstanceId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}
}
