/*
 * Gives the notice tests fresh account numbers and a logged-in session carrying a company name.
 */
package com.selbelor.notice;

import com.selbelor.TestHelper;

/** Puts a logged-in user into the request the services read (as ContextFilter does per call). */
final class NoticeSession {

	private NoticeSession() {
	}

	/**
	 * The prefix plus six digits of the microsecond clock, so 61 and 4217 give 61004217.
	 */
	static String account(String prefix) {
		return prefix + String.format("%06d", System.nanoTime() / 1000 % 1000000);
	}

	static void login(String elsAccount, String elsSubAccount) {
		TestHelper.login(elsAccount, elsSubAccount, "tester").getSession().setAttribute("fullName", "Notice Test Co.");
	}
}
