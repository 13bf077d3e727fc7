/*
 * Checks registration through the account service: a phone code kept in the session is accepted
 * once, and register creates the account, its enterprise and admin sub-account 1001 while refusing
 * a full name already taken or an unknown register code.
 */
package com.selbelor.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.vo.AccountVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SubAccountVO;

public class AccountRegistrationTest extends AccountTestSupport {

	@Test
	public void phoneCodeIsCheckedOnceWithinItsPeriod() {
		String phone = phone();
		newSession();
		accountService.getVerificationByTelphone(phone);
		// Read back from the session key telphone_verify_code# plus the phone; it must have five
		// characters.
		String code = (String) attribute("telphone_verify_code#" + phone);
		assertEquals(5, code.length());

		request();
		// Prefixing x makes the code wrong. It fails, then the right code succeeds once and fails
		// when used again.
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(accountService.checkVerificationByTelphone(phone, "x" + code)));
		request();
		assertEquals(ResponseCodeEnum.SUCCESS.getValue(), status(accountService.checkVerificationByTelphone(phone, code)));
		request();
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(accountService.checkVerificationByTelphone(phone, code)));
	}

	@Test
	public void registerCreatesAccountEnterpriseAndAdminAndRefusesTheNameTwice() throws Exception {
		String els = register("sale", "Reg12345");
		assertEquals(els, attribute("elsAccount"));

		EnterpriseVO enterprise = accountService.findEnterpriseInfo(els);
		assertEquals("sale", enterprise.getFbk1());
		assertEquals(1, ((AccountVO) accountService.findAccountByNumber(els).getEntity()).getStatus());
		SubAccountVO admin = (SubAccountVO) accountService.findSubaccount(els, "1001").getEntity();
		assertEquals("Y", admin.getIsAdmin());

		request();
		EnterpriseVO again = new EnterpriseVO();
		again.setFullName(enterprise.getFullName());
		// checkRegisterEntInfo already refuses the taken name. The register call below also gets a
		// name, station and password, so only the full name decides the outcome.
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(accountService.checkRegisterEntInfo(again)));
		again.setName("x");
		again.setStation("sale");
		again.setElsSubAccountPassword("Reg12345");
		assertEquals("公司名称已存在", message(accountService.register(again)));

		// A fresh full name passes the name check, so the unknown register code is what fails.
		again.setFullName("账号测试" + System.nanoTime());
		again.setRegisterCode("NO-SUCH-CODE");
		assertEquals("邀请码不存在或已被使用.", message(accountService.register(again)));
	}
}
