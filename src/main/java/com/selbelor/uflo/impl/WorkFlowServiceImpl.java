/*
 * Exposes the workflow engine to the business layer through one service: it starts process
 * instances, passes, rejects, withdraws, rolls back, forwards, quizzes and replies to tasks,
 * terminates instances, and pages through to-do, done and history lists. Every engine call goes
 * through one ContextImpl built in setApplicationContext, so that callback must run before any
 * other method. Most approval paths share one sequence: load a Task through the Hibernate session,
 * run StartTaskCommand if it is Created or Ready, run CompleteTaskCommand, flush, then count the
 * live instances under the root to choose the audit status. Reject and terminate paths mark tasks
 * directly and then call saveHistoryProcessInstanceVariables, which archives variables and deletes
 * the runtime instances, tasks, participators and cache entries of the whole tree. Results are
 * WorkFlowResult objects, filled mostly by copying matching properties from the task.
 */
package com.selbelor.uflo.impl;

import com.baomidou.mybatisplus.mapper.Condition;
import com.bstek.uflo.command.CommandService;
import com.bstek.uflo.command.impl.AddCountersignCommand;
import com.bstek.uflo.command.impl.CompleteTaskCommand;
import com.bstek.uflo.command.impl.RollbackTaskCommand;
import com.bstek.uflo.command.impl.SaveHistoryActivityCommand;
import com.bstek.uflo.command.impl.SaveHistoryTaskCommand;
import com.bstek.uflo.command.impl.StartProcessInstanceCommand;
import com.bstek.uflo.command.impl.StartTaskCommand;
import com.bstek.uflo.command.impl.jump.JumpNode;
import com.bstek.uflo.deploy.parse.impl.ProcessParser;
import com.bstek.uflo.env.impl.ContextImpl;
import com.bstek.uflo.expr.ExpressionContext;
import com.bstek.uflo.model.Blob;
import com.bstek.uflo.model.HistoryBlob;
import com.bstek.uflo.model.HistoryVariable;
import com.bstek.uflo.model.ProcessDefinition;
import com.bstek.uflo.model.ProcessInstance;
import com.bstek.uflo.model.ProcessInstanceState;
import com.bstek.uflo.model.task.Task;
import com.bstek.uflo.model.task.TaskParticipator;
import com.bstek.uflo.model.task.TaskState;
import com.bstek.uflo.model.task.TaskType;
import com.bstek.uflo.model.variable.BlobVariable;
import com.bstek.uflo.model.variable.DateVariable;
import com.bstek.uflo.model.variable.TextVariable;
import com.bstek.uflo.model.variable.Variable;
import com.bstek.uflo.process.node.Node;
import com.bstek.uflo.process.node.TaskNode;
import com.bstek.uflo.query.ProcessVariableQuery;
import com.bstek.uflo.query.impl.ProcessVariableQueryImpl;
import com.bstek.uflo.service.CacheService;
import com.bstek.uflo.service.IdentityService;
import com.bstek.uflo.service.ProcessService;
import com.bstek.uflo.service.SchedulerService;
import com.bstek.uflo.service.StartProcessInfo;
import com.bstek.uflo.service.TaskOpinion;
import com.bstek.uflo.service.TaskService;
import com.bstek.uflo.utils.EnvironmentUtils;
import com.bstek.uflo.utils.IDGenerator;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.UfloProcessInstanceMapper;
import com.selbelor.dao.UfloQuestionMapper;
import com.selbelor.dao.UfloTaskMapper;
import com.selbelor.enumerate.AuditStatusEnum;
import com.selbelor.enumerate.CommonEnum;
import com.selbelor.uflo.IWorkFlowCallbackService;
import com.selbelor.uflo.IWorkFlowService;
import com.selbelor.uflo.model.UfloProcessInstance;
import com.selbelor.uflo.model.UfloQuestion;
import com.selbelor.uflo.model.UfloTask;
import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.util.SpringContextHelper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工作流服务的接口实现
 */
@Service
public class WorkFlowServiceImpl implements IWorkFlowService, ApplicationContextAware {

	private static final Logger logger = LoggerFactory.getLogger(WorkFlowServiceImpl.class);
	
	@Autowired
	private UfloTaskMapper taskMapper;
	
	@Autowired
	private UfloQuestionMapper ufloQuestionMapper;
	
	/**
	 * Engine context shared by every method. It holds the session factory and the engine services
	 * that setApplicationContext looks up, and it supplies the Hibernate session used for all
	 * queries here.
	 */
	private ContextImpl context; // NOSONAR
	
	@Autowired
	private UfloProcessInstanceMapper ufloProcessInstanceMapper;
	
