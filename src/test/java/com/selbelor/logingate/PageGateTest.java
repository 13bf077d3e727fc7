/*
 * Exercises the SSO filter on page requests built from mock sessions and kisso cookies, judging
 * each by whether the request passed on or was redirected to the login URL. Tests share the
 * inherited Redis online list and servlet context, and one test replaces that context with a
 * temporary web root.
 */
package com.selbelor.logingate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/** SSOFilter on pages: the kisso cookie of a login, the online list, exclude.url, exempt logins. */
public class PageGateTest extends LoginGateTestBase {

	@Test
	public void aLoginCookieRefillsAnEmptySessionFromTheDatabase() throws Exception {
		Cookie cookie = kissoCookie(els + "_1001");
		// The cookie's account and sub-account value is put on the online list so the filter
		// treats this login as live.
		redis.lpush("key_onlineElsAccountList#", els + "_1001");
		MockHttpSession session = new MockHttpSession();
		// The session starts empty, so every attribute asserted below must have been filled in by
		// the filter itself.
		run(ssoFilter, get("/page/index.jsp", null, session, cookie));
		assertTrue(passed());
		assertEquals(els, session.getAttribute("elsAccount"));
		assertEquals("门控一", session.getAttribute("username"));
		assertEquals("approver,buyer", session.getAttribute("userRole"));
		assertEquals("门控测试", session.getAttribute("companyShortName"));
		assertEquals("zh_cn", session.getAttribute("language"));
		assertEquals("P1", session.getAttribute("purchaseOrganization"));
		assertEquals("华东采购", session.getAttribute("purchaseOrganizationName"));

		// An LREM count of 0 removes every copy of the entry, taking this login off the online
		// list.
		redis.lrem("key_onlineElsAccountList#", 0, els + "_1001");
		MockHttpServletResponse response = run(ssoFilter, get("/page/index.jsp", null, new MockHttpSession(), cookie));
		assertFalse(passed());
		assertEquals(LOGIN_URL, response.getRedirectedUrl());
		// A max age of 0 means the filter sent back the uid cookie in a form that clears it.
		assertEquals(0, response.getCookie("uid").getMaxAge());
	}

	@Test
	public void aLoggedInPageWithAQueryOpensAndAnAccountsOwnPageIsRedirectedTo() throws Exception {
		Cookie cookie = kissoCookie(els + "_1001");
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("elsAccount", els);
		session.setAttribute("elsSubAccount", "1001");
		// The session already carries account and sub-account, so this request passes without any
		// refill.
		run(ssoFilter, get("/page/index.jsp", "tab=1", session, cookie));
		assertTrue(passed());

		File root = Files.createTempDirectory("webroot").toFile();
		File own = new File(root, "projectPage/" + els + "/page/index.jsp");
		own.getParentFile().mkdirs();
		own.createNewFile();
		// With projectPage/<account>/page/index.jsp present under the new web root, the same
		// request is sent to that account's copy, and the query tab=1 is kept.
		servletContext = new MockServletContext("file:" + root.getPath());
		assertEquals("http://localhost/projectPage/" + els + "/page/index.jsp?tab=1",
				run(ssoFilter, get("/page/index.jsp", "tab=1", session, cookie)).getRedirectedUrl());
	}

	@Test
	public void withoutACookieOnlyExcludedPagesOpenAndExemptLoginsKeepToTheirPages() throws Exception {
		assertEquals(LOGIN_URL, run(ssoFilter, get("/page/index.jsp", null, null)).getRedirectedUrl());
		assertFalse(passed());
		run(ssoFilter, get("/page/public/notice.html", null, null));
		assertTrue(passed());
		// A path that only ends in /page/public/ still gets no exclusion.
		run(ssoFilter, get("/page/audit/todo.html/page/public/", null, null));
		assertFalse(passed());

		Cookie cookie = kissoCookie(els + "_1002");
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("elsAccount", els);
		session.setAttribute("elsSubAccount", "1002");
		// An exempt login may open its audit page, but index.jsp below still sends it to login.
		session.setAttribute("exemptLogin", "Y");
		run(ssoFilter, get("/page/audit/todo.html", null, session, cookie));
		assertTrue(passed());
		assertEquals(LOGIN_URL, run(ssoFilter, get("/page/index.jsp", null, session, cookie)).getRedirectedUrl());
		assertFalse(passed());
	}
}
