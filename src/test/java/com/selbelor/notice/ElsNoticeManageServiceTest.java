/*
 * Takes a supplier notice from draft to invalidation through ElsNoticeManageService. A purchaser
 * writes a notice for two suppliers with a view limit of 2 and releases it. Supplier A's lists
 * then show the count falling with each view until the notice no longer appears, while B's count
 * stays untouched. Invalidating the notice removes it from B's list too.
 */
package com.selbelor.notice;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.service.ElsNoticeManageService;
import com.selbelor.vo.ElsNoticeNPSVO;
import com.selbelor.vo.PageListVO;

/** Supplier notices: written, released to two suppliers, viewed down to none, invalidated. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class ElsNoticeManageServiceTest {

	@Autowired
	private ElsNoticeManageService elsNoticeManageService;

	/**
	 * As the numbers below show, fbk3 N lists the notice without counting a view, while null
	 * counts one.
	 */
	private PageListVO supplierList(String purchaser, String supplier, String fbk3) {
		ElsNoticeNPSVO query = new ElsNoticeNPSVO();
		query.setElsAccount(purchaser);
		query.setToElsAccount(supplier);
		query.setFbk3(fbk3);
		return (PageListVO) elsNoticeManageService.queryNoticeSupplier(query).getEntity();
	}

	@Test
	public void supplierNoticeIsReleasedViewedAndInvalidated() {
		// Fresh eight-digit accounts keep this test's rows apart from those of other runs.
		String purchaser = NoticeSession.account("65");
		String supplierA = NoticeSession.account("66");
		String supplierB = NoticeSession.account("67");
		NoticeSession.login(purchaser, "1001");

		ElsNoticeNPSVO draft = new ElsNoticeNPSVO();
		draft.setElsAccount(purchaser);
		draft.setToElsAccount(supplierA + "," + supplierB);
		draft.setTitle("Audit next week");
		draft.setTimes("2");
		elsNoticeManageService.updateNotice(draft);
		// The generated number is 10000000 followed by the purchaser account, and updateNotice
		// writes it back into draft.
		String noticeNumber = "10000000" + purchaser;
		assertEquals(noticeNumber, draft.getNoticeNumber());
		// Suppliers cannot see a draft until it is released.
		assertEquals(0, supplierList(purchaser, supplierA, "N").getTotal()); // not released yet

		ElsNoticeNPSVO release = new ElsNoticeNPSVO();
		release.setElsAccount(purchaser);
		release.setNoticeNumber(noticeNumber);
		release.setToElsAccount(supplierA + "," + supplierB);
		release.setTimes("2");
		release.setType("send");
		elsNoticeManageService.release(release);

		// First counted view: two were allowed, so the row reports 1 remaining.
		List<?> rows = supplierList(purchaser, supplierA, null).getRows();
		assertEquals("1", ((ElsNoticeNPSVO) rows.get(0)).getFbk2());
		assertEquals(1, supplierList(purchaser, supplierA, null).getTotal()); // the last view
		// Both views are used up, so A's counted list is empty.
		assertEquals(0, supplierList(purchaser, supplierA, null).getTotal());
		// The N list still shows A's row, now with 0 left, and does not count a view.
		assertEquals("0", ((ElsNoticeNPSVO) supplierList(purchaser, supplierA, "N").getRows().get(0)).getFbk2());
		// B has not viewed the notice, so both views remain.
		assertEquals("2", ((ElsNoticeNPSVO) supplierList(purchaser, supplierB, "N").getRows().get(0)).getFbk2());

		ElsNoticeNPSVO invalid = new ElsNoticeNPSVO();
		invalid.setElsAccount(purchaser);
		invalid.setNoticeNumber(noticeNumber);
		elsNoticeManageService.invalid(invalid);
		assertEquals(0, supplierList(purchaser, supplierB, "N").getTotal());
	}
}
