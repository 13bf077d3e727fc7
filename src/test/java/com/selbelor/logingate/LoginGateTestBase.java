/*
 * Shared fixture for the login-gate tests: before each test it creates a fresh six-digit account
 * in the master database with two sub-accounts, roles and a purchase organisation, clears that
 * account's enterprise entry in Redis and initialises SSOFilter with the public exclude prefix.
 * Tests build requests with get, push them through a filter with run, and then ask passed whether
 * the filter let the request reach the chain. kissoCookie and code make the credentials a caller
 * would bring. Kisso is configured once per class, before any login cookie is written or read.
 */
package com.selbelor.logingate;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.Filter;
import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.apache.commons.codec.binary.Hex;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.baomidou.kisso.SSOHelper;
import com.baomidou.kisso.SSOToken;
import com.baomidou.kisso.web.WebKissoConfigurer;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.web.filter.SSOFilter;

/**
 * The filters as web.xml sets them up (kisso from sso.properties, SSOFilter with exclude.url
 * /page/public/) on an account of this test (56xxxx): enterprise key KEY, sub-account 1001
 * (WeChat openid "o"+els, roles buyer and approver, employee number "E"+els in purchase
 * organisation P1) and 1002.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class LoginGateTestBase {

	/**
	 * Enterprise key stored in fbk50 of the test enterprise; codes encrypted with it are accepted
	 * for this account, and codes under other keys are not.
	 */
	static final String KEY = "gate-test-enterprise-key";
	/**
	 * Where the filter sends requests it turns away; the tests compare getRedirectedUrl with this
	 * value exactly.
	 */
	static final String LOGIN_URL = "http://127.0.0.1:8080/ELSLogin/login/login.html";

	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;

	protected JdbcTemplate jdbc;
	protected RedisClusterDao redis = new RedisClusterDao();
	/**
	 * JUnit 4 makes a new instance for each test, so every test gets its own SSOFilter, which
	 * account initialises.
	 */
	protected SSOFilter ssoFilter = new SSOFilter();
	/**
	 * Six-digit account number of the current test, and the prefix of uid values such as
	 * 560042_1001.
	 */
	protected String els;
	/**
	 * Holds the chain of the last run only; passed reads it, so check passed before the next run.
	 */
	protected MockFilterChain chain;
	/** the web root of the requests (getRealPath) */
	protected MockServletContext servletContext = new MockServletContext();

	@BeforeClass
	public static void kisso() {
		// Static because kisso's configuration is global; it must be loaded before kissoCookie or
		// the filter reads or writes SSO cookies.
		new WebKissoConfigurer("sso.properties").initKisso();
	}

	@Before
	public void account() throws Exception {
		jdbc = new JdbcTemplate(dataSource);
		// Account number from the microsecond clock: nanoTime/1000 of 123456789 leaves 6789 and
		// gives 566789, and %04d pads 42 to 560042, so the number always has six digits.
		els = "56" + String.format("%04d", System.nanoTime() / 1000 % 10000);
		// A later run can land on the same number, so rows are deleted before inserting; the role
		// and organisation tables below are not cleared and use insert ignore to tolerate
		// leftovers.
		jdbc.update("delete from els_enterprise_info where elsAccount = ?", els);
		jdbc.update("delete from els_subaccount_info where elsAccount = ?", els);
		jdbc.update("insert into els_enterprise_info (elsAccount, fullName, shortName, fbk50) values (?, '门控测试有限公司', '门控测试', ?)", els, KEY);
		// 1001 carries the employee number and the WeChat openid that later lookups match on; 1002
		// has neither.
		jdbc.update("insert into els_subaccount_info (elsAccount, elsSubAccount, name, station, employeeNumber, wxAccount, isDel)"
				+ " values (?, '1001', '门控一', 'purchase', ?, ?, 0), (?, '1002', '门控二', 'sale', null, null, 0)", els, "E" + els, "o" + els, els);
		jdbc.update("insert ignore into els_subaccount_role (elsAccount, elsSubAccount, roleCode) values (?, '1001', 'buyer'), (?, '1001', 'approver')", els, els);
		jdbc.update("insert ignore into els_organization_relation (elsAccount, orgCategoryId, orgId, parentOrgCategoryId, parentOrgId, fbk4)"
				+ " values (?, 'person', ?, 'purchaseOrganization', 'P1', 'P1')", els, "E" + els);
		jdbc.update("insert ignore into els_organization_info (elsAccount, orgCategoryId, orgId, orgDesc) values (?, 'purchaseOrganization', 'P1', '华东采购')", els);
		// Removes any Redis entry under this account's enterprise key, so an entry left by an
		// earlier run with the same number is not found.
		redis.del("key_enterprise#" + els);
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("exclude.url", "/page/public/");
		// A path starting with this prefix passes the filter with no login.
		ssoFilter.init(config);
	}

	/** A GET of path?query (parameters taken from the query) in session, with the cookies given. */
	protected MockHttpServletRequest get(String path, String query, MockHttpSession session, Cookie... cookies) throws Exception {
		// servletContext is read at each call, so a test that replaces it affects only requests
		// built afterwards.
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", path);
		request.setServletPath(path);
		request.addHeader("User-Agent", "Mozilla/5.0 (JUnit)");
		if (query != null) {
			request.setQueryString(query);
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				// Each pair must contain '=', or kv[1] throws; the raw query string is kept as it
				// is while the parameter value is URL-decoded, so a=b%26c gives parameter a the
				// value b&c.
				request.addParameter(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		if (session != null) {
			request.setSession(session);
		}
		if (cookies.length > 0) {
			request.setCookies(cookies);
		}
		return request;
	}

	/** The request through filter; chain tells whether it reached the page. */
	protected MockHttpServletResponse run(Filter filter, MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A fresh chain for each run, so passed never sees a request from an earlier run.
		chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		return response;
	}

	protected boolean passed() {
		// MockFilterChain keeps the request only when doFilter is called on it, so null means the
		// filter stopped or redirected the request.
		return chain.getRequest() != null;
	}

	/** The kisso cookie a login of uid sets. */
	protected Cookie kissoCookie(String uid) throws Exception {
		// The request only supplies what SSOToken and setSSOCookie read; the response then carries
		// the Set-Cookie header that cookieOf extracts.
		MockHttpServletRequest request = get("/rest/AccountService/login", null, null);
		MockHttpServletResponse response = new MockHttpServletResponse();
		SSOHelper.setSSOCookie(request, response, new SSOToken(request, uid), true);
		return cookieOf(response);
	}

	/** The kisso cookie (uid) a response sets, null when none. */
	protected static Cookie cookieOf(MockHttpServletResponse response) {
		for (String header : response.getHeaders("Set-Cookie")) {
			// Only a cookie named uid counts; its value runs from after uid= to the first ';', so
			// "uid=ab12; Path=/" gives ab12, and a header without ';' would make substring throw.
			if (header.startsWith("uid=")) {
				return new Cookie("uid", header.substring(4, header.indexOf(';')));
			}
		}
		return null;
	}

	/** An SSO code as a caller makes it: AES-128-ECB with the MD5 of key, hex. */
	protected static String code(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// MD5 yields 16 bytes, so the key is AES-128 whatever the length of key; ECB with PKCS5
		// padding turns the 11 bytes of 560042_1001 into one 16-byte block, which is 32 hex
		// characters.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
		return Hex.encodeHexString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
