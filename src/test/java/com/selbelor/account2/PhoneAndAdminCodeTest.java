/*
 * Covers changing a phone number with a code sent to the new phone, and verifying the platform
 * admin with a code kept in the session and sent by SMS. Codes are read back from the polled SMS
 * messages.
 */
package com.selbelor.account2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.selbelor.vo.SubAccountVO;

public class PhoneAndAdminCodeTest extends Account2TestSupport {

	@Test
	public void phoneChangesWithTheCodeSentToTheNewPhone() throws Exception {
		String els = register("purchase", "Buyer#2024");
		String staff = createSub(els, "员工", phone());
		String newPhone = phone();
		SubAccountVO change = sub(els, staff);
		change.setTelphone1(newPhone);
		accountService.getValidateCode(change, "phone");
		String code = lastCode(sms(newPhone, "SMS_"));
		// The wrong code always differs from the real one: "111111" when the real code is
		// "000000", otherwise "000000".
		change.setIdentifyCode(code.equals("000000") ? "111111" : "000000");
		assertFail(accountService.updatePhone(change));
		change.setIdentifyCode(code);
		assertEquals(200, accountService.updatePhone(change).getStatus());
		assertEquals(newPhone, jdbc.queryForObject("select telphone1 from els_subaccount_info where elsAccount = ? and elsSubAccount = ?",
				String.class, els, staff));
		// the code is used up
		assertFail(accountService.checkValidateCode("phone", newPhone, code));
	}

	@Test
	public void platformAdminIsVerifiedByTheCodeSentToTheAdminPhones() throws Exception {
		register("purchase", "Buyer#2024");
		// No admin login status exists before verification.
		assertEquals(null, accountService.getAdminloginStatus().getEntity());
		assertEquals("200", status(accountService.sendVerificationCode()));
		// The code is kept in the session, and the last code sent by SMS to the admin phone must
		// equal it.
		String code = (String) request().getSession().getAttribute("els_admin_verification#");
		assertEquals(code, lastCode(sms("13800000000", "\"" + code + "\"")));
		// A prefixed code is refused. The right one answers "200" and switches the admin login
		// status to "200".
		assertFail(accountService.verification("x" + code));
		assertEquals("200", accountService.verification(code).getEntity());
		assertEquals("200", accountService.getAdminloginStatus().getEntity());
	}
}
