/*
 * Drives login through the account service as a browser would: fetch a captcha into the session,
 * then post credentials in the next request of that session. The tests check that a wrong captcha
 * fails and uses up the code, that the code matches in any case, that a wrong password leaves the
 * session without elsAccount, and that the auto login type skips the captcha.
 */
package com.selbelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.ws.rs.core.Response;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.web.servlet.CaptchaServlet;

public class AccountLoginTest extends AccountTestSupport {

	/**
	 * Sub-account 1001 is the admin that register creates; callers pass the password already
	 * hashed with md5.
	 */
	private SubAccountVO credentials(String els, String password, String code) {
		SubAccountVO vo = new SubAccountVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount("1001");
		vo.setElsSubAccountPassword(password);
		vo.setIdentifyCode(code);
		vo.setLanguage("zh_cn");
		return vo;
	}

	private String captcha() throws Exception {
		MockHttpServletResponse image = new MockHttpServletResponse();
		// An anonymous subclass whose initializer calls doGet, which is how this package reaches
		// the protected method. request() makes the call run in the current session, so rand lands
		// there.
		new CaptchaServlet() {
			private static final long serialVersionUID = 1L;
			{ doGet(request(), image); }
		};
		assertEquals("image/png", image.getContentType());
		return (String) attribute("rand");
	}

	@Test
	public void loginChecksCaptchaAndPasswordThenOpensTheSession() throws Exception {
		String els = register("purchase", "Login123");
		newSession();

		String code = captcha();
		assertEquals(4, code.length());

		request();
		// A wrong code fails, and the next line shows that it also used the code up: the right
		// code is then answered with the expiry message.
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(accountService.login(credentials(els, md5("Login123"), "????"))));
		request();
		assertEquals("验证码已过期.", message(accountService.login(credentials(els, md5("Login123"), code))));
		// Each further attempt needs a fresh captcha. Its code is sent in lower case and still
		// accepted, so the check ignores case.
		code = captcha();
		request();
		Response wrong = accountService.login(credentials(els, md5("wrong"), code.toLowerCase()));
		assertEquals("密码错误.", message(wrong));
		// A wrong password leaves the session without elsAccount.
		assertTrue(attribute("elsAccount") == null);

		code = captcha();
		// Each login call runs in a request of its own, so attribute() reads the session that this
		// request ended with.
		request();
		Response ok = accountService.login(credentials(els, md5("Login123"), code.toLowerCase()));
		assertEquals(els, ((SubAccountVO) ok.getEntity()).getElsAccount());
		assertEquals(els, attribute("elsAccount"));
		assertEquals("1001", attribute("elsSubAccount"));
		assertEquals("purchase", attribute("role"));
		assertNotNull(attribute("fullName"));
	}

	@Test
	public void theSeededPlatformApproverLogsInWithThePasswordResetGives() throws Exception {
		// Account 100000 with sub-account 9301 must exist in the seeded data; resetPassword must
		// leave it with md5 of 123 for the auto login below to fill the session.
		SubAccountVO approver = credentials("100000", md5("123"), null);
		approver.setElsSubAccount("9301");
		accountService.resetPassword(Collections.singletonList(approver));
		newSession();
		approver.setLoginType("auto");
		accountService.login(approver);
		assertEquals("9301", attribute("elsSubAccount"));
		assertEquals("平台运营方", attribute("fullName"));
	}

	@Test
	public void loginWithoutPasswordNeedsTheCaptchaUnlessAuto() throws Exception {
		String els = register("sale", "Login123");
		newSession();
		SubAccountVO vo = credentials(els, null, null);
		MockHttpServletRequest request = request();
		// Without auto the call asks for a captcha, and the new session holds none.
		assertEquals("验证码已过期.", message(accountService.loginWithoutPwd(vo, request, new MockHttpServletResponse())));

		vo.setLoginType("auto");
		request = request();
		accountService.loginWithoutPwd(vo, request, new MockHttpServletResponse());
		assertEquals(els, attribute("elsAccount"));
		assertEquals("Y", attribute("exemptLogin"));
	}
}
