/*
 * Runs the commonAudit process end to end through the audit services. start opens an instance as
 * user 930100_01 and returns its root id. Each test then logs in as the approver 100000_9301 or
 * the signer 100000_9302 and acts on the open tasks that openTasks finds in uflo_task. Results are
 * checked through the returned WorkFlowResult, the PC and mobile lists, and the uflo tables
 * directly. Each call acts as the user of the latest login, so the order of logins and calls
 * decides who an action is done as.
 */
package com.selbelor.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.bstek.uflo.service.ProcessService;
import com.selbelor.TestHelper;
import com.selbelor.enumerate.AuditStatusEnum;
import com.selbelor.mobile.service.AuditMobileService;
import com.selbelor.uflo.IAuditFlowService;
import com.selbelor.uflo.IWorkFlowService;
import com.selbelor.uflo.model.UfloProcess;
import com.selbelor.uflo.model.UfloProcessInstance;
import com.selbelor.uflo.model.UfloTask;
import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.vo.PageListVO;
import com.selbelor.web.filter.ContextFilter;

/**
 * The workflow engine and the audit center through the program's beans: the shipped process
 * commonAudit (deployed here), started by a user of account 930100, approved by 100000_9301 (role
 * wfAuditor) and countersigned by 100000_9302 (role wfSigner).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class WorkflowEngineTest {

	/**
	 * Static, so the process is deployed once per run of this class rather than before every test;
	 * each test gets a new instance, which would reset an instance field.
	 */
	private static boolean deployed;

	@Autowired
	private ProcessService processService;
	@Autowired
	private IAuditFlowService auditFlowService;
	@Autowired
	private IWorkFlowService workFlowService;
	@Autowired
	private AuditMobileService auditMobileService;
	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;
	private JdbcTemplate jdbcTemplate;

	@Before
	public void deploy() throws Exception {
		jdbcTemplate = new JdbcTemplate(dataSource);
		// Deployed while logged in as 100000_9301; the first test checks that the process is
		// recorded for account 100000.
		if (!deployed) {
			as("100000", "9301");
			processService.deployProcess(getClass().getResourceAsStream("/uflo/commonAudit.uflo.xml"));
			deployed = true;
		}
	}

	private void as(String elsAccount, String elsSubAccount) {
		TestHelper.login(elsAccount, elsSubAccount);
	}

	/**
	 * The promoter is 930100_01. The start must answer IN_AUDIT, and the root process instance id
	 * it returns keys every later query and action.
	 */
	private long start(String businessId) {
		as("930100", "01");
		UfloProcess process = new UfloProcess();
		process.setProcessName("commonAudit");
		process.setBusinessId(businessId);
		process.setSubject("test " + businessId);
		WorkFlowResult result = (WorkFlowResult) auditFlowService.startProcessByName(process).getEntity();
		assertEquals(AuditStatusEnum.IN_AUDIT.getValue(), result.getAuditStatus());
		return result.getRootProcessInstanceId();
	}

	private List<Long> openTasks(long root, String assignee) {
		// Finds the tasks still open for an assignee written as account_subaccount, oldest first,
		// so get(0) is the earliest open task.
		return jdbcTemplate.queryForList("select ID_ from uflo_task where ROOT_PROCESS_INSTANCE_ID_ = ? and ASSIGNEE_ = ?"
				+ " and STATE_ not in ('Completed', 'Rollback') order by ID_", Long.class, root, assignee);
	}

	/**
	 * Only the task id and opinion are set; callers add an assignee or a task name where the
	 * action needs one.
	 */
	private UfloTask task(Long taskId, String opinion) {
		UfloTask task = new UfloTask();
		task.setTaskId(taskId);
		task.setOpinion(opinion);
		return task;
	}

	private Object entity(Response response) {
		return response.getEntity();
	}

	@Test
	public void deployedProcessIsRecordedForTheAccount() {
		assertTrue(jdbcTemplate.queryForObject("select count(1) from uflo_process_business where elsAccount = '100000'"
				+ " and processName = 'commonAudit'", Integer.class) > 0);
	}

	@Test
	public void startedProcessShowsInTheApproversTodoListOnPcAndMobile() {
		long root = start("T13-TODO-" + System.nanoTime());
		as("100000", "9301");
		PageListVO page = (PageListVO) entity(auditFlowService.todoList(new UfloTask()));
		assertTrue(page.getRows().stream().anyMatch(t -> ((UfloTask) t).getRootProcessInstanceId() == root));
		// Removes the login context first, so the mobile call is checked without it and takes the
		// user from its JSON argument; its total must equal the PC total.
		ContextFilter.context.remove();
		PageListVO mobile = (PageListVO) entity(auditMobileService.getTodoList("100000", null,
				"{\"elsAccount\":\"100000\",\"elsSubAccount\":\"9301\"}"));
		assertEquals(page.getTotal(), mobile.getTotal());
	}

	@Test
	public void passThroughBothStepsEndsTheInstance() {
		long root = start("T13-PASS-" + System.nanoTime());
		as("100000", "9301");
		auditFlowService.auditPass(task(openTasks(root, "100000_9301").get(0), "ok"));
		as("100000", "9302");
		// The countersign pass ends the process and answers AUDIT_PASS, and the history row then
		// has an END_DATE_.
		WorkFlowResult last = (WorkFlowResult) entity(auditFlowService.auditPass(task(openTasks(root, "100000_9302").get(0), "ok")));
		assertEquals(AuditStatusEnum.AUDIT_PASS.getValue(), last.getAuditStatus());
		PageListVO done = (PageListVO) entity(auditFlowService.doneList(new UfloTask()));
		ContextFilter.context.remove();
		PageListVO mobile = (PageListVO) entity(auditMobileService.getDoneList("100000", null,
				"{\"elsAccount\":\"100000\",\"elsSubAccount\":\"9302\"}"));
		assertTrue(mobile.getTotal() > 0);
		assertEquals(done.getTotal(), mobile.getTotal());
		assertNotNull(jdbcTemplate.queryForObject("select END_DATE_ from uflo_his_process_instance where PROCESS_INSTANCE_ID_ = ?",
				java.util.Date.class, root));
	}

	@Test
	public void rejectCancelsTheTaskAndEndsTheInstance() {
		long root = start("T13-REJ-" + System.nanoTime());
		as("100000", "9301");
		// A reject at the first step leaves that task Canceled in history and no running instance
		// under the root.
		auditFlowService.auditReject(task(openTasks(root, "100000_9301").get(0), "no"));
		assertEquals("Canceled", jdbcTemplate.queryForObject("select STATE_ from uflo_his_task where ROOT_PROCESS_INSTANCE_ID_ = ?"
				+ " and NODE_NAME_ = '审批'", String.class, root));
		assertEquals(0, (int) jdbcTemplate.queryForObject("select count(1) from uflo_process_instance where ROOT_ID_ = ?", Integer.class, root));
	}

	@Test
	public void rollbackReturnsTheCountersignToTheApproval() {
		long root = start("T13-RB-" + System.nanoTime());
		as("100000", "9301");
		auditFlowService.auditPass(task(openTasks(root, "100000_9301").get(0), "ok"));
		UfloTask sign = task(openTasks(root, "100000_9302").get(0), "back");
		// From the countersign task, the node 审批 is a rollback target. Naming it as the task name
		// sends the task back, giving 9301 one open task again.
		assertTrue(((List<?>) entity(auditFlowService.listRollbackNode(sign))).contains("审批"));
		sign.setTaskName("审批");
		auditFlowService.rollback(sign);
		assertEquals(1, openTasks(root, "100000_9301").size());
	}

	@Test
	public void transferQuizAndReplyMoveTheTask() {
		long root = start("T13-TQ-" + System.nanoTime());
		as("100000", "9301");
		UfloTask quiz = task(openTasks(root, "100000_9301").get(0), "why?");
		quiz.setAssignee("100000_9302");
		// The quiz asks 100000_9302, which opens a task for 9302 on the same root; the reply is
		// stored in uflo_question under that task id.
		auditFlowService.quizTask(quiz);
		Long asked = openTasks(root, "100000_9302").get(0);
		as("100000", "9302");
		// the asked user finds the question among the tasks to do
		PageListVO todo = (PageListVO) entity(auditFlowService.todoList(new UfloTask()));
		assertTrue(todo.getRows().stream().anyMatch(t -> asked.equals(((UfloTask) t).getTaskId())));
		assertTrue((Integer) entity(auditFlowService.countTodoTask(new UfloTask())) > 0);
		auditFlowService.replyTask(task(asked, "because"));
		assertEquals("because", jdbcTemplate.queryForObject("select replyContent from uflo_question where replyTaskId = ?", String.class, asked));
		as("100000", "9301");
		// 9301 still has its open task. Transferring it leaves 9302 holding one open task and 9301
		// none.
		UfloTask transfer = task(openTasks(root, "100000_9301").get(0), "yours");
		transfer.setAssignee("100000_9302");
		auditFlowService.transferTask(transfer);
		assertEquals(1, openTasks(root, "100000_9302").size());
		assertEquals(0, openTasks(root, "100000_9301").size());
	}

	@Test
	public void countersignAddsASigner() {
		long root = start("T13-CS-" + System.nanoTime());
		as("100000", "9301");
		auditFlowService.auditPass(task(openTasks(root, "100000_9301").get(0), "ok"));
		UfloTask sign = task(openTasks(root, "100000_9302").get(0), null);
		sign.setAssignee("100000_9301");
		// Adding 9301 as a signer on the countersign step gives it one open task.
		auditFlowService.addCountersign(sign);
		assertEquals(1, openTasks(root, "100000_9301").size());
	}

	@Test
	public void cancelByThePromoterWithdrawsTheInstance() {
		long root = start("T13-CAN-" + System.nanoTime());
		// cancelTask takes the root id and the promoter written as account_subaccount. Withdrawing
		// answers UN_AUDIT and leaves no task rows.
		WorkFlowResult result = workFlowService.cancelTask(root, "930100_01");
		assertEquals(AuditStatusEnum.UN_AUDIT.getValue(), result.getAuditStatus());
		assertEquals(0, (int) jdbcTemplate.queryForObject("select count(1) from uflo_task where ROOT_PROCESS_INSTANCE_ID_ = ?", Integer.class, root));
	}

	@Test
	public void terminationEndsTheInstance() {
		long root = start("T13-TERM-" + System.nanoTime());
		UfloProcessInstance instance = new UfloProcessInstance();
		instance.setRootId(root);
		// Termination needs only the root id. It answers AUDIT_TERMINATE, and the first task is
		// recorded as Terminated.
		WorkFlowResult result = (WorkFlowResult) entity(auditFlowService.terminationInstance(instance));
		assertEquals(AuditStatusEnum.AUDIT_TERMINATE.getValue(), result.getAuditStatus());
		assertEquals("Terminated", jdbcTemplate.queryForObject("select STATE_ from uflo_his_task where ROOT_PROCESS_INSTANCE_ID_ = ?"
				+ " and NODE_NAME_ = '审批'", String.class, root));
	}

	@Test
	public void historiesAndCountsAnswer() {
		long root = start("T13-HIS-" + System.nanoTime());
		as("930100", "01");
		// The promoter's history holds at least this instance, and auditHistory by root has one
		// entry right after the start.
		PageListVO his = (PageListVO) entity(auditFlowService.listHistoryInstances(new UfloProcessInstance()));
		assertTrue(his.getTotal() > 0);
		UfloTask byRoot = new UfloTask();
		byRoot.setRootProcessInstanceId(root);
		assertEquals(1, ((List<?>) entity(auditFlowService.auditHistory(byRoot))).size());
		as("100000", "9301");
		int todo = (Integer) entity(auditFlowService.countTodoTask(new UfloTask()));
		assertTrue(todo > 0);
	}

	@Test
	public void batchPassAndRejectCallTheSupplierCallback() {
		// Points the commonAudit business record at supplierAuditCallbackService in group
		// supplier. The checks below expect finishing an instance to update the supplier row whose
		// fbk11 equals the business id.
		jdbcTemplate.update("update uflo_process_business set interfaceGroup = 'supplier', interfaceService = 'supplierAuditCallbackService'"
				+ " where processName = 'commonAudit'");
		String pass = "T13-BP-" + System.nanoTime(), reject = "T13-BR-" + System.nanoTime();
		// Both rows start at auditStatus 2, and fbk11 holds the full business id. toElsAccount is
		// the last 12 characters of that id, for example T13-BP-123456789012345 gives
		// 456789012345.
		jdbcTemplate.update("insert into supplier_master_data (elsAccount, toElsAccount, fbk11, auditStatus) values (?, ?, ?, '2'), (?, ?, ?, '2')",
				"930100", pass.substring(pass.length() - 12), pass, "930100", reject.substring(reject.length() - 12), reject);
		long rootPass = start(pass), rootReject = start(reject);
		as("100000", "9301");
		UfloTask batch = new UfloTask();
		batch.setIds(Arrays.asList(openTasks(rootPass, "100000_9301").get(0)));
		// Batch pass takes task ids. The pass instance needs two calls, one per step, while one
		// reject ends the other instance, giving auditStatus 0 and 3.
		auditFlowService.batchAuditPass(batch);
		batch.setIds(Arrays.asList(openTasks(rootPass, "100000_9302").get(0)));
		auditFlowService.batchAuditPass(batch);
		batch.setIds(Arrays.asList(openTasks(rootReject, "100000_9301").get(0)));
		auditFlowService.batchAuditReject(batch);
		assertEquals("0", jdbcTemplate.queryForObject("select auditStatus from supplier_master_data where fbk11 = ?", String.class, pass));
		assertEquals("3", jdbcTemplate.queryForObject("select auditStatus from supplier_master_data where fbk11 = ?", String.class, reject));
	}
}
