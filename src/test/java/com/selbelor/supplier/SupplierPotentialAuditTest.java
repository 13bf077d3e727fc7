/*
 * Drives suppliers of a per-test purchaser into potential status through the common audit, and
 * checks the master data row, the workflow task and the ERP vendor record at each step. The
 * @Before method deploys the commonAudit process when needed and writes the register audit config.
 * opt then acts as an approver of account 100000 on the process whose root id the supplier row
 * keeps in stretegyCode. Approvals run in order, 9301 then 9302. Each audit call leaves that
 * approver logged in, so a test logs back in as the purchaser before acting for it again.
 */
package com.selbelor.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONObject;
import com.bstek.uflo.service.ProcessService;
import com.selbelor.TestHelper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.CommonAuditService;
import com.selbelor.supplier.vo.SupplierMasterDataVO;
import com.selbelor.vo.CommonAuditVO;

/**
 * Moving suppliers to potential through the common audit (business type register, bound to potentialTransferAuditAdapter;
 * the shipped process commonAudit, approved by 100000_9301 and countersigned by 100000_9302), and the push to the ERP stand-in.
 */
public class SupplierPotentialAuditTest extends SupplierTestSupport {

	@Autowired
	private CommonAuditService commonAuditService;
	@Autowired
	private ProcessService processService;

	@Before
	public void auditConfiguration() {
		// Runs after the superclass @Before, so jdbc and purchaser are already set. The process is
		// deployed, as 100000_9301, only while no commonAudit row exists for category 100000, and
		// the purchaser session is restored afterwards.
		if (jdbc.queryForObject("select count(1) from uflo_process where NAME_ = 'commonAudit' and CATEGORY_ID_ = '100000'", Integer.class) == 0) {
			as("100000", "9301");
			processService.deployProcess(getClass().getResourceAsStream("/uflo/commonAudit.uflo.xml"));
			as(purchaser, "1001");
		}
		// Maps business type register to commonAudit and potentialTransferAuditAdapter for two
		// accounts: the per-test purchaser and account 100000, under which the approvers act.
		jdbc.update("replace into els_audit_config (elsAccount, businessType, processName, adapterName) values"
				+ " (?, 'register', 'commonAudit', 'potentialTransferAuditAdapter'), ('100000', 'register', 'commonAudit', 'potentialTransferAuditAdapter')", purchaser);
	}

	private void pass(String supplier, String approver) {
		opt(supplier, approver, "pass");
	}

	/**
	 * Logs in as the approver of account 100000 and sends auditType, pass or reject, for the
	 * supplier's running audit. The params JSON names the purchaser, the supplier, fbk1 and the
	 * pay condition 01_N30.
	 */
	private void opt(String supplier, String approver, String auditType) {
		as("100000", approver);
		JSONObject params = new JSONObject();
		params.put("elsAccount", purchaser);
		params.put("toElsAccount", supplier);
		params.put("fbk1", "1001");
		params.put("payConditionCode", "01_N30");
		CommonAuditVO vo = new CommonAuditVO();
		vo.setElsAccount("100000");
		vo.setElsSubAccount(approver);
		vo.setBusinessType("register");
		// The supplier row holds the root process instance id in stretegyCode, the same value the
		// uflo_task query in the first test matches on.
		vo.setRootProcessInstanceId(column("stretegyCode", supplier));
		vo.setAuditType(auditType);
		vo.setParams(params.toJSONString());
		commonAuditService.auditOpt(vo);
	}

	@Test
	public void anUnfamiliarSupplierPassedThroughTheAuditIsPotentialAndInTheErp() throws Exception {
		String supplier = create("unfamiliarSupplier").getToElsAccount();
		SupplierMasterDataVO vo = key(supplier);
		// generateBusinessId answers an entity whose businessId is the number that later shows up
		// as standardNumber.
		String businessId = ((SupplierMasterDataVO) entity(supplierMasterService.generateBusinessId(vo))).getBusinessId();
		// The purchaser account is new for each test, so the number checked here starts with QZ
		// and ends in 0001.
		assertTrue(businessId, businessId.startsWith("QZ") && businessId.endsWith("0001"));
		vo.setFbk2("原材料");
		vo.setPayConditionCode("01_N30");
		supplierMasterService.changeSupplierPotential(vo);
		// Submitting leaves auditStatus 2, fbk42 Y and the business id as standardNumber, and
		// opens one task assigned to 100000_9301.
		assertEquals("2 Y " + businessId, column("concat(auditStatus, ' ', fbk42, ' ', standardNumber)", supplier));
		assertEquals("100000_9301 " + businessId, jdbc.queryForObject("select concat(ASSIGNEE_, ' ', BUSINESS_ID_) from uflo_task where ROOT_PROCESS_INSTANCE_ID_ = ?", String.class,
				column("stretegyCode", supplier)));
		// A second submit while this audit is still running is answered with FAIL.
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(supplierMasterService.changeSupplierPotential(key(supplier))));

