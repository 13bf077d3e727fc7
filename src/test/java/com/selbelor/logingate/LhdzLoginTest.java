/*
 * Drives LHDZLoginFilter with mock requests. The token has the form base64url(user:expirySeconds)
 * followed by a dot and the hex HMAC-SHA256 of that encoded part, keyed with lhdz.token.secret. A
 * valid token logs in the sub-account of 540000 whose materialCate holds the user: it fills the
 * session from that row, writes a login log off the request thread and lists the account online in
 * Redis. A wrong signature or a past expiry ends in a redirect. A session whose id
 * OnlineUserListener marks as removed is invalidated and redirected, and the mark is dropped.
 */
package com.selbelor.logingate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.selbelor.common.SysProperties;
import com.selbelor.message.listener.OnlineUserListener;
import com.selbelor.web.filter.LHDZLoginFilter;

/** LHDZLoginFilter: the portal's token logs a sub-account of 540000 in; a replaced session is ended. */
public class LhdzLoginTest extends LoginGateTestBase {

	private final LHDZLoginFilter filter = new LHDZLoginFilter();

	private static String token(String user, long seconds, String secret) throws Exception {
		// The expiry is the current time in seconds plus the offset: 600 puts it ten minutes
		// ahead, and -60 makes the token already expired.
		String payload = Base64.encodeBase64URLSafeString((user + ":" + (System.currentTimeMillis() / 1000 + seconds)).getBytes(StandardCharsets.UTF_8));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		// The signature covers the encoded payload string, not the raw user:expiry text.
		return payload + "." + Hex.encodeHexString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void thePortalTokenLogsInAndIsLogged() throws Exception {
		String user = "portal" + els;
		// The sub-account id is els, and the token's user is stored in materialCate; the filter
		// finds the row through that user.
		jdbc.update("insert into els_subaccount_info (elsAccount, elsSubAccount, name, station, materialCate, telphone2, language, isDel)"
				+ " values ('540000', ?, ?, 'purchase', ?, '13900005401', 'en', 0)", els, "用户" + els, user);
		String secret = SysProperties.INSTANCE.getSysProperties().getProperty("lhdz.token.secret");
		MockHttpServletRequest request = get("/lhdz/index.jsp", "token=" + token(user, 600, secret), new MockHttpSession());
		run(filter, request);
		assertTrue(passed());
		assertEquals(els, request.getSession().getAttribute("elsSubAccount"));
		assertEquals("13900005401", request.getSession().getAttribute("telphone"));
		assertEquals("en", request.getSession().getAttribute("language"));
		int logs = 0;
		// The log is written off the request thread, so this polls up to 50 times at 100 ms. The
		// logged sub-account is els, an underscore and the name.
		for (int i = 0; i < 50 && logs == 0; i++) {
			Thread.sleep(100);
			logs = jdbc.queryForObject("select count(*) from els_system_log where elsAccount = '540000' and elsSubAccount = ? and operation = 'login'",
					Integer.class, els + "_用户" + els);
		}
		assertEquals(1, logs);
		assertTrue(redis.getList("key_onlineElsAccountList#").contains("540000_" + els));

		// A token signed with another secret is redirected to loginLD; an expired token on the
		// vendor path is redirected to login.html.
		assertEquals("/login/loginLD.html",
				run(filter, get("/lhdz/index.jsp", "token=" + token(user, 600, "guessed"), new MockHttpSession())).getRedirectedUrl());
		assertEquals("/login/login.html",
				run(filter, get("/lhdz/vendor/index.jsp", "token=" + token(user, -60, secret), new MockHttpSession())).getRedirectedUrl());
		assertFalse(passed());
	}

	@Test
	public void aSessionReplacedByANewerLoginIsEnded() throws Exception {
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("elsAccount", "540000");
		// A session already holding elsAccount passes without any token.
		run(filter, get("/lhdz/index.jsp", null, session));
		assertTrue(passed());

		// Marking the session id as removed makes the next request invalidate the session,
		// redirect it with a message and clear the mark.
		OnlineUserListener.getRemovesessionidmap().put(session.getId(), "true");
		String target = run(filter, get("/lhdz/index.jsp", null, session)).getRedirectedUrl();
		assertFalse(passed());
		assertTrue(session.isInvalid());
		assertTrue(target, target.startsWith("/login/loginLD.html?msg="));
		assertFalse(OnlineUserListener.getRemovesessionidmap().containsKey(session.getId()));
	}
}
