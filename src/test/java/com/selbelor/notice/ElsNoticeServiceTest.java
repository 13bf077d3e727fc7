/*
 * Tests company notices through ElsNoticeService and ElsNoticePartnerService, each test logged in
 * as a fresh account through NoticeSession. A saved notice has status 1 and can be listed, read by
 * account and number, and deleted, after which reading it throws; saving without a title throws
 * the save error. Releasing to a JSON list of receiver sub-accounts sets status 2 and creates one
 * partner row per receiver. It also sends messages to the receivers' inbox on a separate thread,
 * which the test polls for.
 */
package com.selbelor.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.MsgMapper;
import com.selbelor.service.ElsNoticePartnerService;
import com.selbelor.service.ElsNoticeService;
import com.selbelor.vo.ElsNoticePartnerVO;
import com.selbelor.vo.ElsNoticeVO;
import com.selbelor.vo.MsgVO;
import com.selbelor.vo.PageListVO;

/** Company notices: save, list, read, delete; release to chosen sub-accounts and the receivers' inbox. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class ElsNoticeServiceTest {

	@Autowired
	private ElsNoticeService elsNoticeService;

	@Autowired
	private ElsNoticePartnerService elsNoticePartnerService;

	@Autowired
	private MsgMapper msgMapper;

	private ElsNoticeVO save(String title) {
		ElsNoticeVO vo = new ElsNoticeVO();
		vo.setTitle(title);
		vo.setNoticeTypeNumber("公告");
		vo.setContent("<p>Plant closed on Friday</p>");
		vo.setFbk4("Plant closed on Friday");
		// The Response entity is the stored notice, carrying its generated number.
		return (ElsNoticeVO) elsNoticeService.saveElsNotice(vo).getEntity();
	}

	@Test
	public void noticeIsSavedListedReadAndDeleted() {
		String account = NoticeSession.account("61");
		NoticeSession.login(account, "1001");
		ElsNoticeVO saved = save("Holiday");
		// 1 is the saved state; release turns it into 2.
		assertEquals(Integer.valueOf(1), saved.getNoticeStatus());
		assertEquals("<p>Plant closed on Friday</p>", saved.getContent());

		// An empty query lists only the logged-in account's notices, which is why the fresh
		// account has exactly one.
		PageListVO page = (PageListVO) elsNoticeService.queryElsNotice(new ElsNoticeVO()).getEntity();
		assertEquals(1, page.getTotal());
		assertEquals(saved.getNoticeNumber(), ((ElsNoticeVO) page.getRows().get(0)).getNoticeNumber());

		ElsNoticeVO key = new ElsNoticeVO();
		key.setElsAccount(account);
		key.setNoticeNumber(saved.getNoticeNumber());
		assertEquals("Holiday", ((ElsNoticeVO) elsNoticeService.readElsNotice(key).getEntity()).getTitle());

		elsNoticeService.delElsNotice(key);
		try {
			elsNoticeService.readElsNotice(key);
			// Reaching this line means the deleted notice was still readable.
			fail("deleted notice was read");
		} catch (BusinessException e) {
			// The message begins with the service's read-error prefix.
			assertTrue(e.getMessage().startsWith("读取异常"));
		}
	}

	@Test
	public void saveWithoutTitleAnswersTheSaveError() {
		NoticeSession.login(NoticeSession.account("62"), "1001");
		try {
			save(null);
			fail("saved without a title");
		} catch (BusinessException e) {
			// The message is also the assertion text, so a different error shows up in the
			// failure.
			assertTrue(e.getMessage(), e.getMessage().startsWith("保存异常："));
		}
	}

	@Test
	public void releaseReachesChosenSubAccountsAndTheirInbox() throws Exception {
		String sender = NoticeSession.account("63");
		String receiver = NoticeSession.account("64");
		NoticeSession.login(sender, "1001");
		ElsNoticeVO saved = save("Price list");
		// Receipt type 6, together with a JSON array of account and sub-account pairs, chooses the
		// receivers.
		saved.setReceiptType("6");
		saved.setToElsAccountJson("[{\"elsAccount\":\"" + receiver + "\",\"elsSubAccount\":\"2001\"},"
				+ "{\"elsAccount\":\"" + receiver + "\",\"elsSubAccount\":\"2002\"}]");
		ElsNoticeVO released = (ElsNoticeVO) elsNoticeService.release(saved).getEntity();
		assertEquals(Integer.valueOf(2), released.getNoticeStatus());

		ElsNoticePartnerVO partners = new ElsNoticePartnerVO();
		partners.setElsAccount(sender);
		partners.setNoticeNumber(saved.getNoticeNumber());
		assertEquals(2, ((PageListVO) elsNoticePartnerService.queryElsNoticePartner(partners).getEntity()).getTotal());
		// The partner is written as account_sub-account; here a third receiver, 2003, is added
		// after release.
		partners.setToElsAccount(receiver + "_2003");
		elsNoticePartnerService.saveElsNoticePartner(partners);
		// Cleared so the query counts all receivers, not only 2003.
		partners.setToElsAccount(null);
		assertEquals(3, ((PageListVO) elsNoticePartnerService.queryElsNoticePartner(partners).getEntity()).getTotal());

		MsgVO msg = new MsgVO();
		msg.setToElsAccount(receiver);
		msg.setModule("notice");
		// Polls at most 50 times at 100 ms, about five seconds, until there are two messages, one
		// for each receiver named at release.
		for (int i = 0; i < 50 && msgMapper.getMsgCount(msg) < 2; i++) {
			Thread.sleep(100); // the messages go out on a thread of their own
		}
		List<MsgVO> msgs = msgMapper.getMsgList(msg);
		assertEquals(2, msgs.size());
		assertEquals("sendAnnouncement", msgs.get(0).getMsgType());

		// Logged in as receiver 2002, the inbox holds exactly the released notice.
		NoticeSession.login(receiver, "2002");
		PageListVO inbox = (PageListVO) elsNoticePartnerService.queryElsNotice(new ElsNoticeVO()).getEntity();
		assertEquals(1, inbox.getTotal());
		assertEquals("Price list", ((ElsNoticeVO) inbox.getRows().get(0)).getTitle());

		// a notice released without being saved first is stored as released too
		NoticeSession.login(sender, "1001");
		ElsNoticeVO direct = new ElsNoticeVO();
		direct.setTitle("Direct");
		direct.setContent("<p>at once</p>");
		direct.setReceiptType("6");
		direct.setToElsAccountJson("[{\"elsAccount\":\"" + receiver + "\",\"elsSubAccount\":\"2001\"}]");
		ElsNoticeVO key = new ElsNoticeVO();
		key.setElsAccount(sender);
		// release on a notice that was never saved stores it and returns the stored notice, so its
		// number can be read back.
		key.setNoticeNumber(((ElsNoticeVO) elsNoticeService.release(direct).getEntity()).getNoticeNumber());
		assertEquals(Integer.valueOf(2), ((ElsNoticeVO) elsNoticeService.readElsNotice(key).getEntity()).getNoticeStatus());
	}
}
