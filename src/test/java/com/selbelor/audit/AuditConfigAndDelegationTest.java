/*
 * Covers the audit configuration and audit delegations of account 931400 through
 * AuditConfigService and AuditAuthService. The services run inside the Spring web context
 * directly. Unique business types and sub-accounts per run keep rows from earlier runs out of the
 * counts.
 */
package com.selbelor.audit;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.common.BaseVO;
import com.selbelor.service.AuditAuthService;
import com.selbelor.service.AuditConfigService;
import com.selbelor.vo.AuditAuthVO;
import com.selbelor.vo.AuditConfigVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.web.filter.ContextFilter;

/** The audit configuration of an account and the audit delegations of its sub-accounts (account 931400). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class AuditConfigAndDelegationTest {

	@Autowired
	private AuditConfigService auditConfigService;
	@Autowired
	private AuditAuthService auditAuthService;

	@Test
	public void aConfigurationIsCreatedOnceChangedListedAndDeleted() throws Exception {
		// Only this test publishes a request, with sub-account 01 in its session. The delegation
		// test sets none.
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("elsSubAccount", "01");
		ContextFilter.context.set(request);
		// Unique per run, so the list below only finds this configuration.
		String type = "t14-" + System.nanoTime();
		AuditConfigVO config = new AuditConfigVO();
		config.setElsAccount("931400");
		config.setBusinessType(type);
		config.setProcessName("commonAudit");
		config.setAdapterName("supplierMasterAuditAdapter");
		auditConfigService.create(config);
		// A second create for the same account and business type is refused with "-100".
		assertEquals("-100", ((BaseVO) auditConfigService.create(config).getEntity()).getStatusCode());
		config.setAdapterName("potentialTransferAuditAdapter");
		auditConfigService.update(config);
		AuditConfigVO query = new AuditConfigVO();
		query.setElsAccount("931400");
		query.setBusinessType(type);
		List<?> rows = ((PageListVO) auditConfigService.findPageList(query).getEntity()).getRows();
		// The update replaced the adapter in place, so the listed row carries the new adapter.
		assertEquals("potentialTransferAuditAdapter", ((AuditConfigVO) rows.get(0)).getAdapterName());
		auditConfigService.delete(config);
		assertEquals(0, ((PageListVO) auditConfigService.findPageList(query).getEntity()).getTotal());
	}

	private AuditAuthVO delegation(String sub, String target, String from, String to) throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		AuditAuthVO vo = new AuditAuthVO();
		vo.setElsAccount("931400");
		vo.setElsSubAccount(sub);
		vo.setTargetElsSubAccount(target);
		vo.setStartDate(day.parse(from));
		vo.setEndDate(day.parse(to));
		return vo;
	}

	@Test
	public void aDelegationOverlappingAnotherOfTheSameSubAccountIsRefused() throws Exception {
		// A fresh sub-account, so earlier runs' delegations do not overlap.
		String sub = "d" + (System.nanoTime() % 100000000);
		AuditAuthVO january = (AuditAuthVO) auditAuthService.saveAuditAuth(delegation(sub, "02", "2030-01-01", "2030-01-31")).getEntity();
		// A successful save answers the stored VO. This span overlaps January and answers 1
		// instead.
		assertEquals(1, auditAuthService.saveAuditAuth(delegation(sub, "03", "2030-01-20", "2030-02-10")).getEntity());
		AuditAuthVO march = (AuditAuthVO) auditAuthService.saveAuditAuth(delegation(sub, "03", "2030-03-01", "2030-03-31")).getEntity();
		// March moved to start mid-January overlaps the January delegation, so the update also
		// answers 1.
		AuditAuthVO moved = delegation(sub, "03", "2030-01-15", "2030-03-31");
		moved.setAuditAuthId(march.getAuditAuthId());
		assertEquals(1, auditAuthService.updateAuditAuth(moved).getEntity());

		// Only account and sub-account matter for these lookups. Both stored delegations come
		// back, with March first.
		AuditAuthVO mine = delegation(sub, null, "2030-01-01", "2030-01-01");
		PageListVO page = (PageListVO) auditAuthService.readAuditAuth(mine).getEntity();
		assertEquals(2, page.getTotal());
		assertEquals(march.getAuditAuthId(), ((AuditAuthVO) page.getRows().get(0)).getAuditAuthId());
		// After January is deleted, one delegation is left.
		auditAuthService.delAuditAuth(january);
		assertEquals(1, ((List<?>) auditAuthService.queryAuditAuth(mine).getEntity()).size());
	}
}
