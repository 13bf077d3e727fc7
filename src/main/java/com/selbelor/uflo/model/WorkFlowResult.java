/*
 * Holds what a workflow step reports back to its caller: an audit status plus the task or instance
 * fields it touched. Most fields take their names from uflo's Task, so BeanUtils.copyProperties
 * from a Task fills every property with a matching name and an assignable type and leaves the rest
 * null. auditStatus and businessId are filled separately, either through the two-argument
 * constructor or through setters. taskList is set on its own rather than by that copy, and the
 * object itself carries no logic.
 */
package com.selbelor.uflo.model;

import java.util.Date;
import java.util.List;

import com.bstek.uflo.model.task.Task;

/**
 * The answer of a workflow step (IWorkFlowService): the audit status (AuditStatusEnum's value) and the
 * task or instance it touched. Its names follow uflo's Task, which is copied into it with
 * BeanUtils.copyProperties; taskList holds the tasks still open after the step.
 */
public class WorkFlowResult implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Integer, so a result that never set a status holds null rather than 0.
	 */
	private Integer auditStatus;
	private String businessId;
	private Long id;
	private Long processId;
	private Long processInstanceId;
	private Long rootProcessInstanceId;
	/**
	 * Kept as text; the class does not check it against uflo's state names.
	 */
	private String processInstanceState;
	private String assignee;
	private String owner;
	/**
	 * A String, unlike id; BeanUtils.copyProperties copies only when the types are assignable, so
	 * a numeric id never lands here through such a copy.
	 */
	private String taskId;
	private String taskName;
	private String nodeName;
	private String subject;
	private String opinion;
	private String url;
	private String prevTask;
	private Date createDate;
	private Date endDate;
	/**
	 * Holds uflo Task objects as returned, not copies; an empty list and null can both occur,
	 * depending on the step.
	 */
	private List<Task> taskList;

	/**
	 * Needed alongside the two-argument one, because declaring any constructor removes the
	 * implicit no-argument one that bean copying and serialisation frameworks use.
	 */
	public WorkFlowResult() {
	}

	/**
	 * The int is boxed into auditStatus; every other field stays null until a setter or a property
	 * copy fills it.
	 */
	public WorkFlowResult(String businessId, int auditStatus) {
		this.businessId = businessId;
		this.auditStatus = auditStatus;
	}

	public Integer getAuditStatus() { return auditStatus; }
	public void setAuditStatus(Integer auditStatus) { this.auditStatus = auditStatus; }
	public String getBusinessId() { return businessId; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProcessId() { return processId; }
	public void setProcessId(Long processId) { this.processId = processId; }
	public Long getProcessInstanceId() { return processInstanceId; }
	public void setProcessInstanceId(Long processInstanceId) { this.processInstanceId = processInstanceId; }
	public Long getRootProcessInstanceId() { return rootProcessInstanceId; }
	public void setRootProcessInstanceId(Long rootProcessInstanceId) { this.rootProcessInstanceId = rootProcessInstanceId; }
	public String getProcessInstanceState() { return processInstanceState; }
	public void setProcessInstanceState(String processInstanceState) { this.processInstanceState = processInstanceState; }
	public String getAssignee() { return assignee; }
	public void setAssignee(String assignee) { this.assignee = assignee; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public String getTaskId() { return taskId; }
	public void setTaskId(String taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public String getNodeName() { return nodeName; }
	public void setNodeName(String nodeName) { this.nodeName = nodeName; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getOpinion() { return opinion; }
	public void setOpinion(String opinion) { this.opinion = opinion; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getPrevTask() { return prevTask; }
	public void setPrevTask(String prevTask) { this.prevTask = prevTask; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
	public Date getEndDate() { return endDate; }
	public void setEndDate(Date endDate) { this.endDate = endDate; }
	public List<Task> getTaskList() { return taskList; }
	public void setTaskList(List<Task> taskList) { this.taskList = taskList; }
}
