/*
 * Lets subclasses call the autowired account service as a sequence of browser requests: newSession
 * starts a session, request() opens the next request in it and installs it in ContextFilter, and
 * attribute reads what the service left in the session. register builds on these to create a fresh
 * enterprise per test, and status and message unwrap a service Response.
 */
package com.selbelor.account;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import javax.ws.rs.core.Response;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.common.BaseVO;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AccountService;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.web.filter.ContextFilter;

/** The account service of the web application's context, called as a REST request of a browser session. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class AccountTestSupport {

	/**
	 * Shared and unseeded; used only for phone numbers.
	 */
	static final Random random = new Random();

	@Autowired
	AccountService accountService;

	MockHttpSession session;
	private MockHttpServletRequest current;

	/** A new browser session; the following calls run in it. */
	MockHttpServletRequest newSession() {
		// Clearing current keeps request() from taking over the session of an earlier request.
		current = null;
		session = new MockHttpSession();
		return request();
	}

	/** The next request of the current session (the one the last request ended with: login renews it). */
	MockHttpServletRequest request() {
		if (current != null) {
			// The new MockHttpSession is used as it is until a request exists; after that, the
			// session is taken from the last request.
			session = (MockHttpSession) current.getSession();
		}
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/rest/AccountService");
		request.setSession(session);
		current = request;
		// Services read the request and the response from ContextFilter, so each new request
		// replaces both.
		ContextFilter.context.set(request);
		ContextFilter.responseContext.set(new MockHttpServletResponse());
		return request;
	}

	/** An attribute of the session as it is now. */
	Object attribute(String name) {
		// A request must exist first: before newSession or request() has run, current is null and
		// this throws NullPointerException.
		return current.getSession().getAttribute(name);
	}

	static String phone() {
		// nextInt(89999999) gives 0 to 89,999,998, so the suffix runs from 10,000,000 to
		// 99,999,998 and the number always has 11 digits; 0 gives 13910000000.
		return "139" + (10000000 + random.nextInt(89999999));
	}

	static String md5(String text) {
		return EncryptUtil.md5(text);
	}

	/** Registers an enterprise (admin 1001, password as the browser sends it); answers its number. */
	String register(String role, String password) throws Exception {
		newSession();
		EnterpriseVO enterprise = new EnterpriseVO();
		// nanoTime makes the full name and the email unique per call, so register's name check
		// passes.
		enterprise.setFullName("账号测试" + System.nanoTime());
		enterprise.setName("管理员");
		enterprise.setTelphone(phone());
		enterprise.setEmail("acc" + System.nanoTime() + "@selbelor.local");
		enterprise.setStation(role);
		enterprise.setElsSubAccountPassword(password);
		EnterpriseVO registered = (EnterpriseVO) accountService.register(enterprise).getEntity();
		// Fails the calling test at once if registration did not succeed, before the number is
		// used.
		assertEquals(ResponseCodeEnum.SUCCESS.getValue(), registered.getStatusCode());
		return registered.getElsAccount();
	}

	/**
	 * Both helpers assume the entity is a BaseVO; any other entity throws ClassCastException.
	 */
	static String status(Response response) {
		return ((BaseVO) response.getEntity()).getStatusCode();
	}

	static String message(Response response) {
		return ((BaseVO) response.getEntity()).getMessage();
	}
}