	/**
	 * Key read from the variables map as a fallback subject when the caller's subject is blank.
	 */
	private static final String SUBJECT = "subject";
	/**
	 * Prefix for HQL strings built from an entity class name, as in the Blob lookup of the process
	 * XML.
	 */
	private static final String FROM = "from ";
	private static final String ROOTID = "rootId";
	/**
	 * 根据流程名称开启流程
	 * @param processName 流程模板名称
	 * @param elsAccount
	 *            账号信息
	 * @param elsSubAccount
	 *            子账号信息
	 * @param subject
	 *            主题
	 * @param description
	 *            描述（对应审批中心的描述）
	 * @param businessId
	 *            业务Id
	 * @param variables
	 *            参数
	 * @return 流程启动之后的请求结果到.
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS)
	public WorkFlowResult startWorkFlowByName(String processName, String elsAccount, String elsSubAccount, String subject,
			String description, String businessId, Map<String, Object> variables) {
		logger.error("根据流程模板名称【" + processName + "】开始启动流程");
		// The starting user is the account and sub-account joined by an underscore; for example
		// "a" and "b" give "a_b".
		StartProcessInfo startProcessInfo = new StartProcessInfo(elsAccount +"_"+ elsSubAccount);
		startProcessInfo.setBusinessId(businessId);
		// The start task is completed at once, so the instance moves straight to its first
		// approval node and the opinion set below is recorded on that start task.
		startProcessInfo.setCompleteStartTask(true);
		String auditOpinion = "发起流程";
		// The opinion defaults to the fixed text unless the variables hold a non-empty
		// "auditOpinion". A null map is tolerated here and in the steps below.
		String opt = variables != null ? (String) variables.get("auditOpinion") : null;
		if(StringUtils.isNotEmpty(opt)) {
			auditOpinion = opt ;
		}
		startProcessInfo.setCompleteStartTaskOpinion(auditOpinion);
		// Only a blank subject is replaced, and only when the variables hold a non-null "subject".
		// String.valueOf lets a value that is not a String still be used.
		if(StringUtils.isBlank(subject) && variables != null && variables.get(SUBJECT) != null) {
			subject = String.valueOf(variables.get(SUBJECT));
		}
		startProcessInfo.setSubject(subject);
		// "tag" is copied to the start info as a string (empty when absent) and then removed from
		// the map. The removal happens before the map is handed to StartProcessInstanceCommand.
		if (variables != null) {
			startProcessInfo.setVariables(variables);
			startProcessInfo.setTag(variables.get("tag") != null ? variables.get("tag").toString() : "");
			variables.remove("tag");
		}

		ProcessDefinition process = null;
		Blob blob = null;
		Session session = context.getSession();
		try {
			// Picks the highest version of the named definition in the caller's account category.
			// setMaxResults(1) keeps uniqueResult from failing when several versions exist.
			Criteria criteria = session.createCriteria(ProcessDefinition.class).add(Restrictions.eq("name", processName)).add(
					Restrictions.eq("categoryId", elsAccount)).addOrder(Order.desc("version"));
			process = (ProcessDefinition) criteria.setMaxResults(1).uniqueResult();
			// Fallback: repeats the lookup across the categories listed in the comma-separated
			// SUPER_ADMIN value.
			if (process == null) {
				criteria = session.createCriteria(ProcessDefinition.class).add(Restrictions.eq("name", processName)).add(
						Restrictions.in("categoryId", CommonEnum.SUPER_ADMIN.getValue().split(","))).addOrder(Order.desc("version"));
				process = (ProcessDefinition) criteria.setMaxResults(1).uniqueResult();
			}
			// The definition XML is stored as a Blob named processName + ".uflo.xml" under the
			// definition id. If neither lookup found a definition, process.getId() throws, and the
			// catch below reports it as a template error.
			String hql = FROM + Blob.class.getName() + " where processId=:processId and name=:name";
			blob = (Blob) session.createQuery(hql).setLong("processId", process.getId()).setString("name", processName + ".uflo.xml").uniqueResult();
			// 将模板解析成process
			process = ProcessParser.parseProcess(blob.getBlobValue(), process.getId(), true);
			// 开始启动所执行的流程
			ProcessInstance instance = new StartProcessInstanceCommand(process, variables, startProcessInfo, 0l).execute(context);
			logger.error("流程模板【" + processName + "】启动成功开始返回结果!");
			WorkFlowResult result = getWorkFlowResult(instance);
			// Created tasks of the new root instance get their URL and description from the
			// definition's category and start URL. A definition that has neither throws, and the
			// catch reports it as a template error.
			List<Task> taskList = updateBusinessTypeAndUrl(result.getRootProcessInstanceId(), process.getCategory(), process.getStartProcessUrl());
			result.setTaskList(taskList);
			return result;
		} catch (Exception e) {
			logger.error("解析流程模板【" + processName + "】出错：",e);
			throw new BusinessException("解析流程模板【" + processName + "】出错：" + e.getMessage());
		} 


	}

	/**
	 * 根据流程id开启流程
	 * @param processId 流程模板id
	 * @param elsAccount
	 *            账号信息
	 * @param elsSubAccount
	 *            子账号信息
	 * @param subject
	 *            主题
	 * @param businessId
	 *            业务Id
	 * @param variables
	 *            参数
	 * @return 流程启动之后的请求结果到.
	 */
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult startWorkFlowById(Long processId,String elsAccount,String elsSubAccount, String subject,
			String businessId, Map<String, Object> variables) {
		// Builds the same start info as startWorkFlowByName, but it has no opinion or subject
		// fallback, loads the definition by id through ProcessService, skips the URL step and
		// returns no task list.
		StartProcessInfo startProcessInfo = new StartProcessInfo(elsAccount +"_"+ elsSubAccount);
		startProcessInfo.setBusinessId(businessId);
		startProcessInfo.setSubject(subject);
		startProcessInfo.setCompleteStartTask(true);
		if (variables != null) {
			startProcessInfo.setVariables(variables);
			startProcessInfo.setTag(variables.get("tag") != null ? variables.get("tag").toString() : "");
			variables.remove("tag");
		}
		ProcessDefinition process = context.getProcessService().getProcessById(
				processId);
		ProcessInstance instance = new StartProcessInstanceCommand(process,
				variables, startProcessInfo, 0l).execute(context);
		return getWorkFlowResult(instance);
	}

