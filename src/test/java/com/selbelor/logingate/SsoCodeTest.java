/*
 * Checks the code parameters SSOFilter accepts in place of a login. A code stored in Redis under
 * sso_<account>_<sub-account> works once and is then deleted. A code that encrypts
 * account_sub-account under the enterprise key logs in and sets a uid cookie, while the same text
 * under any other key does not. An employee code under a fixed key logs in 1002 without a cookie
 * and is refused when made with the enterprise key.
 */
package com.selbelor.logingate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** SSOFilter's codes: the one-shot Redis code, enterprise-key codes, the employee code. */
public class SsoCodeTest extends LoginGateTestBase {

	@Test
	public void theRedisCodeOpensThePageOnce() throws Exception {
		// The stored value must equal the ssoCode parameter, and the key is built from both
		// accounts in the query.
		redis.set("sso_" + els + "_1001", "one-shot-" + els);
		String query = "ssoCode=one-shot-" + els + "&elsAccount=" + els + "&elsSubAccount=1001";
		MockHttpSession session = new MockHttpSession();
		run(ssoFilter, get("/page/index.jsp", query, session));
		assertTrue(passed());
		assertEquals("1001", session.getAttribute("elsSubAccount"));
		assertEquals("门控测试", session.getAttribute("companyShortName"));
		// The key is gone after one use, which is why the same query is refused below on a fresh
		// session.
		assertNull(redis.get("sso_" + els + "_1001"));

		assertEquals(LOGIN_URL, run(ssoFilter, get("/page/index.jsp", query, new MockHttpSession())).getRedirectedUrl());
		assertFalse(passed());
	}

	@Test
	public void enterpriseKeyCodesOpenThePageWithTheSessionAndTheCookie() throws Exception {
		// Only elsAccount is sent in clear; the sub-account comes from decrypting the code.
		MockHttpServletRequest request = get("/page/index.jsp", "elsSsoCode=" + code(els + "_1001", KEY) + "&elsAccount=" + els, new MockHttpSession());
		MockHttpServletResponse response = run(ssoFilter, request);
		assertTrue(passed());
		MockHttpSession session = (MockHttpSession) request.getSession();
		assertEquals(els, session.getAttribute("elsAccount"));
		assertEquals("门控一", session.getAttribute("username"));
		// The session from the first request plus the uid cookie its response set are enough for a
		// second request with no code.
		run(ssoFilter, get("/page/index.jsp", null, session, cookieOf(response)));
		assertTrue(passed());

		session = new MockHttpSession();
		// The same text encrypted under another key leaves the session empty and stops the
		// request.
		run(ssoFilter, get("/page/index.jsp", "elsSsoCode=" + code(els + "_1001", "other-key") + "&elsAccount=" + els, session));
		assertNull(session.getAttribute("elsAccount"));
		assertFalse(passed());

		// The Comment-suffixed parameters carry an enterprise-key code too; here they log in 1002
		// and a cookie is set.
		request = get("/page/index.jsp", "employeeSsoCodeComment=" + code(els + "_1002", KEY) + "&elsAccountComment=" + els, new MockHttpSession());
		response = run(ssoFilter, request);
		assertTrue(passed());
		assertEquals("1002", request.getSession().getAttribute("elsSubAccount"));
		assertNotNull(cookieOf(response));
	}

	@Test
	public void theEmployeeCodeIsMadeWithTheFixedKey() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// There is no elsAccount parameter: the account comes from the decrypted text, such as
		// 560042_1002, and the key is a fixed one rather than the enterprise's.
		MockHttpServletResponse response = run(ssoFilter, get("/page/index.jsp", "employeeSsoCode=" + code(els + "_1002", "<employee-sso-key>"), session));
		assertTrue(passed());
		assertEquals("门控二", session.getAttribute("username"));
		assertEquals("门控测试有限公司", session.getAttribute("fullName"));
		// Unlike the enterprise-key codes, this login sets no uid cookie, so it lasts only as long
		// as the session.
		assertNull(cookieOf(response));

		// The enterprise key does not open the employee code.
		run(ssoFilter, get("/page/index.jsp", "employeeSsoCode=" + code(els + "_1002", KEY), new MockHttpSession()));
		assertFalse(passed());
	}
}
