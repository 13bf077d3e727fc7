/*
 * Gathers what the audit center shows for one task: the task row's own fields, its process and
 * instance, and the callback group and service copied from the process's uflo_process_business
 * row. Because the same class is filled from both the open and the history task table, a field
 * that one source lacks stays null. lstState and ids are lists, not single columns, so they can
 * only serve as query input, for example to match several states or task ids in one query. It
 * holds no logic: queries fill it and views and batch handlers read it.
 */
package com.selbelor.uflo.model;

import com.selbelor.common.BaseVO;
import java.util.Date;
import java.util.List;

/**
 * A task of the audit center: a row of uflo_task (or uflo_his_task) with its process and the callback configured for the process (uflo_process_business).
 */
public class UfloTask extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Long here, while WorkFlowResult keeps taskId as a String; BeanUtils.copyProperties skips a
	 * property whose types are not assignable, so a copy between the two leaves taskId unset.
	 */
	private Long taskId;
	private String taskName;
	private String nodeName;
	private Long processId;
	private String processName;
	private Long processInstanceId;
	/**
	 * Differs from processInstanceId only for instances started under another instance; both are
	 * plain Long ids and may be null.
	 */
	private Long rootProcessInstanceId;
	private String businessId;
	private String subject;
	/**
	 * assignee and owner use the "elsAccount_elsSubAccount" form that UfloUser.id and the login
	 * user use, so they can be compared or joined directly.
	 */
	private String assignee;
	private String owner;
	private String state;
	private String type;
	private String opinion;
	private String url;
	private String description;
	/**
	 * A string, not a task id, so it cannot be compared with taskId without conversion.
	 */
	private String prevTask;
	private Date endDate;
	private String promoter;
	/**
	 * interfaceGroup and interfaceService are not task columns; they are null unless the query
	 * also reads uflo_process_business for the task's process.
	 */
	private String interfaceGroup;
	private String interfaceService;
	/**
	 * A list lets one query match several states at once; a null or empty list is handled by the
	 * query that uses it, not here.
	 */
	private List<String> lstState;
	/**
	 * Task ids for queries or batch actions over several tasks; the list is stored as given,
	 * without copying.
	 */
	private List<Long> ids;
	/**
	 * Passed along as one string; this class never parses it.
	 */
	private String params;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public String getTaskName() { return taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	public String getNodeName() { return nodeName; }
	public void setNodeName(String nodeName) { this.nodeName = nodeName; }
	public Long getProcessId() { return processId; }
	public void setProcessId(Long processId) { this.processId = processId; }
	public String getProcessName() { return processName; }
	public void setProcessName(String processName) { this.processName = processName; }
	public Long getProcessInstanceId() { return processInstanceId; }
	public void setProcessInstanceId(Long processInstanceId) { this.processInstanceId = processInstanceId; }
	public Long getRootProcessInstanceId() { return rootProcessInstanceId; }
	public void setRootProcessInstanceId(Long rootProcessInstanceId) { this.rootProcessInstanceId = rootProcessInstanceId; }
	public String getBusinessId() { return businessId; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getAssignee() { return assignee; }
	public void setAssignee(String assignee) { this.assignee = assignee; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getOpinion() { return opinion; }
	public void setOpinion(String opinion) { this.opinion = opinion; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getPrevTask() { return prevTask; }
	public void setPrevTask(String prevTask) { this.prevTask = prevTask; }
	public Date getEndDate() { return endDate; }
	public void setEndDate(Date endDate) { this.endDate = endDate; }
	public String getPromoter() { return promoter; }
	public void setPromoter(String promoter) { this.promoter = promoter; }
	public String getInterfaceGroup() { return interfaceGroup; }
	public void setInterfaceGroup(String interfaceGroup) { this.interfaceGroup = interfaceGroup; }
	public String getInterfaceService() { return interfaceService; }
	public void setInterfaceService(String interfaceService) { this.interfaceService = interfaceService; }
	public List<String> getLstState() { return lstState; }
	public void setLstState(List<String> lstState) { this.lstState = lstState; }
	public List<Long> getIds() { return ids; }
	public void setIds(List<Long> ids) { this.ids = ids; }
	public String getParams() { return params; }
	public void setParams(String params) { this.params = params; }
}