	/**
	 * 审批通过接口,完成当前节点
	 * @param handleUser 操作人
	 * @param description 描述
	 * @param rootProcessInstanceId 根流程ID
	 * @param opinion 审批意见
	 * @param variables 调用者提供的一些参数，后续将传递到回调接口
	 * @return 执行结果
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult auditPass(String handleUser,String description,
			Long rootProcessInstanceId, String opinion, Map<String, Object> variables) {
		// Takes the newest Created task under the root that is assigned to handleUser. Ordering by
		// id descending with one result picks the latest when several match.
		Session session = context.getSession();
		try {
			Task task = (Task) session.createCriteria(Task.class)
					.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
					.add(Restrictions.eq("assignee", handleUser))
					.add(Restrictions.eq("state", TaskState.Created))
					.addOrder(Order.desc("id"))
					.setMaxResults(1).uniqueResult();
			WorkFlowResult result = new WorkFlowResult();
			//未查询到当前节点
			if(task == null) {
				logger.error("没有查询到当前节点，请检查是否为当前审批人！");
				throw new BusinessException("审批通过出错：没有查询到当前节点");
			}

			// A task must be started before it can be completed. The query already requires
			// Created, so on this path the start always runs.
			if (TaskState.Created.equals(task.getState())
					|| TaskState.Ready.equals(task.getState())) {
				task = new StartTaskCommand(task).execute(context);
			}
			// The assignee is set to the acting user before completion, so the completed task
			// carries that user.
			task.setAssignee(handleUser);
			task = new CompleteTaskCommand(task, null, new TaskOpinion(opinion),
					variables).execute(context);
			// The flush writes the completion before the count below, so an instance the engine
			// ended is no longer counted.
			session.flush();
			// Counts the live instances under the root. Zero means the flow has ended, which gives
			// AUDIT_PASS; otherwise the status stays IN_AUDIT. For example, completing the last
			// node ends the root, the count is 0, and the result is AUDIT_PASS.
			int count = context.getProcessService().createProcessInstanceQuery()
					.rootId(task.getRootProcessInstanceId()).count();
			Integer auditStatus = AuditStatusEnum.IN_AUDIT.getValue();
			if (count == 0)
				auditStatus = AuditStatusEnum.AUDIT_PASS.getValue();
			// The returned task list holds the tasks now waiting (Created) under the root, that
			// is, the next approvers. copyProperties fills the result from the task that was just
			// completed.
			List<Task>  taskList = session.createCriteria(Task.class)
					.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
					.add(Restrictions.eq("state", TaskState.Created)).list();
			BeanUtils.copyProperties(task, result);
			result.setAuditStatus(auditStatus);
			result.setTaskList(taskList);
			return result;
		} catch (Exception e) {
			logger.error("审批通过出错：",e);
			throw new BusinessException("审批通过出错："+e.getMessage(),e);
		} 


	}
	/**
	 * 审批通过接口,完成当前节点
	 * @param handleUser 操作人
	 * @param taskId 节点ID
	 * @param opinion 审批意见
	 * @param variables 调用者提供的一些参数，后续将传递到回调接口
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult auditPass(String handleUser,Long taskId,
									String opinion, Map<String, Object> variables) {
		// Same sequence as the root-based auditPass, but the task is loaded directly by id. There
		// is no assignee match, and no task list is returned. An unknown id fails inside the try
		// and surfaces as a BusinessException.
		Session session = context.getSession();
		try {
			Task task = (Task) session.get(Task.class, taskId);
			if (TaskState.Created.equals(task.getState())
					|| TaskState.Ready.equals(task.getState())) {
				task = new StartTaskCommand(task).execute(context);
			}
			task.setAssignee(handleUser);
			task = new CompleteTaskCommand(task, null, new TaskOpinion(opinion),
					variables).execute(context);
			session.flush();
			int count = context.getProcessService().createProcessInstanceQuery()
					.rootId(task.getRootProcessInstanceId()).count();
			Integer auditStatus = AuditStatusEnum.IN_AUDIT.getValue();
			if (count == 0){
				auditStatus = AuditStatusEnum.AUDIT_PASS.getValue();
			}
			WorkFlowResult result = new WorkFlowResult();
			BeanUtils.copyProperties(task, result);
			result.setAuditStatus(auditStatus);
			return result;
		} catch (Exception e) {
			logger.error("审批通过出错：",e);
			throw new BusinessException("审批通过出错："+e.getMessage(),e);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult operateTask(String handleUser,String description,
			Long rootProcessInstanceId, String opinion, Map<String, Object> variables) {
		// Same lookup and completion as the root-based auditPass, with a different error prefix
		// and no task list. When no task matches, the state check fails inside the try and is
		// reported as "操作异常".
		Session session = context.getSession();
		try {
			Task task = (Task) session.createCriteria(Task.class)
					.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
					.add(Restrictions.eq("assignee", handleUser))
					.add(Restrictions.eq("state", TaskState.Created))
					.addOrder(Order.desc("id"))
					.setMaxResults(1).uniqueResult();
			if (TaskState.Created.equals(task.getState())
					|| TaskState.Ready.equals(task.getState())) {
				task = new StartTaskCommand(task).execute(context);
			}
			task.setAssignee(handleUser);
			task = new CompleteTaskCommand(task, null, new TaskOpinion(opinion),
					variables).execute(context);
			session.flush();
			int count = context.getProcessService().createProcessInstanceQuery()
					.rootId(task.getRootProcessInstanceId()).count();
			Integer auditStatus = AuditStatusEnum.IN_AUDIT.getValue();
			if (count == 0)
				auditStatus = AuditStatusEnum.AUDIT_PASS.getValue();
			
			WorkFlowResult result = new WorkFlowResult();
			BeanUtils.copyProperties(task, result);
			result.setAuditStatus(auditStatus);
			return result;
		} catch (Exception e) {
			logger.error("操作异常：",e);
			throw new BusinessException("操作异常："+e.getMessage(),e);
		} 
	}
	
	/**
	 * 审核接口重载方法
	 * @param handleUser 操作人
	 * @param description 描述
	 * @param rootProcessInstanceId 根流程ID
	 * @param opinion 审批意见
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult auditPass(String handleUser,String description,Long rootProcessInstanceId, String opinion) {
		// Delegates with null variables, so the completion receives no caller parameters.
		return auditPass( handleUser, description, rootProcessInstanceId, opinion, null);
	}

	/**
	 * 拒绝审批
	 * @param handleUser 操作人，即处理节点人
	 * @param rootProcessInstanceId 根流程ID
	 * @param opinion 审批意见
	 * @return 执行结果
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult auditReject(String handleUser, Long rootProcessInstanceId, String opinion) {
		Session session = context.getSession();
		logger.error("===============开始执行审批拒绝任务【"+rootProcessInstanceId+"】===========");
		try {
			// Takes the newest Created task under the root that is assigned to handleUser, using
			// the same query as auditPass.
			Task task = (Task) session.createCriteria(Task.class)
					.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
					.add(Restrictions.eq("assignee", handleUser))
					.add(Restrictions.eq("state", TaskState.Created))
					.addOrder(Order.desc("id"))
					.setMaxResults(1).uniqueResult();
			// Rejection bypasses engine completion. The task is marked Canceled directly, the
			// opinion is replaced only when one is given, and the end date is stamped.
			task.setState(TaskState.Canceled);
			if(opinion != null) task.setOpinion(opinion);
			task.setAssignee(handleUser);
			task.setEndDate(new Date());
			session.update(task);
			// The task's own instance, which may be a sub-instance, is used for the task history.
			// The archiving helper then works from that instance's rootId, so the whole tree is
			// ended.
			ProcessInstance processInstance = (ProcessInstance) session.get(ProcessInstance.class, task.getProcessInstanceId());
			new SaveHistoryTaskCommand(task, processInstance).execute(context);
			// The flush writes the task update and its history row before the helper runs bulk HQL
			// and native SQL, which do not go through the session's pending changes.
			session.flush();
			saveHistoryProcessInstanceVariables(session,processInstance);
			WorkFlowResult result = new WorkFlowResult();
			BeanUtils.copyProperties(task, result);
			result.setAuditStatus(AuditStatusEnum.AUDIT_NOPASS.getValue());
			logger.error("================审批拒绝任务【"+rootProcessInstanceId+"】执行成功==================");
			return result;
		} catch (Exception e) {
			logger.error("审批拒绝出错",e);
			throw new BusinessException("审批拒绝出错："+e.getMessage());
		} 
	}

	/**
	 * 撤销审批
	 * @param rootProcessInstanceId 根流程ID
	 * @param handleUser 操作人，
	 * @return 操作结果
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "static-access" })
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult cancelTask(Long rootProcessInstanceId, String handleUser) {
		Session session = context.getSession();
		try {
			WorkFlowResult result = new WorkFlowResult();
			// Takes the newest Created task under the root whatever its assignee; that task is the
			// one a withdrawal would undo.
			Task task = (Task) session.createCriteria(Task.class)
					.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
					.add(Restrictions.eq("state", TaskState.Created))
					.addOrder(Order.desc("id"))
					.setMaxResults(1).uniqueResult();
			// Both failure cases here return a status code instead of throwing:
			// AUDIT_CANCEL2_ERROR when nothing is pending, and AUDIT_CANCEL_ERROR when the engine
			// refuses the withdrawal.
			if(task == null){
				logger.info("无法撤销审批");
				result.setAuditStatus(AuditStatusEnum.AUDIT_CANCEL2_ERROR.getValue());
				return result;
			}
			boolean canWithdraw =  context.getTaskService().canWithdraw(task.getId());
			if(!canWithdraw){
				logger.info("无法撤销审批");
				result.setAuditStatus(AuditStatusEnum.AUDIT_CANCEL_ERROR.getValue());
				return result;
			}
			// Only the user who completed the node named by the pending task's prevTask may
			// withdraw. This query finds that user's latest Completed task at that node.
			Task taskLast = (Task) session.createCriteria(Task.class)
					.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
					.add(Restrictions.eq("state", TaskState.Completed))
					.add(Restrictions.eq("assignee", handleUser))
					.add(Restrictions.eq("nodeName", task.getPrevTask()))
					.addOrder(Order.desc("id"))
					.setMaxResults(1).uniqueResult();
			if(taskLast == null){
				// When the acting user did not complete the previous node, counts every task row
				// under the root with native SQL. A count of 1 means only the pending task exists.
				BigInteger count = (BigInteger)session.createSQLQuery("select count(1) from uflo_task where root_process_instance_id_=?").setParameter(0, task.getRootProcessInstanceId()).uniqueResult();  
				if(count.intValue()==1) {
					// 只有一个任务时，发起人可直接撤回整个流程实例
					ProcessInstance processInstance = (ProcessInstance) session.createCriteria(ProcessInstance.class)
								.add(Restrictions.eq("id", task.getProcessInstanceId()))
								.addOrder(Order.desc("id"))
								.setMaxResults(1).uniqueResult();
					// In that single-task case the promoter withdraws the whole instance: the task
					// is deleted through the task service, the instance row is deleted by id, and
					// the status becomes UN_AUDIT.
					if(processInstance.getPromoter().equals(handleUser)) {
						context.getTaskService().deleteTask(task.getId());
						session.createQuery("delete " + ProcessInstance.class.getName() + " where id=:id").setLong("id", processInstance.getId()).executeUpdate();
						result.setAuditStatus(AuditStatusEnum.UN_AUDIT.getValue());
						return result;
					}
				}
				// Every other user who is not the previous handler gets AUDIT_LAST_ERROR.
				logger.info("只有上一级处理人才能撤销审批");
				result.setAuditStatus(AuditStatusEnum.AUDIT_LAST_ERROR.getValue());
				return result;
			}
			// The engine withdraws the pending task and re-creates one at the previous node. The
			// newest Created task under the root is then taken to be that re-created task.
			context.getTaskService().withdraw(task.getId());
			
			Task newTask = (Task) session.createCriteria(Task.class)
					.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
					.add(Restrictions.eq("state", TaskState.Created))
					.addOrder(Order.desc("id"))
					.setMaxResults(1).uniqueResult();
			// The re-created task takes prevTask and description from the user's completed task,
			// so a later withdrawal looks one step further back. For example, in a flow A→B→C with
			// the task at C, withdrawing re-creates B, and its prevTask becomes A.
			newTask.setEndDate(new Date());
			newTask.setPrevTask(taskLast.getPrevTask());
			newTask.setDescription(taskLast.getDescription());
			session.update(newTask);
			
			BeanUtils.copyProperties(newTask, result);
			// taskId is set explicitly as a String, because copyProperties does not map the task's
			// id property onto it.
			result.setTaskId(newTask.getId()+"");
			result.setAuditStatus(AuditStatusEnum.IN_AUDIT.getValue());
			return result;
		} catch (Exception e) {
			logger.error("撤销审批出错",e);
			throw new BusinessException("撤销审批出错："+e.getMessage());
		} 
	}
	
	/**
	 * 回滚任务，重载方法
	 * @param taskId 任务ID
	 * @param taskName 回滚目标任务名称
	 * @param opinion 回滚意见
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult rollbackTask(Long taskId, String taskName, String opinion) {
		// Delegates with null variables.
		return rollbackTask(taskId, taskName, opinion, null);
	}
	
	/**
	 * 回滚任务
	 * @param taskId 任务ID
	 * @param taskName 回滚目标任务名称
	 * @param opinion 回滚意见
	 * @param variables 调用者提供的流程参数
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult rollbackTask(Long taskId, String taskName,
			String opinion, Map<String, Object> variables) {
		// RollbackTaskCommand moves the flow back to the node named taskName. The result is copied
		// from the task as loaded, and its status is always IN_AUDIT. There is no try/catch, so
		// engine exceptions reach the caller unwrapped.
		Task task = (Task) context.getSession().get(Task.class, taskId);
		new RollbackTaskCommand(task, taskName, variables, new TaskOpinion(
				opinion)).execute(context);
		WorkFlowResult result = new WorkFlowResult();
		BeanUtils.copyProperties(task, result);
		result.setAuditStatus(AuditStatusEnum.IN_AUDIT.getValue());
		return result;
	}

	/**
	 * 转发任务，重载方法
	 * @param taskId 任务ID
	 * @param username 处理人
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public WorkFlowResult transferTask(Long taskId, String username) {
		// Delegates with a null opinion.
		return transferTask(taskId, username, null);
	}
	
	/**
	 * 转发任务
	 * @param taskId 任务ID
	 * @param username 处理人
	 * @param opinion 转发意见
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public WorkFlowResult transferTask(Long taskId, String username, String opinion) {
		Session session = context.getSession();
		Task task = (Task) session.get(Task.class, taskId);
		// Only a task with a non-empty owner can be forwarded; any other task raises a
		// BusinessException that names the task id.
		if (StringUtils.isNotEmpty(task.getOwner())) {
			// The current row is archived as Forwarded with the opinion. It is then deleted and
			// saved again under a fresh id for the new assignee, so the history keeps the old id
			// while a new runtime row represents the forwarded task.
			task.setState(TaskState.Forwarded);
			task.setOpinion(opinion);
			ProcessInstance processInstance = context.getProcessService()
					.getProcessInstanceById(task.getProcessInstanceId());
			new SaveHistoryTaskCommand(task, processInstance).execute(context);
			// The assignee changes only after the history command has run, so that command sees
			// the previous assignee.
			task.setAssignee(username);
			session.delete(task);
			
			task.setId(IDGenerator.getInstance().nextId());
			// Participators are cleared so that the re-saved row does not carry the deleted task's
			// participator collection.
			task.setTaskParticipators(null);
			session.save(task);
			WorkFlowResult result = new WorkFlowResult();
			BeanUtils.copyProperties(task, result);
			return result;
		} else {
			throw new BusinessException("Task " + taskId + " is not the owner,So can not change task assignee.");
		}
	}

	/**
	 * 完成任务的重载方法
	 * @param taskId 任务ID
	 * @param opinion 审批意见
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public WorkFlowResult completeTask(Long taskId, String opinion) {
		// Delegates with null variables.
		return completeTask(taskId, opinion, null);
	}
	
	/**
	 * 完成任务
	 * @param taskId 任务ID
	 * @param opinion 审批意见
	 * @param variables 调用者提供的流程参数
	 * @return 执行结果
	 */
	@SuppressWarnings("rawtypes")
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public WorkFlowResult completeTask(Long taskId, String opinion,
			Map<String, Object> variables) {
		Session session = context.getSession();
		try {
			// Loads the task by id, starts it if it is Created or Ready, completes it, flushes,
			// and counts the live instances under its root.
			Task task = (Task) context.getSession().get(Task.class, taskId);
			if (TaskState.Created.equals(task.getState())
					|| TaskState.Ready.equals(task.getState())) {
				task = new StartTaskCommand(task).execute(context);
			}
			new CompleteTaskCommand(task, null, new TaskOpinion(
					opinion), variables).execute(context);
			session.flush();
			int count = context.getProcessService().createProcessInstanceQuery()
					.rootId(task.getRootProcessInstanceId()).count();
			WorkFlowResult result = new WorkFlowResult();
			BeanUtils.copyProperties(task, result);
			// processInstanceState is set to End only when no live instance remains; otherwise it
			// keeps whatever the task copy left.
			if(count == 0) {
				result.setProcessInstanceState(ProcessInstanceState.End.name());
			}
			return result;
		} catch (Exception e) {
			logger.error("完成任务出错",e);
			throw new BusinessException("完成任务出错："+e.getMessage());
		} 
	}
	
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public void batchCompleteTask(List<Long> lstTaskId, String opinion){
		// Delegates with null variables.
		batchCompleteTask(lstTaskId, opinion, null);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public void batchCompleteTask(List<Long> lstTaskId, String opinion,Map<String, Object> variables){
		// Loads the business view of each task through the MyBatis mapper with an id_ IN
		// condition. Engine tasks are then fetched one by one by their taskId.
		List<UfloTask> lstTask = taskMapper.selectTask(Condition.create().in("ut.id_", lstTaskId));
		Session session = context.getSession();
		try {
			for(UfloTask task : lstTask){
				// Every task must have a callback interface group. The first task without one
				// fails the whole call, including the tasks that follow it.
				if(StringUtils.isBlank(task.getInterfaceGroup())){
					throw new BusinessException("没有配置流程回调接口,不能批量操作!");
				}
				Task startTask = (Task) context.getSession().get(Task.class, task.getTaskId());
				if (TaskState.Created.equals(startTask.getState())
						|| TaskState.Ready.equals(startTask.getState())) {
					startTask = new StartTaskCommand(startTask).execute(context);
				}
				new CompleteTaskCommand(startTask, null, new TaskOpinion(
						opinion), variables).execute(context);
				session.flush();
				int count = context.getProcessService().createProcessInstanceQuery()
						.rootId(task.getRootProcessInstanceId()).count();
				WorkFlowResult result = new WorkFlowResult();
				// The result is copied from the mapper row, not from the engine task, and End is
				// added when the root has no live instance.
				BeanUtils.copyProperties(task, result);
				if(count == 0) {
					result.setProcessInstanceState(ProcessInstanceState.End.name());
				}
				// 调用调用者回调接口
				try {
					// The bean named by interfaceService receives completeCallback. Any failure
					// there is rethrown, which stops the loop, and the outer catch wraps it again.
					IWorkFlowCallbackService service = (IWorkFlowCallbackService) SpringContextHelper
							.getBean(task.getInterfaceService());
					service.completeCallback(result);
				}catch(Exception e) {
					logger.error("任务【" + task.getTaskId() + "】完成调用回调接口出错", e);
					throw new BusinessException("完成任务调用回调服务出错");
				}
			}
		} catch (Exception e) {
			logger.error("批量完成任务出错：" + e.getMessage(), e);
			throw new BusinessException("批量完成任务出错："+e.getMessage());
		} 
	}

	/**
	 * 批量拒绝任务
	 * @param lstTaskId 任务ID列表
	 * @param opinion 审批意见
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public void batchRejectTask(List<Long> lstTaskId, String opinion ){
		// Same mapper lookup and interface-group rule as batchCompleteTask.
		List<UfloTask> lstTask = taskMapper.selectTask(Condition.create().in("ut.id_", lstTaskId));
		Session session = context.getSession();
		try {
			for(UfloTask task : lstTask){
				if(StringUtils.isBlank(task.getInterfaceGroup())){
					throw new BusinessException("没有配置流程回调接口,不能批量操作!");
				}
				// Each task is rejected the same way as in auditReject: it is marked Canceled, its
				// history is saved, the session is flushed, and the instance tree is archived and
				// removed.
				Task taskRecord = (Task) session.get(Task.class, task.getTaskId());
				taskRecord.setState(TaskState.Canceled);
				if(opinion != null) taskRecord.setOpinion(opinion);
				taskRecord.setEndDate(new Date());
				session.update(taskRecord);
				
				ProcessInstance processInstance = (ProcessInstance) session.get(ProcessInstance.class, taskRecord.getProcessInstanceId());
				new SaveHistoryTaskCommand(taskRecord, processInstance).execute(context);
				session.flush();
				saveHistoryProcessInstanceVariables(session,processInstance);
				
				// 调用回调接口
				try {
					// The rejection callback receives only the business id and AUDIT_NOPASS; a
					// failure stops the remaining tasks.
					IWorkFlowCallbackService service = (IWorkFlowCallbackService) SpringContextHelper.getBean(task.getInterfaceService());
					service.rejectCallback(new WorkFlowResult(taskRecord.getBusinessId(),AuditStatusEnum.AUDIT_NOPASS.getValue().intValue()));
				} catch (Exception e) {
					logger.error("调用任务【" + task.getTaskId() + "】拒绝回调接口出错",e);
					throw new BusinessException("拒绝任务调用回调服务出错");
				}
			}
		} catch (Exception e) {
			logger.error("批量拒绝任务出错："+e.getMessage(),e);
			throw new BusinessException("批量拒绝任务出错："+e.getMessage());
		} 
	}

	/**
	 * 列出可回滚节点信息
	 * @param taskId 任务ID
	 * @return 节点名称列表
	 */
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager", readOnly = true)
	public List<String> listAvaliableRollbackTaskNode(long taskId) {
		// Returns only the names of the jump nodes the engine reports as valid rollback targets,
		// in the engine's order. These are the values rollbackTask accepts as taskName.
		Task task = (Task) context.getSession().get(Task.class, taskId);
		List<JumpNode> lstNode = context.getTaskService()
				.getAvaliableRollbackTaskNodes(task);
		List<String> lstNodeName = new ArrayList<String>();
		for(JumpNode node : lstNode) {
			lstNodeName.add(node.getName());
		}
		return lstNodeName;
	}

	/**
	 * 用于列出流程的所有变量
	 * @param processIntanceId 流程id
	 * @return 流程变量列表
	 */
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager", readOnly = true)
	public List<Variable> listProcessVariable(Long processIntanceId) {
		// Matches variables whose root or own instance id equals the argument. Passing a root id
		// returns the variables of the whole tree, while passing a sub-instance id returns only
		// its own.
		return context.getSession().createQuery(
				"from " + Variable.class.getName()
						+ " where rootProcessInstanceId = ? or processInstanceId = ?") //NOSONAR
				.setParameter(0, processIntanceId)
				.setParameter(1, processIntanceId).list();
	}

	/**
	 * 加签
	 * @param task 任务信息，包含任务ID与加签处理人
	 */
	@SuppressWarnings({"rawtypes"})
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public void addCountersign(UfloTask task) {
		// Only countersign tasks accept extra signers. The assignee carried in the argument is
		// added through AddCountersignCommand.
		Task record = (Task) context.getSession().get(Task.class, task.getTaskId());
		if(!TaskType.Countersign.equals(record.getType())){
			throw new BusinessException("该节点非会签节点不能加签!");
		}
		new AddCountersignCommand(record, task.getAssignee()).execute(context);
	}

	/**
	 * 列出用户已办任务
	 * @param record 查询对象
	 * @return 分页结果
	 */
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager", readOnly = true)
	public PageInfo<UfloTask> listDoneTask(UfloTask record) {
		// PageHelper.startPage applies to the next mapper query on this thread, so doneList must
		// be the call that directly follows it.
		PageHelper.startPage(record.getCurrentPage(),record.getPageSize());
		PageInfo<UfloTask> pageInfo = new PageInfo<UfloTask>(taskMapper.doneList(record)); 
		return pageInfo;
	}

	/**
	 * 列出用户待办任务
	 */
	@Override
	public PageInfo<UfloTask> listTodoTask(UfloTask record) {
		// Every state treated as still pending, including Forwarded, Quized and Ready, is passed
		// to the mapper to filter the to-do list. Paging works the same way as in listDoneTask.
		List<String> lstState = Lists.newArrayList(TaskState.Created.name()); //NOSONAR 
		// 添加转发状态
		lstState.add(TaskState.Forwarded.name());
		lstState.add(TaskState.InProgress.name());
		lstState.add(TaskState.Suspended.name());
		lstState.add(TaskState.Reserved.name());
		lstState.add(TaskState.Ready.name());
		lstState.add(TaskState.Quized.name());
		record.setLstState(lstState);
		PageHelper.startPage(record.getCurrentPage(),record.getPageSize());
		return new PageInfo<UfloTask>(taskMapper.todoList(record));
	}
	
	/**
	 * Ends and clears a whole instance tree. It archives each instance's variables, deletes all
	 * runtime instances under the root, closes the history records, and removes tasks,
	 * participators, reminder jobs and cached contexts. An empty tree does nothing.
	 */
	private void saveHistoryProcessInstanceVariables(Session session,ProcessInstance processInstance){
		List<ProcessInstance> children = session
				.createCriteria(ProcessInstance.class)
				.add(Restrictions.eq("rootId", processInstance.getRootId()))
				.list();
		if (children != null && !children.isEmpty()) {
			List listProcessInstanceId = new ArrayList<Long>();
			for (ProcessInstance pi : children) {
				listProcessInstanceId.add(pi.getId());
				// For the root instance only, native SQL stamps NOW() as the end date of the
				// history instance and of all its history activities.
				if(pi.getId()==pi.getRootId()) {
					session.createSQLQuery("update uflo_his_process_instance set end_date_ = NOW() where process_instance_id_ = ?")
					.setParameter(0, pi.getRootId())
					.executeUpdate();
					
					session.createSQLQuery("update uflo_his_activity set end_date_ = NOW() where root_process_instance_id_ = ?")
					.setParameter(0, pi.getRootId())
					.executeUpdate();
				}
				// 将流程变量转存为历史变量
				ProcessVariableQuery query = (new ProcessVariableQueryImpl(context.getCommandService())).processInstanceId(pi.getId());
				List<Variable> variables = query.list();
				for (Variable v : variables) {
					HistoryVariable hisVar = new HistoryVariable();
					Variable var = v;
					hisVar.setId(var.getId());
					hisVar.setKey(var.getKey());
					hisVar.setHistoryProcessInstanceId(processInstance.getHistoryProcessInstanceId());
					
					// Blob and text variables move their content into a HistoryBlob that reuses
					// the runtime blob id. The history variable's string value holds that id, and
					// the runtime blob is then deleted.
					if (var instanceof BlobVariable) {
						BlobVariable blobVar = (BlobVariable) var;
						long blobId = blobVar.getBlobId();
						hisVar.setStringValue(String.valueOf(blobId));
						HistoryBlob hisBlob = new HistoryBlob(blobVar.getValue());
						hisBlob.setId(blobId);
						session.save(hisBlob);
						session.delete(blobVar.getBlob());
					} else if (var instanceof TextVariable) {
						TextVariable textVar = (TextVariable) var;
						long blobId = textVar.getBlobId();
						hisVar.setStringValue(String.valueOf(blobId));
						HistoryBlob hisBlob = new HistoryBlob(textVar.getValue());
						hisBlob.setId(blobId);
						session.save(hisBlob);
						session.delete(textVar.getBlob());
					}else if(var instanceof DateVariable){
						// Dates are stored as text down to milliseconds.
						SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
						hisVar.setStringValue(sd.format((Date)var.getValue()));
					} else {
						// Other values are stored via toString, with null kept as null, and cut to
						// the first 250 characters; a 300-character value keeps only 250.
						String stringValue = (var.getValue() == null ? null
								: var.getValue().toString());
						if(stringValue != null && stringValue.length() > 250) {
							stringValue = stringValue.substring(0, 250);
						}
						hisVar.setStringValue(stringValue);
					}
					hisVar.setType(var.getType());
					session.save(hisVar);
					session.delete(var);
				}
			}
			// 删除实例并更新历史实例结束时间
			session.createQuery("delete " + ProcessInstance.class.getName()
					+ " where id=:id or rootId=:rootId")
					.setLong("id", processInstance.getRootId())
					.setLong("rootId", processInstance.getRootId())
					.executeUpdate();
			
			// Cached engine contexts for the root, and below for each task's instance, are removed
			// so that no stale context outlives the deleted rows.
			CacheService cacheService = EnvironmentUtils.getEnvironment()
					.getCache();
			if (cacheService.containsContext(processInstance.getRootId())) {
				cacheService.removeContext(processInstance.getRootId());
			}
			
			// Sets the root history end date again, this time with the application's clock instead
			// of the database's NOW().
			session.createSQLQuery("update uflo_his_process_instance set end_date_ = ? where process_instance_id_ = ?")
				.setParameter(0, new Date())
				.setParameter(1, processInstance.getRootId())
				.executeUpdate();
			// 删除实例对应的任务
			List<Task> tasks = session.createCriteria(Task.class).add(Restrictions.eq("rootProcessInstanceId", processInstance.getRootId())).list();
			SchedulerService schedulerService = (SchedulerService) context.getApplicationContext().getBean("uflo.schedulerService");
			for (Task tk : tasks) {
				schedulerService.removeReminderJob(tk);
				session.createQuery("delete " + TaskParticipator.class.getName() + " where taskId=:taskId").setLong("taskId", tk.getId()).executeUpdate();
				session.delete(tk);
				if (cacheService.containsContext(tk.getProcessInstanceId())) {
					cacheService.removeContext(tk.getProcessInstanceId());
				}
			}
		}
	}
	
	/**
	 * 查询已办实例信息
	 * @param instance 查询参数封装对象
	 * @return 查询结果
	 */
	@Override
	@Transactional(readOnly = true)
	public PageInfo<UfloProcessInstance> listHistoryInstances(UfloProcessInstance instance) {
		// Paging works the same way as in listDoneTask: startPage must directly precede the mapper
		// query.
		PageHelper.startPage(instance.getCurrentPage(),instance.getPageSize());
		PageInfo<UfloProcessInstance> pageInfo = new PageInfo<UfloProcessInstance>(ufloProcessInstanceMapper.listHistoryInstances(instance));
		return pageInfo;
	}

	
	/**
	 * 设置ApplicationContext对象
	 * @param applicationContext ApplicationContext对象
	 * 
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Builds the shared engine context from named Spring beans. If any of those beans is
		// missing, getBean fails while this bean is being created.
		context = new ContextImpl();
		context.setApplicationContext(applicationContext);
		context.setSessionFactory((SessionFactory) applicationContext.getBean("hibernateSessionFactory"));
		context.setProcessService((ProcessService) applicationContext.getBean("uflo.processService"));
		context.setExpressionContext((ExpressionContext) applicationContext.getBean("uflo.expressionContext"));
		context.setIdentityService((IdentityService)applicationContext.getBean("uflo.identityService"));
		context.setTaskService((TaskService)applicationContext.getBean("uflo.taskService"));
		context.setCommandService((CommandService)applicationContext.getBean("uflo.commandService"));

	}

	/**
	 * 根据实例创建返回对象
	 * @param obj 实例对象
	 * @return 结果
	 */
	private WorkFlowResult getWorkFlowResult(Object obj) {
		// Only a ProcessInstance fills the result, with IN_AUDIT, state Start, root id and the
		// promoter as assignee. Any other argument yields an empty result.
		WorkFlowResult result = new WorkFlowResult();
		context.getSession();

		if(obj instanceof ProcessInstance){
			ProcessInstance instance = (ProcessInstance) obj;
			result.setAuditStatus(AuditStatusEnum.IN_AUDIT.getValue());
			result.setBusinessId(instance.getBusinessId());
			result.setProcessId(instance.getProcessId());
			result.setProcessInstanceId(instance.getId());
			result.setProcessInstanceState(ProcessInstanceState.Start.name());
			result.setRootProcessInstanceId(instance.getRootId());
			result.setAssignee(instance.getPromoter());
		}
		return result;
	}
	
	/**
	 * 提问
	 * @param taskId 任务ID
	 * @param username 回复人
	 * @param opinion 提问内容
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager = "hibernateTransactionManager")
	public WorkFlowResult quizTask(Long taskId, String username, String opinion) {
		Session session = context.getSession();
		// The quizzed task is archived as Quized, with the question text as its opinion and the
		// replier's name in its description.
		Task task = (Task) session.get(Task.class, taskId);
		task.setOpinion(opinion);
		task.setState(TaskState.Quized);
		task.setDescription(username);
		ProcessInstance processInstance = context.getProcessService().getProcessInstanceById(task.getProcessInstanceId());
		new SaveHistoryTaskCommand(task, processInstance).execute(context);
		UfloQuestion question = new UfloQuestion();
		question.setId(IDGenerator.getInstance().nextId());
		question.setQuizContent(opinion);
		question.setQuizTaskId(task.getId());
		// The quiz user is read before the assignee switches to the replier, so the question keeps
		// who asked.
		question.setQuizUser(task.getAssignee());
		question.setReplyUser(username);
		task.setAssignee(username);
		// The task is moved to the replier as a new row with a fresh id. The question stores that
		// id as replyTaskId, which replyTask later uses to find it.
		session.delete(task);
		task.setId(IDGenerator.getInstance().nextId());
		task.setTaskParticipators(null);
		session.save(task);
		question.setReplyTaskId(task.getId());
		ufloQuestionMapper.insert(question);
		WorkFlowResult result = new WorkFlowResult();
		BeanUtils.copyProperties(task, result);
		return result;
	}
	
	/**
	 * 回复
	 * @param taskId 回复的任务ID
	 * @param username 操作人
	 * @param opinion 回复内容
	 * @return 执行结果
	 */
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult replyTask(Long taskId, String username, String opinion) {
		Session session = context.getSession();
		// The reply is archived as Replyed. The task then returns to Created and goes back to the
		// quiz user under a new id, and the question is updated with the reply text.
		Task task = (Task) session.get(Task.class, taskId);
		task.setOpinion(opinion);
		task.setState(TaskState.Replyed);
		UfloQuestion question = new UfloQuestion();
		question.setReplyTaskId(taskId);
		List<UfloQuestion> lstQuestion =  ufloQuestionMapper.list(question);
		// The first question whose replyTaskId matches is used. If none matches, the empty
		// question stays, and the new task's assignee becomes null.
		if(lstQuestion != null && !lstQuestion.isEmpty()) {
			question = lstQuestion.iterator().next();
		}
		
		ProcessInstance processInstance = context.getProcessService().getProcessInstanceById(task.getProcessInstanceId());
		new SaveHistoryTaskCommand(task, processInstance).execute(context);
		task.setState(TaskState.Created);
		task.setAssignee(question.getQuizUser());
		question.setReplyContent(opinion);
		session.delete(task);
		task.setId(IDGenerator.getInstance().nextId());
		task.setTaskParticipators(null);
		session.save(task);
		ufloQuestionMapper.update(question);
		WorkFlowResult result = new WorkFlowResult();
		BeanUtils.copyProperties(task, result);
		return result;
	}

	/**
	 * 流程终止
	 * @param instance 要终止的流程实例信息
	 * @return 执行结果
	 */
	@SuppressWarnings("rawtypes")
	@Override
	@Transactional(transactionManager= "hibernateTransactionManager")
	public WorkFlowResult terminationInstance(UfloProcessInstance instance) {
		Session session = context.getSession();
		// Picks the tasks under the root whose node is the current node of their own instance,
		// which are the tasks still sitting at the active positions.
		Query query = session.createQuery("FROM Task ut WHERE ut.nodeName = (SELECT currentNode FROM ProcessInstance WHERE  id =  ut.processInstanceId) AND ut.rootProcessInstanceId = ? ");
		List<Task> lstTask = query.setParameter(0, instance.getRootId()).list();
		ProcessInstance processInstance = null;
		for(Task task : lstTask) {
			processInstance = context.getProcessService().getProcessInstanceById(task.getProcessInstanceId());
			// Completed tasks are left untouched; each other task is marked Terminated with the
			// caller's audit opinion, which overrides the fixed text, and is given an end date.
			if (TaskState.Completed.equals(task.getState())){
				continue;
			}
			task.setState(TaskState.Terminated);
			task.setOpinion("实例终止(instance terminated)");
			task.setOpinion(instance.getAuditOpinion());
			task.setEndDate(new Date());
			session.update(task);
			new SaveHistoryTaskCommand(task, processInstance).execute(context);
			// A TaskNode carrying only the task's node name is enough for the engine to record the
			// history activity of the terminated node.
			Node node = new TaskNode();
			node.setName(task.getNodeName());
			new SaveHistoryActivityCommand(processInstance, node, true, null).execute(context);
		}
		session.flush();
		// The instance kept from the last task in the loop provides the rootId, and every task
		// here shares instance.getRootId(), so the whole tree is archived and removed.
		saveHistoryProcessInstanceVariables(session,processInstance);
		WorkFlowResult result = new WorkFlowResult();
		result.setProcessInstanceState(ProcessInstanceState.End.name());
		result.setAuditStatus(AuditStatusEnum.AUDIT_TERMINATE.getValue());
		result.setRootProcessInstanceId(instance.getRootId());
		result.setBusinessId(instance.getBusinessId());
		return result;
	}

	
	@Override
	public int countCompletedTask(UfloProcessInstance instance) {
		// Delegates to the mapper, counting by the instance's root id.
		return taskMapper.countCompletedTask(instance.getRootId());
	}
	
	private List<Task> updateBusinessTypeAndUrl(Long rootProcessInstanceId,String type,String  globalUrl) {
		// At least one of the business type or the start URL must be set; otherwise the start
		// fails.
		if (StringUtils.isBlank(type) && StringUtils.isBlank(globalUrl)) {
			logger.error("由于流程模板的业务类型与URL没有配置其一，无法开启流程！");
			throw new BusinessException("由于流程模板的业务类型与URL没有配置其一，无法开启流程！");
		}
		
		Session session = context.getSession();
		List<Task> taskList = session.createCriteria(Task.class)
				.add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId))
				.add(Restrictions.eq("state", TaskState.Created))
				.list();
		
