/*
 * Before every test, creates a fresh account number with two sub-accounts, 1001 holding role
 * permAdmin and 1002 holding role permBuyer, and places a logged-in request for 1001 in
 * ContextFilter.context. Subclasses then call app to register apps and grant them to roles, and
 * use the shared jdbc template to read or change the same tables directly.
 */
package com.selbelor.permission;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.web.filter.ContextFilter;

/**
 * The web application's Spring context; each test works on an account of its own (7xxxxx) with
 * an administrator 1001 (role permAdmin) and a buyer 1002 (role permBuyer), and a request of
 * 1001 logged in, as ContextFilter gives the services.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class PermissionTestBase {

	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;

	protected JdbcTemplate jdbc;

	protected String els;

	@Before
	public void account() {
		jdbc = new JdbcTemplate(dataSource);
		// The account is 7 followed by five digits of the microsecond clock modulo 100000,
		// zero-padded. For example, nanoTime 123456789000 gives 123456789 microseconds, then
		// 56789, then 756789; a remainder of 42 gives 700042.
		els = "7" + String.format("%05d", System.nanoTime() / 1000 % 100000);
		// Both sub-accounts belong to the account just drawn, and their station matches the role
		// granted in the next statement.
		jdbc.update("insert into els_subaccount_info (elsAccount, elsSubAccount, name, isAdmin, station, isDel) values"
				+ " (?, '1001', '管理员', 'Y', 'permAdmin', 0), (?, '1002', '采购员', 'N', 'permBuyer', 0)", els, els);
		jdbc.update("insert into els_subaccount_role (elsAccount, elsSubAccount, roleCode) values"
				+ " (?, '1001', 'permAdmin'), (?, '1002', 'permBuyer')", els, els);
		// The session attributes are the keys a logged-in request carries, so services that read
		// ContextFilter.context act as sub-account 1001 of this account.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/rest/PermissionTest/call");
		request.getSession().setAttribute("elsAccount", els);
		request.getSession().setAttribute("elsSubAccount", "1001");
		request.getSession().setAttribute("username", "tester");
		ContextFilter.context.set(request);
	}

	/** Adds an app of the platform given to the roles named, returning its code. */
	protected String app(String name, String... roles) {
		// The code joins app, the account and the name's hashCode, which can be negative: hash
		// -12345 in account 756789 gives app756789-12345. The same name in one account always
		// yields the same code, so a second call with that name inserts the same appCode again.
		String code = "app" + els + name.hashCode();
		jdbc.update("insert into els_app_list (appCode, appName) values (?, ?)", code, name);
		for (String role : roles) {
			// Every role listed gets a grant row for this account, and passing no roles leaves the
			// app granted to nobody.
			jdbc.update("insert into els_role_app (elsAccount, roleCode, appCode) values (?, ?, ?)", els, role, code);
		}
		return code;
	}
}
