package com.selbelor.notice;

import org.springframework.mock.web.MockHttpServletRequest;

import com.selbelor.web.filter.ContextFilter;

/** Puts a logged-in user into the request the services read (as ContextFilter does per call). */
final class NoticeSession {

	private NoticeSession() {
	}

	static String account(String prefix) {
		return prefix + String.format("%06d", System.nanoTime() / 1000 % 1000000);
	}

	static void login(String elsAccount, String elsSubAccount) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("elsAccount", elsAccount);
		request.getSession().setAttribute("elsSubAccount", elsSubAccount);
		request.getSession().setAttribute("username", "tester");
		request.getSession().setAttribute("fullName", "Notice Test Co.");
		ContextFilter.context.set(request);
	}
}
