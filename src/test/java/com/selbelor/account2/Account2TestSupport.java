/*
 * Base class for the account tests. It starts the web application's Spring context and wires the
 * AccountService, plus a JdbcTemplate on the same DataSource. The service is driven as successive
 * POST requests that share one session. newSession and request publish each request, and a fresh
 * response, to ContextFilter's thread-locals, so every service call must follow one of them on the
 * same thread. register and createSub build an enterprise and its staff through the service
 * itself. The static helpers build arguments and read status codes, codes and SMS traffic.
 */
package com.selbelor.account2;

import static org.junit.Assert.assertEquals;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;
import javax.ws.rs.core.Response;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.TestHelper;
import com.selbelor.common.BaseVO;
import com.selbelor.service.AccountService;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.filter.ContextFilter;

/** The account service of the web application's context, called as the REST requests of one browser session. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class Account2TestSupport {

	/**
	 * Shared by all tests and unseeded, so phone numbers differ between runs.
	 */
	static final Random random = new Random();

	@Autowired
	AccountService accountService;

	/**
	 * Built in setDataSource, so tests can check the tables the service writes without going
	 * through the service.
	 */
	JdbcTemplate jdbc;

	@Autowired
	void setDataSource(DataSource dataSource) {
		jdbc = new JdbcTemplate(dataSource);
	}

	/**
	 * Replaced by newSession. request() also replaces it with whatever session the previous
	 * request holds by then.
	 */
	MockHttpSession session = new MockHttpSession();
	/**
	 * The request last handed out. It is null right after newSession, so the fresh session is not
	 * overwritten by the old request's session.
	 */
	private MockHttpServletRequest current;

	/** The first request of a new browser session. */
	MockHttpServletRequest newSession() {
		// Without clearing current, request() would copy the previous request's session back and
		// drop the new one.
		current = null;
		session = new MockHttpSession();
		return request();
	}

	/** The next request of the session (login renews it). */
	MockHttpServletRequest request() {
		if (current != null) {
			// Carries over a session that the service replaced during the previous call, such as a
			// renewed one after login, into later calls.
			session = (MockHttpSession) current.getSession();
		}
		current = new MockHttpServletRequest("POST", "/rest/AccountService");
		current.setSession(session);
		// The service reads its request from this thread-local, so it only sees requests set on
		// the calling test thread.
		ContextFilter.context.set(current);
		ContextFilter.responseContext.set(new MockHttpServletResponse());
		return current;
	}

	static String phone() {
		// nextInt(89999999) gives 0 to 89999998. Adding 10000000 always gives an 8-digit number,
		// so the result has 11 digits, e.g. 137 followed by 10000000.
		return "137" + (10000000 + random.nextInt(89999999));
	}

	/** Registers an enterprise and stays logged in as its admin 1001; answers its number. */
	String register(String role, String password) throws Exception {
		// A new session is started so that the admin login done by registration lands in a session
		// of its own. nanoTime keeps the full name and email unique across runs.
		newSession();
		EnterpriseVO enterprise = new EnterpriseVO();
		enterprise.setFullName("账号二测试" + System.nanoTime());
		enterprise.setName("管理员");
		enterprise.setTelphone(phone());
		enterprise.setEmail("a2t" + System.nanoTime() + "@selbelor.local");
		enterprise.setStation(role);
		enterprise.setElsSubAccountPassword(password);
		String els = ((EnterpriseVO) accountService.register(enterprise).getEntity()).getElsAccount();
		// Moves on to the session that registration left, so later calls run as the new admin
		// 1001.
		request();
		return els;
	}

	/** A sub-account of the enterprise with a phone of its own; answers its number. */
	String createSub(String els, String name, String phone) {
		// Runs in the current session, so register must come first. Every sub-account gets the
		// purchase station and the same password.
		request();
		SubAccountVO sub = new SubAccountVO();
		sub.setElsAccount(els);
		sub.setName(name);
		sub.setTelphone1(phone);
		sub.setStation("purchase");
		sub.setElsSubAccountPassword("Staff#2024");
		return ((SubAccountVO) accountService.createSubaccount(sub).getEntity()).getElsSubAccount();
	}

	static SubAccountVO sub(String els, String sub) {
		SubAccountVO vo = new SubAccountVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount(sub);
		return vo;
	}

	static String status(Response response) {
		// Throws ClassCastException if the entity is not a BaseVO.
		return ((BaseVO) response.getEntity()).getStatusCode();
	}

	static void assertFail(Response response) {
		// The status code these tests take as a refused call.
		assertEquals("-100", status(response));
	}

	/** The last code among the SMS messages. */
	static String lastCode(String messages) {
		// Each match captures the digits of one "code":"…" pair. The loop keeps the last one and
		// answers null when there is none.
		Matcher m = Pattern.compile("\"code\":\"(\\d+)\"").matcher(messages);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** The SMS messages the gateway stand-in recorded for a phone, waiting up to 5 s for one with the text given. */
	static String sms(String phone, String contains) throws Exception {
		String messages = "";
		// Sleeps before every fetch: at most 50 polls of 100 ms. If the text never shows up, it
		// still answers the last fetch, so callers must assert on the content.
		for (int i = 0; i < 50 && !messages.contains(contains); i++) {
			Thread.sleep(100);
			messages = TestHelper.http("GET", "http://127.0.0.1:8091/sms/messages?phone=" + phone);
		}
		return messages;
	}
}
