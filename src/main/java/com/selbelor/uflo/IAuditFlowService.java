package com.selbelor.uflo;

import com.selbelor.uflo.model.UfloProcess;
import com.selbelor.uflo.model.UfloProcessInstance;
import com.selbelor.uflo.model.UfloTask;
import com.selbelor.uflo.model.UfloUser;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("/IAuditFlowService")
@Produces("application/json")
@Api(value = "/IAuditFlowService", description = "审批工作流接口")
public interface IAuditFlowService {

	/**
	 * Documented as the caller's own pending tasks; the UfloTask body carries the query filters.
	 */
	@POST
	@Path("/todoList")
	@ApiOperation(value = "我的待办任务", httpMethod = "POST", response = Response.class)
	Response todoList(@ApiParam UfloTask task);

	/**
	 * Documented as all pending tasks, in contrast to the caller-only list above; it takes the
	 * same UfloTask filter shape.
	 */
	@POST
	@Path("/todoAllList")
	@ApiOperation(value = "所有待办任务", httpMethod = "POST", response = Response.class)
	Response todoAllList(@ApiParam UfloTask task);

	/**
	 * Documented as tasks the caller has already handled.
	 */
	@POST
	@Path("/doneList")
	@ApiOperation(value = "我的已办任务", httpMethod = "POST", response = Response.class)
	Response doneList(@ApiParam UfloTask task);

	@POST
	@Path("/listProcess")
	@ApiOperation(value = "流程模板", httpMethod = "POST", response = Response.class)
	Response listProcess(UfloProcess process);

	@POST
	@Path("/processName")
	@ApiOperation(value = "流程名称", httpMethod = "POST", response = Response.class)
	Response processName(UfloProcess process);

	/**
	 * auditPass and auditReject act on one task described by the UfloTask body; batchAuditPass and
	 * batchAuditReject below are their documented multi-task forms.
	 */
	@POST
	@Path("/auditPass")
	@ApiOperation(value = "审批通过", httpMethod = "POST", response = Response.class)
	Response auditPass(UfloTask task);

	@POST
	@Path("/auditReject")
	@ApiOperation(value = "审批拒绝", httpMethod = "POST", response = Response.class)
	Response auditReject(UfloTask task);

	/**
	 * Documented as listing the nodes a process can be rolled back to, which is what rollback
	 * below is described as targeting.
	 */
	@POST
	@Path("/listRollbackNode")
	@ApiOperation(value = "流程回退节点", httpMethod = "POST", response = Response.class)
	Response listRollbackNode(UfloTask task);

	@POST
	@Path("/rollback")
	@ApiOperation(value = "回退节点", httpMethod = "POST", response = Response.class)
	Response rollback(UfloTask task);

	@POST
	@Path("/transferTask")
	@ApiOperation(value = "转交", httpMethod = "POST", response = Response.class)
	Response transferTask(UfloTask task);

	/**
	 * listUsers and listAllUsers share the same ApiOperation label, so the generated docs tell
	 * them apart only by path.
	 */
	@POST
	@Path("/listUsers")
	@ApiOperation(value = "指派人", httpMethod = "POST", response = Response.class)
	Response listUsers(UfloUser user);

	@POST
	@Path("/listAllUsers")
	@ApiOperation(value = "指派人", httpMethod = "POST", response = Response.class)
	Response listAllUsers(UfloUser user);

	@POST
	@Path("/auditHistory")
	@ApiOperation(value = "审批历史", httpMethod = "POST", response = Response.class)
	Response auditHistory(UfloTask task);

	@POST
	@Path("/doneHistoryManage")
	@ApiOperation(value = "审批记录管理", httpMethod = "POST", response = Response.class)
	Response doneHistoryManage(UfloTask task);

	@POST
	@Path("/batchAuditPass")
	@ApiOperation(value = "批量通过", httpMethod = "POST", response = Response.class)
	Response batchAuditPass(UfloTask task);

	@POST
	@Path("/batchAuditReject")
	@ApiOperation(value = "批量拒绝", httpMethod = "POST", response = Response.class)
	Response batchAuditReject(UfloTask task);

	/**
	 * listInstances, listHistoryInstances, allInstances and allHistoryInstances all take a
	 * UfloProcessInstance body, described as current versus historical instances and mine versus
	 * all.
	 */
	@POST
	@Path("/listInstances")
	@ApiOperation(value = "流程实例", httpMethod = "POST", response = Response.class)
	Response listInstances(UfloProcessInstance processInstance);

	@POST
	@Path("/startProcessByName")
	@ApiOperation(value = "启动流程根据名字", httpMethod = "POST", response = Response.class)
	Response startProcessByName(UfloProcess process);

	@POST
	@Path("/listHistoryInstances")
	@ApiOperation(value = "历史流程实例", httpMethod = "POST", response = Response.class)
	Response listHistoryInstances(UfloProcessInstance processInstance);

	@POST
	@Path("/addCountersign")
	@ApiOperation(value = "加签", httpMethod = "POST", response = Response.class)
	Response addCountersign(UfloTask task);

	@POST
	@Path("/countTodoTask")
	@ApiOperation(value = "查询待办任务数量", httpMethod = "POST", response = Response.class)
	Response countTodoTask(UfloTask task);

	@POST
	@Path("/allInstances")
	@ApiOperation(value = "所有流程实例", httpMethod = "POST", response = Response.class)
	Response allInstances(UfloProcessInstance processInstance);

	@POST
	@Path("/allHistoryInstances")
	@ApiOperation(value = "所有历史流程实例", httpMethod = "POST", response = Response.class)
	Response allHistoryInstances(UfloProcessInstance processInstance);

	@POST
	@Path("/listAssignee")
	@ApiOperation(value = "查询已审批的人员", httpMethod = "POST", response = Response.class)
	Response listAssignee(UfloTask task);

	@POST
	@Path("/quizTask")
	@ApiOperation(value = "审批询问", httpMethod = "POST", response = Response.class)
	Response quizTask(UfloTask task);

	@POST
	@Path("/replyTask")
	@ApiOperation(value = "审批回答", httpMethod = "POST", response = Response.class)
	Response replyTask(UfloTask task);

	/**
	 * The only GET; replyTaskId is bound from the last URL segment, so a segment that is not a
	 * valid Long fails JAX-RS parameter conversion before this method runs.
	 */
	@GET
	@Path("/getQuizContent/{replyTaskId}")
	@ApiOperation(value = "获取提问内容", httpMethod = "GET", response = Response.class)
	Response getQuizContent(@PathParam("replyTaskId") Long replyTaskId);

	@POST
	@Path("/terminationInstance")
	@ApiOperation(value = "终止流程", httpMethod = "POST", response = Response.class)
	Response terminationInstance(UfloProcessInstance processInstance);

	/**
	 * A void JAX-RS method answers with an empty 204 response; it takes no body and has no
	 * ApiOperation entry.
	 */
	@POST
	@Path("/todoListForTime")
	void todoListForTime();

	/**
	 * This and auditHistoryByBusinessId carry no ApiOperation description, and both take a
	 * UfloTask body like auditHistory.
	 */
	@POST
	@Path("/auditHistoryByRootProcessInstanceId")
	Response auditHistoryByRootProcessInstanceId(UfloTask task);

	@POST
	@Path("/auditHistoryByBusinessId")
	Response auditHistoryByBusinessId(UfloTask task);
}
