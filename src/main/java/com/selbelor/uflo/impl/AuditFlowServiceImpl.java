package com.selbelor.uflo.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.mapper.Condition;
import com.bstek.uflo.model.task.TaskState;
import com.selbelor.dao.UfloProcessInstanceMapper;
import com.selbelor.dao.UfloQuestionMapper;
import com.selbelor.dao.UfloTaskMapper;
import com.selbelor.dao.UfloUserMapper;
import com.selbelor.enumerate.BusinessTypeEnum;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.MsgService;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.uflo.IAuditFlowService;
import com.selbelor.uflo.IWorkFlowService;
import com.selbelor.uflo.model.UfloProcess;
import com.selbelor.uflo.model.UfloProcessInstance;
import com.selbelor.uflo.model.UfloQuestion;
import com.selbelor.uflo.model.UfloTask;
import com.selbelor.uflo.model.UfloUser;
import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.PageListVO;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 审批中心: the audit center's REST service over the workflow service (IWorkFlowService) and the task,
 * instance, question and user queries. The acting user is the session's "elsAccount_elsSubAccount"
 * (or, without a session, the body's elsAccount and elsSubAccount).
 */
@Service
public class AuditFlowServiceImpl extends BaseServiceImpl implements IAuditFlowService {

	private static final Logger logger = LoggerFactory.getLogger(AuditFlowServiceImpl.class);

	@Autowired
	private IWorkFlowService workFlowService;

	@Autowired
	private UfloTaskMapper ufloTaskMapper;

	@Autowired
	private UfloProcessInstanceMapper ufloProcessInstanceMapper;

	@Autowired
	private UfloQuestionMapper ufloQuestionMapper;

	@Autowired
	private UfloUserMapper ufloUserMapper;

	@Autowired
	private MsgService msgService;

	/**
	 * The qualifier selects the bean named hibernateTransactionManager; only startProcessByName
	 * uses it, to start a workflow inside a transaction of that manager.
	 */
	@Autowired
	@Qualifier("hibernateTransactionManager")
	private PlatformTransactionManager hibernateTransactionManager;

	@Override
	public Response todoList(UfloTask task) {
		task.setAssignee(currentUser(task));
		page(task);
		return pageList(workFlowService.listTodoTask(task));
	}

	@Override
	public Response todoAllList(UfloTask task) {
		task.setAssignee(null);
		task.setElsAccount(currentAccount(task));
		task.setLstState(todoStates());
		page(task);
		PageHelper.startPage(task.getCurrentPage(), task.getPageSize());
		return pageList(new PageInfo<UfloTask>(ufloTaskMapper.todoAllList(task)));
	}

	@Override
	public Response doneList(UfloTask task) {
		task.setAssignee(currentUser(task));
		page(task);
		return pageList(workFlowService.listDoneTask(task));
	}

	@Override
	public Response listProcess(UfloProcess process) {
		page(process);
		PageHelper.startPage(process.getCurrentPage(), process.getPageSize());
		return pageList(new PageInfo<UfloProcess>(ufloProcessInstanceMapper.listProcess(process)));
	}

	@Override
	public Response processName(UfloProcess process) {
		return Response.ok(ufloProcessInstanceMapper.listProcessName(process)).build();
	}

	@Override
	public Response auditPass(UfloTask task) {
		try {
			return answer(workFlowService.auditPass(currentUser(task), task.getTaskId(), task.getOpinion(), variables(task)));
		} catch (Exception e) {
			return fail("auditPass", e);
		}
	}

	@Override
	public Response auditReject(UfloTask task) {
		try {
			return answer(workFlowService.auditReject(currentUser(task), rootProcessInstanceId(task), task.getOpinion()));
		} catch (Exception e) {
			return fail("auditReject", e);
		}
	}

	@Override
	public Response listRollbackNode(UfloTask task) {
		try {
			return Response.ok(workFlowService.listAvaliableRollbackTaskNode(task.getTaskId())).build();
		} catch (Exception e) {
			return fail("listRollbackNode", e);
		}
	}

	@Override
	public Response rollback(UfloTask task) {
		try {
			return answer(workFlowService.rollbackTask(task.getTaskId(), task.getTaskName(), task.getOpinion(), variables(task)));
		} catch (Exception e) {
			return fail("rollback", e);
		}
	}

	@Override
	public Response transferTask(UfloTask task) {
		try {
			return answer(workFlowService.transferTask(task.getTaskId(), task.getAssignee(), task.getOpinion()));
		} catch (Exception e) {
			return fail("transferTask", e);
		}
	}

	@Override
	public Response listUsers(UfloUser user) {
		Condition condition = Condition.create();
		condition.eq("elsAccount", getElsAccountOrLogin(user.getElsAccount()));
		return users(condition, user);
	}

	@Override
	public Response listAllUsers(UfloUser user) {
		return users(Condition.create(), user);
	}

	/** the users of the condition whose name holds the user's name (when given), by id */
	private Response users(Condition condition, UfloUser user) {
		if (StringUtils.isNotBlank(user.getName())) {
			condition.like("name", user.getName());
		}
		condition.orderBy("id");
		return Response.ok(ufloUserMapper.selectList(condition)).build();
	}

	@Override
	public Response auditHistory(UfloTask task) {
		Condition condition = Condition.create();
		if (StringUtils.isNotBlank(task.getBusinessId())) {
			condition.eq("ut.BUSINESS_ID_", task.getBusinessId());
		} else {
			condition.eq("ut.ROOT_PROCESS_INSTANCE_ID_", rootProcessInstanceId(task));
		}
		condition.orderBy("ut.ID_");
		return Response.ok(ufloTaskMapper.selectHisTask(condition)).build();
	}

	@Override
	public Response doneHistoryManage(UfloTask task) {
		task.setAssignee(null);
		task.setElsAccount(currentAccount(task));
		page(task);
		PageHelper.startPage(task.getCurrentPage(), task.getPageSize());
		return pageList(new PageInfo<UfloTask>(ufloTaskMapper.doneHistoryManage(task)));
	}

	@Override
	public Response batchAuditPass(UfloTask task) {
		try {
			workFlowService.batchCompleteTask(task.getIds(), task.getOpinion(), variables(task));
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
		} catch (Exception e) {
			return fail("batchAuditPass", e);
		}
	}

	@Override
	public Response batchAuditReject(UfloTask task) {
		try {
			workFlowService.batchRejectTask(task.getIds(), task.getOpinion());
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
		} catch (Exception e) {
			return fail("batchAuditReject", e);
		}
	}

	@Override
	public Response listInstances(UfloProcessInstance processInstance) {
		processInstance.setPromoter(currentUser(processInstance));
		return instances(processInstance);
	}

	@Override
	public Response startProcessByName(final UfloProcess process) {
		// The account and sub-account each prefer the session's value and fall back to the body's.
		// They are final so the anonymous callback below can read them.
		final String elsAccount = currentAccount(process);
		final String elsSubAccount = StringUtils.isNotBlank(getCurrentSubAccount()) ? getCurrentSubAccount() : process.getElsSubAccount();
		try {
			// the workflow service starts in the caller's Hibernate transaction
			WorkFlowResult result = new TransactionTemplate(hibernateTransactionManager).execute(new TransactionCallback<WorkFlowResult>() {
				@Override
				public WorkFlowResult doInTransaction(TransactionStatus status) {
					// A runtime exception here makes TransactionTemplate roll back and rethrow, so
					// it reaches the catch below and becomes a FAIL response; a normal return
					// commits.
					return workFlowService.startWorkFlowByName(process.getProcessName(), elsAccount, elsSubAccount,
							process.getSubject(), process.getDescription(), process.getBusinessId(), variables(process.getParams()));
				}
			});
			return answer(result);
		} catch (Exception e) {
			return fail("startProcessByName", e);
		}
	}

	@Override
	public Response listHistoryInstances(UfloProcessInstance processInstance) {
		processInstance.setPromoter(currentUser(processInstance));
		page(processInstance);
		return pageList(workFlowService.listHistoryInstances(processInstance));
	}

	@Override
	public Response addCountersign(UfloTask task) {
		try {
			workFlowService.addCountersign(task);
			return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
		} catch (Exception e) {
			return fail("addCountersign", e);
		}
	}

	@Override
	public Response countTodoTask(UfloTask task) {
		task.setAssignee(currentUser(task));
		task.setLstState(todoStates());
		return Response.ok(ufloTaskMapper.countTodoTask(task)).build();
	}

	@Override
	public Response allInstances(UfloProcessInstance processInstance) {
		processInstance.setPromoter(null);
		processInstance.setElsAccount(currentAccount(processInstance));
		return instances(processInstance);
	}

	@Override
	public Response allHistoryInstances(UfloProcessInstance processInstance) {
		processInstance.setPromoter(null);
		processInstance.setElsAccount(currentAccount(processInstance));
		page(processInstance);
		return pageList(workFlowService.listHistoryInstances(processInstance));
	}

	@Override
	public Response listAssignee(UfloTask task) {
		Condition condition = Condition.create();
		condition.eq("ut.ROOT_PROCESS_INSTANCE_ID_", rootProcessInstanceId(task)).eq("ut.STATE_", TaskState.Completed.name());
		return Response.ok(ufloTaskMapper.selectOwnerList(condition)).build();
	}

	@Override
	public Response quizTask(UfloTask task) {
		// The assignee from the body, not the current user, is passed to quizTask; replyTask
		// instead passes the current user.
		try {
			return answer(workFlowService.quizTask(task.getTaskId(), task.getAssignee(), task.getOpinion()));
		} catch (Exception e) {
			return fail("quizTask", e);
		}
	}

	@Override
	public Response replyTask(UfloTask task) {
		try {
			return answer(workFlowService.replyTask(task.getTaskId(), currentUser(task), task.getOpinion()));
		} catch (Exception e) {
			return fail("replyTask", e);
		}
	}

	@Override
	public Response getQuizContent(Long replyTaskId) {
		UfloQuestion question = new UfloQuestion();
		question.setReplyTaskId(replyTaskId);
		List<UfloQuestion> questions = ufloQuestionMapper.list(question);
		return Response.ok(questions.isEmpty() ? null : questions.get(0)).build();
	}

	@Override
	public Response terminationInstance(UfloProcessInstance processInstance) {
		try {
			return answer(workFlowService.terminationInstance(processInstance));
		} catch (Exception e) {
			return fail("terminationInstance", e);
		}
	}

	/**
	 * 待办提醒: each open task not followed up for a day gets a message to its assignee.
	 */
	@Override
	public void todoListForTime() {
		for (UfloTask task : ufloTaskMapper.todoListForTime()) {
			// Assignees are expected as account_subaccount: 1001_02, for example, gives account
			// 1001 and sub-account 02. A value with fewer than two parts, such as 1001, is skipped
			// without a message.
			String[] to = StringUtils.split(task.getAssignee(), "_");
			if (to == null || to.length < 2) {
				continue;
			}
			// The sender is the promoter, or the assignee when the promoter is null; a sender
			// without an underscore gets a null sub-account.
			String[] from = StringUtils.split(StringUtils.defaultString(task.getPromoter(), task.getAssignee()), "_");
			MsgVO msgVO = new MsgVO();
			msgVO.setElsAccount(from[0]);
			msgVO.setElsSubAccount(from.length > 1 ? from[1] : null);
			msgVO.setToElsAccount(to[0]);
			msgVO.setToElsSubAccount(to[1]);
			msgVO.setFromName(task.getPromoter());
			msgVO.setModule(BusinessTypeEnum.AUDIT.getValue());
			msgVO.setMsgType(BusinessTypeEnum.AUDIT.getValue());
			msgVO.setMsgContent("审批待办提醒：" + StringUtils.defaultString(task.getSubject(), task.getTaskName()));
			msgVO.setMsgUrl(task.getUrl());
			msgVO.setBusinessID(task.getBusinessId());
			msgVO.setBusinessType(BusinessTypeEnum.AUDIT.getValue());
			msgService.sendMsg(msgVO);
		}
	}

	@Override
	public Response auditHistoryByRootProcessInstanceId(UfloTask task) {
		return Response.ok(ufloTaskMapper.auditHistoryByRootProcessInstanceId(task)).build();
	}

	@Override
	public Response auditHistoryByBusinessId(UfloTask task) {
		return Response.ok(ufloTaskMapper.auditHistoryByBusinessId(task)).build();
	}

	private Response instances(UfloProcessInstance processInstance) {
		page(processInstance);
		PageHelper.startPage(processInstance.getCurrentPage(), processInstance.getPageSize());
		return pageList(new PageInfo<UfloProcessInstance>(ufloProcessInstanceMapper.listInstances(processInstance)));
	}

	/**
	 * Builds a new list on every call, so callers may change it; these seven states, Quized
	 * included, are what counts as open here.
	 */
	private List<String> todoStates() {
		List<String> lstState = new ArrayList<String>();
		for (TaskState state : new TaskState[] { TaskState.Created, TaskState.Forwarded, TaskState.InProgress,
				TaskState.Suspended, TaskState.Reserved, TaskState.Ready, TaskState.Quized }) {
			lstState.add(state.name());
		}
		return lstState;
	}

	private String currentAccount(com.selbelor.common.BaseVO vo) {
		return StringUtils.isNotBlank(getLoginElsAccount()) ? getLoginElsAccount() : vo.getElsAccount();
	}

	/**
	 * Joins account and sub-account with an underscore, so 1001 and 02 give 1001_02. Without a
	 * session both parts come from the body, and a null part is written as the text null.
	 */
	private String currentUser(com.selbelor.common.BaseVO vo) {
		if (StringUtils.isNotBlank(getLoginElsAccount())) {
			return getLoginElsAccount() + "_" + getCurrentSubAccount();
		}
		return vo.getElsAccount() + "_" + vo.getElsSubAccount();
	}

	/** the root instance of the task: given, or read from the task */
	private Long rootProcessInstanceId(UfloTask task) {
		if (task.getRootProcessInstanceId() != null) {
			return task.getRootProcessInstanceId();
		}
		List<UfloTask> tasks = ufloTaskMapper.selectTask(Condition.create().eq("ut.ID_", task.getTaskId()));
		if (tasks.isEmpty()) {
			// When no live task has that id, history tasks are searched by TASK_ID_; if both
			// searches are empty the result is null.
			tasks = ufloTaskMapper.selectHisTask(Condition.create().eq("ut.TASK_ID_", task.getTaskId()));
		}
		return tasks.isEmpty() ? null : tasks.get(0).getRootProcessInstanceId();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> variables(String params) {
		// Blank params give null variables rather than an empty map. Non-blank text must be a JSON
		// object, or fastjson throws, and the callers' catch turns that into a FAIL response.
		return StringUtils.isBlank(params) ? null : JSON.parseObject(params, Map.class);
	}

	private Map<String, Object> variables(UfloTask task) {
		return variables(task.getParams());
	}

	private void page(com.selbelor.common.BaseVO vo) {
		// Fills only missing values, page 1 and size 20; values the caller gave, even 0, are kept.
		if (vo.getCurrentPage() == null) {
			vo.setCurrentPage(1);
		}
		if (vo.getPageSize() == null) {
			vo.setPageSize(20);
		}
	}

	private Response pageList(PageInfo<?> pageInfo) {
		return Response.ok(new PageListVO(pageInfo)).build();
	}

	/** the result without uflo's task entities, which are not read outside their session */
	private Response answer(WorkFlowResult result) {
		// The list is cleared on the caller's own result object, so anyone still holding it
		// afterwards sees no tasks.
		result.setTaskList(null);
		return Response.ok(result).build();
	}

	private Response fail(String method, Exception e) {
		// Logs the method name with the stack trace; the error text is the exception's message,
		// which may be null.
		logger.error(method + " failed!", e);
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), e.getMessage());
	}
}