		for(Task task: taskList) {
			
			// Only tasks without a URL are changed. The dictionary row for this business type
			// supplies a URL; when none is found, the definition's start URL is used. For example,
			// if no dictionary row exists for the type, globalUrl is written to the process and to
			// every task under the root.
			if(StringUtils.isBlank(task.getUrl())) {
				String url = (String)session.createSQLQuery("SELECT fbk1 FROM `els_search_dictionary` where elsAccount = '100000'\n" + 
						" and fieldName = 'uflo_businessType' and fieldValue = ?").setParameter(0,type).uniqueResult();
				if(StringUtils.isNotBlank(url)) {
					session.createSQLQuery("update uflo_process set start_process_url_ = ? where id_ = ?")
					.setParameter(0,url)
					.setParameter(1,task.getProcessId())
					.executeUpdate();
					
					session.createSQLQuery("update uflo_task set url_ = ? ,DESCRIPTION_ = ? where root_process_instance_id_ = ?")
						.setParameter(0, url)
						.setParameter(1,type)
						.setParameter(2,rootProcessInstanceId)
						.executeUpdate();
				}else if (StringUtils.isNotBlank(globalUrl)){
					session.createSQLQuery("update uflo_process set start_process_url_ = ? where id_ = ?")
					.setParameter(0, globalUrl)
					.setParameter(1, task.getProcessId())
					.executeUpdate();
					session.createSQLQuery("update uflo_task set url_ = ? ,DESCRIPTION_ = ? where root_process_instance_id_ = ?")
						.setParameter(0, globalUrl)
						.setParameter(1,type)
						.setParameter(2,rootProcessInstanceId)
						.executeUpdate();
				}
			}
			
		}
		
		// Writes the business type into the description of every task under the root, including
		// tasks that already had a URL.
		session.createSQLQuery("update uflo_task set DESCRIPTION_ = ? where root_process_instance_id_ = ?")
			.setParameter(0, type)
			.setParameter(1,rootProcessInstanceId)
			.executeUpdate();
		// The list was loaded before the native updates, and native SQL does not refresh loaded
		// entities, so these objects still show the old url and description.
		return taskList;
	}
}
