/*
 * Holds one process instance as the audit center's lists show it. Because one class reads both the
 * running and the history table, every field is optional: a column the query does not select, or
 * that one of the two tables does not fill, stays null. It carries no logic; list queries set its
 * fields and views read them back.
 */
package com.selbelor.uflo.model;

import com.selbelor.common.BaseVO;
import java.util.Date;

/**
 * A process instance (uflo_process_instance or uflo_his_process_instance) for the audit center's instance lists.
 */
public class UfloProcessInstance extends BaseVO {
	private static final long serialVersionUID = 1L;

	private Long id;
	private Long processId;
	private String processName;
	/**
	 * rootId and parentId hold ids of other process instances as Long, so an instance with no such
	 * link keeps null rather than 0.
	 */
	private Long rootId;
	private Long parentId;
	private String businessId;
	private String subject;
	/**
	 * Stored as text, not split into account and sub-account parts.
	 */
	private String promoter;
	/**
	 * A free string; the class does not restrict which state names may appear.
	 */
	private String state;
	private String currentNode;
	private String tag;
	private Date endDate;
	/**
	 * Not part of either instance table; the code that builds the list must fill it, otherwise it
	 * stays null.
	 */
	private String auditOpinion;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProcessId() { return processId; }
	public void setProcessId(Long processId) { this.processId = processId; }
	public String getProcessName() { return processName; }
	public void setProcessName(String processName) { this.processName = processName; }
	public Long getRootId() { return rootId; }
	public void setRootId(Long rootId) { this.rootId = rootId; }
	public Long getParentId() { return parentId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }
	public String getBusinessId() { return businessId; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getPromoter() { return promoter; }
	public void setPromoter(String promoter) { this.promoter = promoter; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getCurrentNode() { return currentNode; }
	public void setCurrentNode(String currentNode) { this.currentNode = currentNode; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public Date getEndDate() { return endDate; }
	public void setEndDate(Date endDate) { this.endDate = endDate; }
	public String getAuditOpinion() { return auditOpinion; }
	public void setAuditOpinion(String auditOpinion) { this.auditOpinion = auditOpinion; }
}
