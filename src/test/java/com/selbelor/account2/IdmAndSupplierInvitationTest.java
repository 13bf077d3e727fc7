/*
 * Covers login against an external directory and supplier registration through register codes,
 * each starting from a registered buyer. Directory users are created over HTTP. Codes, inviters
 * and invitation records are inserted straight into the tables before the service is called.
 * Outcomes are read from the response entity, the session or the tables.
 */
package com.selbelor.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selbelor.TestHelper;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SubAccountVO;
import com.selbelor.vo.SupplierMainDataVO;

public class IdmAndSupplierInvitationTest extends Account2TestSupport {

	@Test
	public void loginLdChecksThePasswordWithTheDirectory() throws Exception {
		String els = register("purchase", "Buyer#2024");
		// A unique directory user per run is created with the password Idm#2024. %23 is the URL
		// encoding of #.
		String user = "a2t." + System.nanoTime();
		TestHelper.http("POST", "http://127.0.0.1:8093/users?user=" + user + "&pwd=Idm%232024");
		// Links admin 1001 to the directory user through materialCate, the field loginLD is given
		// to find the account.
		jdbc.update("update els_subaccount_info set materialCate = ? where elsAccount = ? and elsSubAccount = '1001'", user, els);

		newSession();
		SubAccountVO login = new SubAccountVO();
		login.setMaterialCate(user);
		login.setElsSubAccountPassword("Buyer#2024");
		// The enterprise's own password is refused, and only the directory password logs in.
		assertFail(accountService.loginLD(login));
		login.setElsSubAccountPassword("Idm#2024");
		accountService.loginLD(login);
		// Read through request() so the session left by login, possibly a new one, is the one
		// inspected.
		assertEquals(els, request().getSession().getAttribute("elsAccount"));
		assertEquals(user, request().getSession().getAttribute("userID"));
	}

	@Test
	public void aRegisterCodeWithoutOrganisationsRegistersTheSupplier() throws Exception {
		String buyer = register("purchase", "Buyer#2024");
		String code = "RC" + System.nanoTime();
		// A code issued by the buyer itself, with status 0, addressed to its admin.
		jdbc.update("insert into els_register_code (elsAccount, elsSubAccount, registerCode, codeStatus, createEls, receiveEls, receiveElsSubAccount, createTime)"
				+ " values (?, '1001', ?, 0, ?, ?, '1001_管理员', now())", buyer, code, buyer, buyer);
		newSession();
		EnterpriseVO supplier = new EnterpriseVO();
		supplier.setFullName("注册码供应商" + System.nanoTime());
		supplier.setName("联系人");
		supplier.setStation("sale");
		supplier.setElsSubAccountPassword("Seller#2024");
		supplier.setRegisterCode(code);
		// Registering with that code succeeds and creates no access-organization rows for the new
		// supplier.
		EnterpriseVO registered = (EnterpriseVO) accountService.register(supplier).getEntity();
		assertEquals("200", registered.getStatusCode());
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from els_access_organization where elsAccount = ?", Integer.class, registered.getElsAccount()));
	}

	/**
	 * Builds the registration payload. The email goes in customerNotice and is unique per run,
	 * fbk20 carries the tax number, and the country is CN.
	 */
	private SupplierMainDataVO invitation(String code, String name, String tax) {
		SupplierMainDataVO main = new SupplierMainDataVO();
		EnterpriseVO enterprise = new EnterpriseVO();
		enterprise.setFullName(name);
		enterprise.setName("联系人");
		enterprise.setCustomerNotice("a2s" + System.nanoTime() + "@selbelor.local");
		main.setEnterpriseVO(enterprise);
		ElsRegisterCodeVO registerCode = new ElsRegisterCodeVO();
		registerCode.setRegisterCode(code);
		main.setElsRegisterCodeVO(registerCode);
		main.setFbk20(tax);
		main.setCountryCode("CN");
		return main;
	}

	@Test
	public void aSupplierRegistersOnceWithTheCodeOfAnInvitation() throws Exception {
		register("purchase", "Buyer#2024");
		// The remainder keeps the code to "A2T" plus at most eight digits. The tax number is
		// unique per run.
		String code = "A2T" + (System.nanoTime() % 100000000L), tax = "TAX" + System.nanoTime();
		// insert ignore lets the inviter 2001 of 540000 be created once and reused by later runs.
		jdbc.update("insert ignore into els_subaccount_info (elsAccount, elsSubAccount, name, isDel) values ('540000', '2001', '邀请人', 0)");
		// Code status 1 plus an invitation record is what the successful registration below starts
		// from.
		jdbc.update("insert into els_register_code (elsAccount, elsSubAccount, registerCode, codeStatus, createEls, createTime) values ('540000', '2001', ?, 1, '540000', now())", code);
		jdbc.update("insert into els_invitation_record (elsAccount, elsSubAccount, registerCode, createDate) values ('540000', '2001', ?, now())", code);

		// A code with X appended matches no invitation and is refused.
		assertFail(accountService.register(invitation(code + "X", "邀请供应商" + System.nanoTime(), tax)));
		// The entity is the new admin sub-account, frozen ("Y"). The inviter 2001 is recorded in
		// fbk17 of 540000's supplier row, and the code moves to status 2.
		SubAccountVO admin = (SubAccountVO) accountService.register(invitation(code, "邀请供应商" + System.nanoTime(), tax)).getEntity();
		assertEquals("200", admin.getStatusCode());
		assertEquals("Y", admin.getFrozenFlag());
		assertEquals("2001", jdbc.queryForObject("select fbk17 from els_supplier_main_data where elsAccount = '540000' and toElsAccount = ?",
				String.class, admin.getElsAccount()));
		assertEquals(2, (int) jdbc.queryForObject("select codeStatus from els_register_code where registerCode = ?", Integer.class, code));
		// the IDM user sync configured for 540000 reached the directory stand-in
		assertTrue(jdbc.queryForObject("select responseData from els_business_run_value where interfaceCode = 'createUserIDMRegister' order by id desc limit 1",
				String.class).contains("registered " + admin.getElsAccount()));
		// Reusing the same code, even with a new tax number, is refused.
		assertFail(accountService.register(invitation(code, "邀请供应商" + System.nanoTime(), "TAX" + System.nanoTime())));
	}
}
