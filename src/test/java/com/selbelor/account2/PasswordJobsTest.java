/*
 * Covers password rules, changes, records and policy states through AccountService and
 * PassWordService, on a freshly registered enterprise. Stored hashes are compared with
 * EncryptUtil.md5 of the expected password. Policy rows are edited directly to force the locked
 * and too-old states. The second test runs the SMS code reset in a new, anonymous session.
 */
package com.selbelor.account2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.enumerate.PasswordStatusEnum;
import com.selbelor.service.PassWordService;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.ElsPasswordSecurityVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.PasswordRecordVO;
import com.selbelor.vo.SubAccountVO;

public class PasswordJobsTest extends Account2TestSupport {

	@Autowired
	PassWordService passWordService;

	/**
	 * Counts the password-change records of one sub-account.
	 */
	private int records(String els, String sub) {
		return jdbc.queryForObject("select count(*) from els_password_record where elsAccount = ? and elsSubAccount = ?", Integer.class, els, sub);
	}

	@Test
	public void changeKeepsTheEnterpriseRulesAndRecordsIt() throws Exception {
		String els = register("purchase", "Buyer#2024");
		ElsPasswordSecurityVO rules = new ElsPasswordSecurityVO();
		rules.setElsAccount(els);
		// Minimum length 8, at least a digit and an upper-case letter, and a modify interval of 3.
		rules.setMinLength(8);
		rules.setComplexity("num,upper");
		rules.setModifyInterval(3);
		accountService.updatePasswordSecurity(rules);

		SubAccountVO change = sub(els, "1001");
		change.setOldPassword("Buyer#2024");
		// "weakpass" lacks both a digit and an upper-case letter, so it is refused despite the
		// right old password. Next, a compliant new password is refused with a wrong old one.
		change.setNewPassword("weakpass");
		assertFail(accountService.changePassword(change));
		change.setOldPassword("Wrong#2024");
		change.setNewPassword("Better#2025");
		assertFail(accountService.changePassword(change));
		change.setOldPassword("Buyer#2024");
		// The successful change stores md5 of the new password and writes exactly one record.
		accountService.changePassword(change);
		assertEquals(EncryptUtil.md5("Better#2025"), jdbc.queryForObject(
				"select elsSubAccountPassword from els_subaccount_info where elsAccount = ? and elsSubAccount = '1001'", String.class, els));
		assertEquals(1, records(els, "1001"));
		assertEquals(PasswordStatusEnum.NORMAL, accountService.getAccountPassWordPolicy(sub(els, "1001")).getEntity());
		// passwordStation 0 yields LOCKED. It is set back to 1 so the age check below sees only
		// the date.
		jdbc.update("update els_password_policy set passwordStation = 0 where elsAccount = ?", els);
		assertEquals(PasswordStatusEnum.LOCKED, accountService.getAccountPassWordPolicy(sub(els, "1001")).getEntity());
		jdbc.update("update els_password_policy set passwordStation = 1 where elsAccount = ?", els);

		// the policy of the record service adds the age rule: 3 months without change
		jdbc.update("update els_password_policy set passwordLastUpdateDate = now() - interval 100 day where elsAccount = ?", els);
		// Last changed 100 days ago, beyond the 3-month interval, so PassWordService answers
		// TOOLONG.
		assertEquals(PasswordStatusEnum.TOOLONG, passWordService.getAccountPassWordPolicy(sub(els, "1001")).getEntity());
		PasswordRecordVO query = new PasswordRecordVO();
		query.setElsAccount(els);
		assertEquals(1, ((PageListVO) passWordService.getPassWordRecordList(query).getEntity()).getTotal());
	}

	@Test
	public void adminChangeWarnsTheUserAndResetByCodeChecksTheCode() throws Exception {
		String els = register("purchase", "Buyer#2024");
		String phone = phone();
		String staff = createSub(els, "员工", phone);
		SubAccountVO admin = sub(els, staff);
		admin.setNewPassword("Admin#Set1");
		// After the admin sets the password, the test waits for the SMS with the given template
		// before reading the WARN state.
		accountService.adminChangePassword(admin);
		sms(phone, "SMS_106895045");
		assertEquals(PasswordStatusEnum.WARN, accountService.getAccountPassWordPolicy(sub(els, staff)).getEntity());

		// The reset runs in a new session with nobody logged in. The code is taken from the SMS
		// sent to the staff member's phone.
		newSession();
		assertEquals("1", accountService.getPhoneValiteCode(sub(els, staff)).getEntity());
		String code = lastCode(sms(phone, "SMS_106015021"));
		// Appending "0" makes the code wrong, so the answer is "0".
		assertEquals("0", accountService.valiteAccountInfo(sub(els, staff), code + "0").getEntity());
		assertEquals("1", accountService.valiteAccountInfo(sub(els, staff), code).getEntity());
		SubAccountVO reset = sub(els, staff);
		reset.setNewPassword("Reset#2026");
		assertEquals("1", accountService.ResetPassword(reset, code).getEntity());
		assertEquals(EncryptUtil.md5("Reset#2026"), jdbc.queryForObject(
				"select elsSubAccountPassword from els_subaccount_info where elsAccount = ? and elsSubAccount = ?", String.class, els, staff));
		// Two records: the admin's change and the reset.
		assertEquals(2, records(els, staff));
	}
}
