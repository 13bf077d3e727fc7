/*
 * Exercises AlertService on a fresh account with sub-account 1002 and two active register codes,
 * both inserted by SQL. Alerts are saved inactive, read back and previewed. isValid is set to Y
 * only around a run and back to N right after it. Results are read from els_msg and from the mails
 * TestHelper reports for the sub-account's address.
 */
package com.selbelor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.selbelor.TestHelper;
import com.selbelor.service.AlertService;
import com.selbelor.vo.AlertConfigVO;
import com.selbelor.vo.AlertResultVO;
import com.selbelor.vo.PageListVO;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class AlertServiceTest {

	@Autowired
	private AlertService alertService;
	@Autowired
	private javax.sql.DataSource masterDataSource;

	/**
	 * jdbc and els are set by data, so each test must call data first.
	 */
	private JdbcTemplate jdbc;
	private String els;

	private void data() {
		jdbc = new JdbcTemplate(masterDataSource);
		els = "al" + System.nanoTime() % 100000000;
		// This email is the address whose mails the first test checks.
		jdbc.update("insert into els_subaccount_info (elsAccount, elsSubAccount, elsSubAccountPassword, email, isDel) values (?, '1002', 'x', ?, 0)", els, els + "@selbelor.local");
		// The two codes, A<els> and B<els>, both have codeStatus 1 and are created by 1002.
		jdbc.update("insert into els_register_code (createEls, createUser, registerCode, codeStatus) values (?, '1002_tester', ?, 1), (?, '1002_tester', ?, 1)",
				els, "A" + els, els, "B" + els);
	}

	/**
	 * Saves an inactive, self-targeted alert repeating every 24 hours. It returns the alertId that
	 * updateAlertConfig leaves on the VO.
	 */
	private String alert(String businessType, String conditions, String content) {
		AlertConfigVO vo = new AlertConfigVO();
		vo.setElsAccount(els);
		vo.setBusinessType(businessType);
		vo.setAlertConditions(conditions);
		vo.setAlertContent(content);
		vo.setAlertTarget("self");
		vo.setFrequency(24);
		vo.setFrequencyUnit("hour");
		vo.setIsValid("N");
		alertService.updateAlertConfig(vo);
		return vo.getAlertId();
	}

	@Test
	public void hitsArePreviewedAndTheRunStoresAMessageAndSendsAMail() throws Exception {
		data();
		// The conditions are an SQL fragment, and {businessId} in the content is replaced by each
		// hit's ID, so code A<els> yields the message "code A<els>".
		String alertId = alert("registerCode", "AND codeStatus = 1", "code {businessId}");
		AlertConfigVO read = (AlertConfigVO) alertService.readAlertConfig(alertId).getEntity();
		assertEquals("self", read.getAlertTarget());
		AlertConfigVO preview = new AlertConfigVO();
		preview.setElsAccount(els);
		preview.setBusinessType("registerCode");
		preview.setAlertConditions("AND codeStatus = 1");
		// The preview runs the type and conditions without a saved alert, and its first row is
		// code A.
		List<?> rows = ((PageListVO) alertService.monitorAlertConfig(preview).getEntity()).getRows();
		assertEquals("A" + els, ((AlertResultVO) rows.get(0)).getPurchaseBusinessId());

		jdbc.update("update els_alert_config set isValid = 'Y' where alertId = ?", alertId);
		TestHelper.mails(els + "@selbelor.local", 0);
		alertService.runAlert(els, alertId);
		jdbc.update("update els_alert_config set isValid = 'N' where alertId = ?", alertId);
		assertEquals("code A" + els, jdbc.queryForObject("select msgContent from els_msg where toElsAccount = ? and toElsSubAccount = '1002' and businessID = ? limit 1",
				String.class, els, "A" + els));

		// Two hits are expected to produce at least two mails. The subject is checked only when
		// some came back, and the size assertion after it decides.
		List<String> subjects = TestHelper.mails(els + "@selbelor.local", 2);
		if (!subjects.isEmpty()) {
			assertEquals("示例平台预警服务", subjects.get(0));
		}
		assertTrue(subjects.size() >= 2);
	}

	/** The invoice adapter sends one message per receiver listing its invoices, and the alerts after it still run. */
	@Test
	public void invoiceHitsGoThroughTheAdapterAndLaterAlertsStillRun() {
		data();
		// no invoice tables here: the type reads the register codes as invoices
		jdbc.update("replace into els_alert_type (businessType, initSql) values ('quickInvoice', ?)",
				"SELECT registerCode AS purchaseBusinessId, '1002' AS purchaseElsSubAccount FROM els_register_code WHERE createEls = '{elsAccount}'");
		// ORDER BY id in the conditions puts A before B in the listed message.
		String invoice = alert("quickInvoice", "AND codeStatus = 1 ORDER BY id", "invoices {businessId}");
		String after = alert("registerCode", "AND codeStatus = 1", "code {businessId}");
		// Backdating createDate makes the invoice alert the older of the two.
		jdbc.update("update els_alert_config set createDate = '2000-01-01' where alertId = ?", invoice);
		jdbc.update("update els_alert_config set isValid = 'Y' where elsAccount = ?", els);
		alertService.runAlert(els);
		jdbc.update("update els_alert_config set isValid = 'N' where elsAccount = ?", els);
		jdbc.update("delete from els_alert_type where businessType = 'quickInvoice'");

		// The adapter sends one message per receiver that lists all its hits joined by a comma:
		// "invoices A<els>,B<els>".
		assertEquals("invoices A" + els + ",B" + els, jdbc.queryForObject(
				"select msgContent from els_msg where toElsAccount = ? and businessType = 'quickInvoice' limit 1", String.class, els));
		// Both alerts get a lastRunTime. The registerCode alert stores one message per hit, so at
		// least two.
		assertTrue(jdbc.queryForObject("select lastRunTime is not null from els_alert_config where alertId = ?", Boolean.class, invoice));
		assertTrue(jdbc.queryForObject("select count(*) from els_msg where toElsAccount = ? and businessType = 'registerCode'", Integer.class, els) >= 2);
		assertTrue(jdbc.queryForObject("select lastRunTime is not null from els_alert_config where alertId = ?", Boolean.class, after));
	}
}
