/*
 * Walks one enterprise's sub-accounts through their life: create, a refused duplicate phone,
 * rename, copy, freeze, password reset, a refused login, removal and a paged list; a second test
 * checks password change. Numbers are handed out in sequence after admin 1001, so the first
 * created is 1002 and the copy is 1003. Each step depends on the state the previous steps left.
 */
package com.selbelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SubAccountVO;

public class AccountSubAccountTest extends AccountTestSupport {

	private SubAccountVO sub(String els, String sub) {
		SubAccountVO vo = new SubAccountVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount(sub);
		return vo;
	}

	@Test
	public void subAccountsAreCreatedChangedCopiedFrozenResetAndRemoved() throws Exception {
		String els = register("purchase", "Admin123");
		request();
		SubAccountVO created = sub(els, null);
		created.setName("子账号");
		created.setTelphone1(phone());
		created.setStation("purchase");
		created.setElsSubAccountPassword("Sub12345");
		// 1002 follows 1001, the admin that register created.
		assertEquals("1002", ((SubAccountVO) accountService.createSubaccount(created).getEntity()).getElsSubAccount());

		request();
		SubAccountVO samePhone = sub(els, null);
		samePhone.setTelphone1(created.getTelphone1());
		samePhone.setStation("purchase");
		samePhone.setElsSubAccountPassword("Sub12345");
		// The phone matches 1002's, so creation is refused.
		assertEquals("手机号 已存在！请重新输入", message(accountService.createSubaccount(samePhone)));

		request();
		SubAccountVO change = sub(els, "1002");
		change.setName("改名");
		accountService.updateSubaccount(change);
		SubAccountVO copy = sub(els, "1002");
		copy.setName("复制");
		copy.setTelphone1(phone());
		copy.setStation("purchase");
		copy.setElsSubAccountPassword("Copy1234");
		copy.setCopycontext(Arrays.asList("4"));
		assertEquals("1003", ((SubAccountVO) accountService.copySubaccount(copy).getEntity()).getElsSubAccount());

		SubAccountVO frozen = sub(els, "1002");
		frozen.setFrozenFlag("Y");
		accountService.frozenOrUnfreeze(frozen);
		accountService.resetPassword(Collections.singletonList(sub(els, "1002")));
		SubAccountVO login = sub(els, "1002");
		login.setLoginType("auto");
		login.setElsSubAccountPassword(md5("123"));
		newSession();
		// After the reset the password is right, so the refusal comes from the freeze; only the
		// frozen wording of the message is checked.
		assertTrue(message(accountService.login(login)).contains("冻结"));

		request();
		// After 1003 is removed the list holds 1001 and 1002; row 1 is 1002, which keeps its new
		// name and the freeze flag.
		accountService.removeSubaccount(els, "1003");
		SubAccountVO query = sub(els, null);
		query.setCurrentPage(1);
		query.setPageSize(10);
		PageListVO page = (PageListVO) accountService.findSubAccountList(query).getEntity();
		assertEquals(2, page.getTotal());
		assertEquals("改名", ((SubAccountVO) page.getRows().get(1)).getName());
		assertEquals("Y", ((SubAccountVO) page.getRows().get(1)).getFrozenFlag());
	}

	@Test
	public void passwordChangeAnswersTheRulesForAnEmptyNewPassword() throws Exception {
		String els = register("sale", "Admin123");
		request();
		SubAccountVO change = sub(els, "1001");
		change.setOldPassword("Admin123");
		change.setNewPassword("");
		assertEquals(ResponseCodeEnum.FAIL.getValue(), status(accountService.changePassword(change)));
		// The message is checked on a second call, so changePassword must fail the same way each
		// time.
		assertTrue(message(accountService.changePassword(change)).contains("长度大于等于"));

		change.setNewPassword("Changed99");
		// The entity carries the stored password as its md5 hash, not the plain text.
		assertEquals(md5("Changed99"), ((SubAccountVO) accountService.changePassword(change).getEntity()).getElsSubAccountPassword());
	}
}
