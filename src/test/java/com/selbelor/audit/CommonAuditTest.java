/*
 * Drives supplier audits through CommonAuditService on the commonAudit process, changing which
 * sub-account is logged in via TestHelper.login between steps. Before each test, the process is
 * deployed if missing, two business types are mapped to their adapters, and a unique submitter is
 * inserted. Each test files a new supplier, starts the workflow as the submitter, then approves,
 * rejects, cancels or rolls back. Results are read from supplier_master_data and uflo_task. vo()
 * builds every call's payload and picks up the root process instance id that startWorkflow stores
 * in stretegyCode.
 */
package com.selbelor.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.alibaba.fastjson.JSONObject;
import com.bstek.uflo.service.ProcessService;
import com.selbelor.TestHelper;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.service.CommonAuditService;
import com.selbelor.vo.CommonAuditVO;

/**
 * Supplier audits through CommonAuditService on the shipped process commonAudit: submitted by a
 * purchaser sub-account of 100000, approved by 100000_9301 (wfAuditor) and countersigned by
 * 100000_9302 (wfSigner); the audit configuration names the adapter.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class CommonAuditTest {

	@Autowired
	private CommonAuditService commonAuditService;
	@Autowired
	private ProcessService processService;
	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;
	private JdbcTemplate jdbc;
	/**
	 * A new sub-account per test, so mail and task checks see only this test's audits.
	 */
	private String submitter;

	@Before
	public void data() {
		jdbc = new JdbcTemplate(dataSource);
		// Deploys the process, logged in as 9301, only when no commonAudit process exists under
		// category 100000.
		if (jdbc.queryForObject("select count(1) from uflo_process where NAME_ = 'commonAudit' and CATEGORY_ID_ = '100000'", Integer.class) == 0) {
			as("9301");
			processService.deployProcess(getClass().getResourceAsStream("/uflo/commonAudit.uflo.xml"));
		}
		// replace into lets every test rerun the same two mappings without duplicate-key failures.
		jdbc.update("replace into els_audit_config (elsAccount, businessType, processName, adapterName) values"
				+ " ('100000', 't14Qualify', 'commonAudit', 'supplierMasterAuditAdapter'), ('100000', 't14Potential', 'commonAudit', 'potentialTransferAuditAdapter')");
		submitter = "t" + (System.nanoTime() % 100000000);
		// The email makes the submitter reachable by the reject mail.
		jdbc.update("insert into els_subaccount_info (elsAccount, elsSubAccount, name, email, isDel) values ('100000', ?, 'submitter', ?, 0)",
				submitter, submitter + "@selbelor.local");
	}

	private void as(String elsSubAccount) {
		// Every login is for account 100000. The third argument is formed as "user" plus the
		// sub-account.
		TestHelper.login("100000", elsSubAccount, "user" + elsSubAccount);
	}

	/** a supplier filed by 100000 with an enterprise record, a bank account and a purchasing organisation */
	private String supplier(String firstType) {
		// nanoTime keeps the account unique. The vendor code is V plus the account, which the ERP
		// check below looks for.
		String supplier = "S" + System.nanoTime();
		jdbc.update("insert into els_enterprise_info (elsAccount, fullName, shortName, address) values (?, ?, 'S', 'road 1')", supplier, "supplier " + supplier);
		jdbc.update("insert into supplier_master_data (elsAccount, toElsAccount, vender, firstType, supplierName) values ('100000', ?, ?, ?, ?)",
				supplier, "V" + supplier, firstType, "supplier " + supplier);
		jdbc.update("insert into els_supplier_bank_info (elsAccount, toElsAccount, itemNumber, bankAccount) values (?, ?, '1', '62220001')", supplier, supplier);
		return supplier;
	}

	private CommonAuditVO vo(String businessType, String supplier, String sub, String auditType) {
		JSONObject params = new JSONObject();
		params.put("elsAccount", "100000");
		params.put("toElsAccount", supplier);
		params.put("fbk1", submitter);
		// payConditionCode "01_N30" ends up in the ERP as TERMS_ID "01", as the first test checks.
		params.put("fbk8", "YN");
		params.put("payConditionCode", "01_N30");
		params.put("accessOrganizationList", Arrays.asList(new JSONObject().fluentPut("accessOrg", "1000")));
		CommonAuditVO vo = new CommonAuditVO();
		vo.setElsAccount("100000");
		vo.setElsSubAccount(sub);
		vo.setToElsAccount(supplier);
		vo.setBusinessType(businessType);
		vo.setBusinessId("B" + supplier);
		vo.setAuditType(auditType);
		vo.setAuditOpinion(auditType);
		vo.setParams(params.toJSONString());
		// Before startWorkflow this column holds no instance of this audit yet. Built afterwards,
		// the VO carries the root instance id used for task lookups.
		String root = jdbc.queryForObject("select stretegyCode from supplier_master_data where toElsAccount = ?", String.class, supplier);
		vo.setRootProcessInstanceId(root);
		return vo;
	}

	private CommonAuditVO start(String businessType, String supplier) {
		as(submitter);
		commonAuditService.startWorkflow(vo(businessType, supplier, submitter, null));
		// Built again after the start so the returned VO holds the root instance id.
		return vo(businessType, supplier, submitter, null);
	}

	private String column(String column, String supplier) {
		// The column name is spliced into the SQL text, so only column names are passed.
		return jdbc.queryForObject("select " + column + " from supplier_master_data where toElsAccount = ?", String.class, supplier);
	}

	private List<Long> openTasks(String root, String assignee) {
		// Tasks still waiting for the given assignee, which is account and sub-account joined by
		// an underscore.
		return jdbc.queryForList("select ID_ from uflo_task where ROOT_PROCESS_INSTANCE_ID_ = ? and ASSIGNEE_ = ? and STATE_ = 'Created'",
				Long.class, root, assignee);
	}

	@Test
	public void passedStepByStepTheSupplierIsQualifiedAndTheErpHoldsIt() throws Exception {
		String supplier = supplier("potentialSupplier");
		start("t14Qualify", supplier);
		// Start sets auditStatus 2. The first pass leaves firstType unchanged, and only the
		// countersign sets auditStatus 0 and firstType supplier.
		assertEquals("2", column("auditStatus", supplier));
		as("9301");
		commonAuditService.auditOpt(vo("t14Qualify", supplier, "9301", "pass"));
		assertEquals("potentialSupplier", column("firstType", supplier));
		as("9302");
		commonAuditService.auditOpt(vo("t14Qualify", supplier, "9302", "pass"));
		assertEquals("0", column("auditStatus", supplier));
		assertEquals("supplier", column("firstType", supplier));
		String kept = TestHelper.erpVendors(supplier);
		assertTrue(kept, kept.contains("\"VENDOR_CODE\":\"V" + supplier + "\"") && kept.contains("\"TERMS_ID\":\"01\""));
	}

	@Test
	public void rejectMailsTheSubmitter() throws Exception {
		String supplier = supplier("potentialSupplier");
		start("t14Qualify", supplier);
		as("9301");
		// TestHelper.mails is called with 0 before the reject and with 1 after it. The single
		// subject must contain the business id B plus the supplier.
		TestHelper.mails(submitter + "@selbelor.local", 0);
		commonAuditService.auditOpt(vo("t14Qualify", supplier, "9301", "reject"));
		// A reject sets auditStatus 3.
		assertEquals("3", column("auditStatus", supplier));
		String subject = TestHelper.mails(submitter + "@selbelor.local", 1).get(0);
		assertTrue(subject, subject.contains("B" + supplier));
	}

	@Test
	public void cancelByTheSubmitterEndsTheAuditAndOnlyTheLastHandlerMayCancel() {
		String supplier = supplier("potentialSupplier");
		CommonAuditVO started = start("t14Qualify", supplier);
		// Cancelled by the submitter, the audit gets auditStatus 1 and loses every task of its
		// root instance.
		commonAuditService.cancelAudit(started);
		assertEquals("1", column("auditStatus", supplier));
		assertEquals(0, (int) jdbc.queryForObject("select count(1) from uflo_task where ROOT_PROCESS_INSTANCE_ID_ = ?", Integer.class,
				started.getRootProcessInstanceId()));

		CommonAuditVO again = start("t14Qualify", supplier);
		as("9302");
		try {
			// 9302 handled no step, so the cancel throws BusinessException and 9301's approval
			// task stays open.
			commonAuditService.cancelAudit(vo("t14Qualify", supplier, "9302", null));
			fail("cancelled by someone who did not handle the last step");
		} catch (BusinessException e) {
			assertEquals(1, openTasks(again.getRootProcessInstanceId(), "100000_9301").size());
		}
	}

	@Test
	public void rollbackReturnsTheCountersignToTheApproval() {
		String supplier = supplier("potentialSupplier");
		CommonAuditVO started = start("t14Qualify", supplier);
		as("9301");
		commonAuditService.auditOpt(vo("t14Qualify", supplier, "9301", "pass"));
		CommonAuditVO back = vo("t14Qualify", supplier, "9302", null);
		// The rollback targets 9302's open countersign task. "审批" must be among the nodes it may
		// return to, and afterwards 9301 again holds one open task.
		back.setTaskId(String.valueOf(openTasks(started.getRootProcessInstanceId(), "100000_9302").get(0)));
		assertTrue(((List<?>) commonAuditService.findRollbackNodeNameList(back).getEntity()).contains("审批"));
		back.setTaskName("审批");
		commonAuditService.rollbackTask(back);
		assertEquals(1, openTasks(started.getRootProcessInstanceId(), "100000_9301").size());
	}

	@Test
	public void batchMovesRegisteredSuppliersToPotential() {
		String one = supplier("unfamiliarSupplier"), two = supplier("unfamiliarSupplier");
		as(submitter);
		// Starting the batch marks both suppliers with fbk42 "Y". Two batch passes then make them
		// potential suppliers with fbk4 "1" and fbk42 "N".
		commonAuditService.startWorkflowBatch(Arrays.asList(vo("t14Potential", one, submitter, null), vo("t14Potential", two, submitter, null)));
		assertEquals("Y", column("fbk42", one));
		as("9301");
		commonAuditService.auditOptBatch(Arrays.asList(vo("t14Potential", one, "9301", "pass"), vo("t14Potential", two, "9301", "pass")));
		as("9302");
		commonAuditService.auditOptBatch(Arrays.asList(vo("t14Potential", one, "9302", "pass"), vo("t14Potential", two, "9302", "pass")));
		for (String supplier : Arrays.asList(one, two)) {
			assertEquals("potentialSupplier", column("firstType", supplier));
			assertEquals("1", column("fbk4", supplier));
			assertEquals("N", column("fbk42", supplier));
		}
	}
}
