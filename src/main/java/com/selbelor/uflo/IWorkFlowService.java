/*
 * Declares the Java-level workflow service contract: starting a process, approving, rejecting,
 * rolling back, cancelling, transferring and completing tasks, counter-signing,
 * question-and-answer on a task, and paged task and instance listings. Single-item operations
 * return a WorkFlowResult, list queries return PageHelper PageInfo pages, and the batch methods
 * return nothing. Many operations are overloaded, with and without a variables map named prams.
 */
package com.selbelor.uflo;

import com.bstek.uflo.model.variable.Variable;
import com.selbelor.uflo.model.UfloProcessInstance;
import com.selbelor.uflo.model.UfloTask;
import com.selbelor.uflo.model.WorkFlowResult;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

public interface IWorkFlowService {
	//启动流程
	WorkFlowResult startWorkFlowByName(String businessType, String businessCode, String businessValue, String userId,
			String userName, String supserver, Map<String, Object> prams);

	//启动流程
	WorkFlowResult startWorkFlowById(Long businessId, String businessCode, String userId,
			String userName, String supserver, Map<String, Object> prams);

	//审批通过
	WorkFlowResult auditPass(String businessType, String businessId, Long id,
			String userId, Map<String, Object> prams);
	
	/**
	 * Overload keyed by a single businessCode instead of businessType plus businessId.
	 */
	WorkFlowResult auditPass(String businessCode, Long id, String userId, Map<String, Object> prams);
	
	/**
	 * Identifies the process instance by a String id here, whereas listAvaliableRollbackTaskNode
	 * takes a primitive long, so callers must convert between the two forms.
	 */
	WorkFlowResult auditPass(String userId, String supserver, Long id, String processInstanceId);

	//审批拒绝
	WorkFlowResult auditReject(String supserver, Long id, String userId);

	//回退
	WorkFlowResult rollbackTask(Long taskId, String taskName, String userId);
	
	//撤回
	WorkFlowResult cancelTask(Long taskId, String processInstanceId);
	
	/**
	 * Same as the three-argument rollbackTask but also passes a variables map.
	 */
	WorkFlowResult rollbackTask(Long taskId, String taskName, String userId, Map<String, Object> prams);

	//转交人
	WorkFlowResult transferTask(Long taskId, String oldAssignee, String assignee);
	
	/**
	 * Omits the current assignee; only the task id and the new assignee are supplied.
	 */
	WorkFlowResult transferTask(Long taskId, String assignee);
	
	//完成任务
	WorkFlowResult completeTask(Long taskId, String userId);
	
	WorkFlowResult completeTask(Long taskId, String userId, Map<String, Object> prams);
	
	//批量完成任务
	void batchCompleteTask(List<Long> ids, String userId);
	
	/**
	 * Variant of batchCompleteTask that passes one variables map for the whole list of task ids.
	 */
	void batchCompleteTask(List<Long> ids, String userId, Map<String, Object> prams);

	/**
	 * Unlike batchCompleteTask, the reject batch has no variables overload.
	 */
	void batchRejectTask(List<Long> ids, String userId);
	
	//回退节点
	List<String> listAvaliableRollbackTaskNode(long processInstanceId);

	//查询流程参数
	List<Variable> listProcessVariable(Long processInsId);

	//加签
	void addCountersign(UfloTask keyWords);
	
	//已办任务
	PageInfo<UfloTask> listDoneTask(UfloTask keyWords);
	
	//待办任务
	PageInfo<UfloTask> listTodoTask(UfloTask keyWords);

	//历史流程实例
	PageInfo<UfloProcessInstance> listHistoryInstances(UfloProcessInstance model);

	//提问
	WorkFlowResult quizTask(Long id, String name, String reason);
	
	//回答
	WorkFlowResult replyTask(Long id, String name, String reason);
	
	WorkFlowResult terminationInstance(UfloProcessInstance ufloProcessInstance);

	/**
	 * Returns a plain int count rather than a page.
	 */
	int countCompletedTask(UfloProcessInstance ufloProcessInstance);

	/**
	 * Takes an operation type string alongside the same business code, task id, user and variables
	 * as the four-argument auditPass.
	 */
	WorkFlowResult operateTask(String operateType, String businessCode, Long id, String userId,
			Map<String, Object> prams);
}