		// The countersign task for 9302 only exists once 9301 has passed, so this order is
		// required.
		pass(supplier, "9301");
		pass(supplier, "9302");
		// After both passes the row is potentialSupplier with auditStatus 0, fbk42 back to N, fbk4
		// 1, and fbk35 carrying the fbk2 value given at submit.
		assertEquals("0 potentialSupplier N 1 原材料", column("concat(auditStatus, ' ', firstType, ' ', fbk42, ' ', fbk4, ' ', fbk35)", supplier));
		String kept = TestHelper.erpVendors(supplier);
		// VENDOR_CODE is the vender value set by create, and TERMS_ID is the part of 01_N30 before
		// the underscore.
		assertTrue(kept, kept.contains("\"VENDOR_CODE\":\"V" + supplier + "\"") && kept.contains("\"TERMS_ID\":\"01\""));
	}

	@Test
	public void aRejectedOrCancelledTransferIsSubmittedAgain() throws Exception {
		String supplier = create("unfamiliarSupplier").getToElsAccount();
		supplierMasterService.changeSupplierPotential(key(supplier));
		String first = column("standardNumber", supplier);
		// A reject leaves auditStatus 3 with fbk42 still Y. opt left 100000_9301 logged in, hence
		// the login as the purchaser before resubmitting.
		opt(supplier, "9301", "reject");
		assertEquals("3 Y", column("concat(auditStatus, ' ', fbk42)", supplier));
		as(purchaser, "1001");
		supplierMasterService.changeSupplierPotential(key(supplier));
		String second = column("standardNumber", supplier);
		assertEquals("2", column("auditStatus", supplier));
		// Each resubmission takes a new standard number.
		assertNotEquals(first, second);

		CommonAuditVO cancel = new CommonAuditVO();
		cancel.setElsAccount(purchaser);
		cancel.setElsSubAccount("1001");
		cancel.setToElsAccount(supplier);
		cancel.setBusinessType("register");
		cancel.setRootProcessInstanceId(column("stretegyCode", supplier));
		// Cancel is sent as the purchaser for the current root instance and leaves auditStatus 1,
		// after which the transfer can be submitted once more.
		commonAuditService.cancelAudit(cancel);
		assertEquals("1 Y", column("concat(auditStatus, ' ', fbk42)", supplier));
		supplierMasterService.changeSupplierPotential(key(supplier));
		assertEquals("2", column("auditStatus", supplier));
		assertNotEquals(second, column("standardNumber", supplier));
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(supplierMasterService.changeSupplierPotential(key(supplier))));
	}

	@Test
	public void potentialSuppliersWhosePotentialStatusRanOutGoThroughTheAuditAgain() throws Exception {
		String outOfTime = create("potentialSupplier").getToElsAccount();
		String recent = create("potentialSupplier").getToElsAccount();
		// The two suppliers differ only in fbk43, an old date versus today's date. Only the one
		// with the old date is expected to start an audit again, so exactly one entry comes back.
		jdbc.update("update supplier_master_data set fbk43 = '2020-01-01' where toElsAccount = ?", outOfTime);
		jdbc.update("update supplier_master_data set fbk43 = date_format(curdate(), '%Y-%m-%d') where toElsAccount = ?", recent);
		List<SupplierMasterDataVO> started = entity(supplierMasterService.changeToPotentialSupplier(new SupplierMasterDataVO()));
		assertEquals(1, started.size());
		assertEquals("2 Y " + started.get(0).getBusinessId(), column("concat(auditStatus, ' ', fbk42, ' ', standardNumber)", outOfTime));
		assertEquals("N", column("ifnull(fbk42, 'N')", recent));
	}

	@Test
	public void aSupplierIsSentToTheErpWithItsPayCondition() throws Exception {
		String supplier = create("supplier").getToElsAccount();
		SupplierMasterDataVO vo = key(supplier);
		// Without a pay condition the send fails. With 02_N60 it succeeds, and the vendor record
		// carries TERMS_ID 02, the bank name from fbk3 and the contact name as ATT1, all set in
		// create.
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(supplierMasterService.sendSupplierToERP(vo)));
		vo.setPayConditionCode("02_N60");
		assertEquals(ResponseCodeEnum.SUCCESS.getValue(), status(supplierMasterService.sendSupplierToERP(vo)));
		String kept = TestHelper.erpVendors(supplier);
		assertTrue(kept, kept.contains("\"TERMS_ID\":\"02\"") && kept.contains("\"BANK_NAME\":\"bank one\"") && kept.contains("\"ATT1\":\"owner\""));
	}
}
