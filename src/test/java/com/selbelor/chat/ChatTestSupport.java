/*
 * Base for the chat tests that builds fresh data before each test. It registers a purchase and a
 * sale enterprise through AccountService, adds sub-accounts as each enterprise's 1001, and inserts
 * friend rows directly through FriendsMapper. The order in enterprises fixes the sub-account
 * numbers: one added for P (1002) and two for S (1002, 1003). Subclasses then call login to act as
 * a sub-account and message to build chat payloads.
 */
package com.selbelor.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.TestHelper;
import com.selbelor.common.BaseVO;
import com.selbelor.dao.FriendsMapper;
import com.selbelor.service.AccountService;
import com.selbelor.service.ChatMessageService;
import com.selbelor.vo.ChatMessageVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsRelationshipVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

/**
 * Two friend enterprises made anew for each test: purchaser P (1001, 1002) and seller S (1001, 1002, 1003),
 * all on their enterprise's station; only P/1002 and S/1002 are friends of the other enterprise.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class ChatTestSupport {

	@Autowired
	AccountService accountService;

	@Autowired
	FriendsMapper friendsMapper;

	/**
	 * The qualifier selects the Redis implementation of ChatMessageService, which both the REST
	 * and socket tests exercise.
	 */
	@Autowired
	@Qualifier("redisChatMessageServiceImpl")
	ChatMessageService chatService;

	/**
	 * Account numbers returned by register, new for every test.
	 */
	String p, s;

	@Before
	public void enterprises() throws Exception {
		p = register("purchase");
		s = register("sale");
		subAccount(p, "purchase");
		subAccount(s, "sale");
		subAccount(s, "sale");
		friend(p, "1002", s);
		friend(s, "1002", p);
	}

	/** A browser request of the sub-account els/sub, as ContextFilter puts it for the services. */
	static void login(String els, String sub) {
		TestHelper.login(els, sub, "chat");
		// Each login puts a fresh mock response in ContextFilter.responseContext, so services that
		// write to the current response never see one left by an earlier call.
		ContextFilter.responseContext.set(new MockHttpServletResponse());
	}

	private String register(String station) throws Exception {
		// Registration runs with no sub-account logged in.
		login(null, null);
		EnterpriseVO enterprise = new EnterpriseVO();
		// nanoTime keeps the full name, phone and email distinct between runs. The phone is 138
		// followed by 10000000 plus the remainder; for example, a remainder of 23456789 gives
		// 13833456789.
		enterprise.setFullName("聊天测试" + System.nanoTime());
		enterprise.setName("管理员");
		enterprise.setTelphone("138" + (10000000 + (int) (System.nanoTime() % 89999999)));
		enterprise.setEmail("chat" + System.nanoTime() + "@selbelor.local");
		enterprise.setStation(station);
		enterprise.setElsSubAccountPassword("Admin123");
		// The register response carries the new EnterpriseVO, and its elsAccount is the new
		// account number.
		return ((EnterpriseVO) accountService.register(enterprise).getEntity()).getElsAccount();
	}

	private void subAccount(String els, String station) throws Exception {
		login(els, "1001");
		SubAccountVO sub = new SubAccountVO();
		sub.setElsAccount(els);
		sub.setName("子账号");
		sub.setTelphone1("137" + (10000000 + (int) (System.nanoTime() % 89999999)));
		sub.setStation(station);
		sub.setElsSubAccountPassword("Sub12345");
		Object created = accountService.createSubaccount(sub).getEntity();
		// The entity is either the created SubAccountVO or a BaseVO with a message, so a failed
		// creation shows that message in the assertion.
		assertEquals(els, created instanceof SubAccountVO ? ((SubAccountVO) created).getElsAccount() : ((BaseVO) created).getMessage());
	}

	private void friend(String els, String sub, String friendEls) throws Exception {
		FriendsRelationshipVO friend = new FriendsRelationshipVO();
		friend.setElsAccount(els);
		friend.setElsSubAccount(sub);
		friend.setFriendElsAccount(friendEls);
		// The row makes els/sub a friend of the enterprise friendEls in one direction only.
		friendsMapper.insertFriendsRelationship(friend);
	}

	/**
	 * The sender sub-account fills both fromElsSubAccount and elsSubAccount. Callers pass an empty
	 * or null toSub to leave the receivers to the service, and a null content when building a
	 * query.
	 */
	static ChatMessageVO message(String fromEls, String fromSub, String station, String toEls, String toSub, String content) {
		ChatMessageVO vo = new ChatMessageVO();
		vo.setFromElsAccount(fromEls);
		vo.setFromElsSubAccount(fromSub);
		vo.setElsSubAccount(fromSub);
		vo.setFromStation(station);
		vo.setFromName("chat_" + fromSub);
		vo.setToElsAccount(toEls);
		vo.setToElsSubAccount(toSub);
		vo.setContent(content);
		return vo;
	}
}
