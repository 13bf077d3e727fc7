/*
 * Runs WeChat sign-in against the HTTP server named by weixin.api.url. app registers an
 * application there, and consent plays the user's authorisation and returns the query the page
 * would be called with. The tests then feed that query to SSOFilter or pass the extracted code to
 * ShareWechatAccessTokenService. An official-account code logs in the sub-account whose wxAccount
 * matches the user, and only once; a WeCom code is turned into a user id only for callers holding
 * a valid access token.
 */
package com.selbelor.logingate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.ws.rs.WebApplicationException;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.selbelor.common.SysProperties;
import com.selbelor.mobile.service.AuthMobileService;
import com.selbelor.mobile.wechat.service.ShareWechatAccessTokenService;

/**
 * WeChat sign-in against the WeChat stand-in (weixin.api.url): an official account's code through
 * SSOFilter and weixin-popular's SnsAPI; a WeCom code through ShareWechatAccessTokenService.
 */
public class WechatLoginTest extends LoginGateTestBase {

	@Autowired
	private AuthMobileService authMobileService;

	@Autowired
	private ShareWechatAccessTokenService shareWechatAccessTokenService;

	/**
	 * Read when the instance is built; every URL in the tests starts with it.
	 */
	private final String api = SysProperties.INSTANCE.getSysProperties().getProperty("weixin.api.url");

	/** The query a phone comes back with after user consented to sign in to app at WeChat. */
	private String consent(String app, String user, String state) throws Exception {
		// Both values are URL-encoded because state begins with @ and redirect_uri has its own
		// query.
		HttpURLConnection connection = (HttpURLConnection) new URL(api + "/connect/oauth2/authorize?appid=" + app + "&user=" + user + "&state="
				+ URLEncoder.encode(state, "UTF-8") + "&redirect_uri=" + URLEncoder.encode("http://127.0.0.1/page/index.jsp?from=wx", "UTF-8")).openConnection();
		// Redirects are not followed, so the 302 and its Location can be read instead of fetching
		// the page.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		String location = connection.getHeaderField("Location");
		// Returns everything after the first '?' of the Location, which get splits into
		// parameters; a Location without '?' comes back whole because indexOf gives -1.
		return location.substring(location.indexOf('?') + 1);
	}

	private void app(String params) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(api + "/admin/app").openConnection();
		// setDoOutput makes HttpURLConnection send a POST with params as the body; reading the
		// response code sends it.
		connection.setDoOutput(true);
		IOUtils.write(params, connection.getOutputStream(), "UTF-8");
		assertEquals(200, connection.getResponseCode());
	}

	@Test
	public void anOfficialAccountCodeLogsTheBoundSubAccountIn() throws Exception {
		app("appid=wx" + els + "&secret=s" + els);
		// Links the account to the same appid and secret just registered on the server.
		jdbc.update("insert into els_wechat_login_config (elsAccount, appId, secret) values (?, ?, ?)", els, "wx" + els, "s" + els);
		// The user is o<els>, the wxAccount of sub-account 1001, which is why 1001 is the one
		// logged in.
		String query = consent("wx" + els, "o" + els, "@wx" + els);
		MockHttpServletRequest request = get("/page/index.jsp", query, new MockHttpSession());
		MockHttpServletResponse response = run(ssoFilter, request);
		assertTrue(passed());
		assertEquals("1001", request.getSession().getAttribute("elsSubAccount"));
		assertNotNull(cookieOf(response));

		// Replaying the same code on a new session is refused.
		run(ssoFilter, get("/page/index.jsp", query, new MockHttpSession()));
		assertFalse(passed());
	}

	@Test
	public void aWecomCodeGivesTheUserIdToHoldersOfAToken() throws Exception {
		app("corpid=ww" + els + "&corpsecret=cs" + els);
		// The regex keeps only the hex run after code=, so ...code=3fa9&state=... becomes 3fa9; if
		// nothing matches, the string is returned unchanged.
		String code = consent("ww" + els, "zhang" + els, "@ww" + els + "_1000002").replaceAll(".*code=([0-9a-f]+).*", "$1");
		// A real token for account 100000, used by the second call; the first call passes a
		// made-up one.
		String token = authMobileService.getAccessToken("100000", "selbelor-wechat", "selbelor-wechat-secret").getAccessToken();
		try {
			shareWechatAccessTokenService.getQyUserId("100000", "forged", "ww" + els, "cs" + els, code);
			fail();
		} catch (WebApplicationException e) {
			// The 401 does not use up the code: the same code succeeds below.
			assertEquals(401, e.getResponse().getStatus());
		}
		assertEquals("zhang" + els, shareWechatAccessTokenService.getQyUserId("100000", token, "ww" + els, "cs" + els, code));
	}
}
