/*
 * Covers agent periods, SMS notices and friend relationships through AccountService. Each test
 * registers a fresh enterprise so its rows stay apart from earlier runs. agent() builds periods as
 * day offsets from now. Results are checked both through the service's own queries and directly in
 * the tables.
 */
package com.selbelor.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.vo.AccountAgentVO;
import com.selbelor.vo.ElsRegisterCodeVO;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.FriendsRelationshipVO;
import com.selbelor.vo.PageListVO;

public class AgentsNoticesFriendsTest extends Account2TestSupport {

	/**
	 * 86,400,000 ms. It is a long because offsets such as 90 days (7,776,000,000 ms) overflow int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Always for admin 1001. Begin and end are now plus fromDay and toDay days. Lookups below pass
	 * 0 and 0.
	 */
	private static AccountAgentVO agent(String els, String agent, long fromDay, long toDay) {
		AccountAgentVO vo = new AccountAgentVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount("1001");
		vo.setAgentSubAccount(agent);
		vo.setBeginDate(new Date(System.currentTimeMillis() + fromDay * DAY));
		vo.setEndDate(new Date(System.currentTimeMillis() + toDay * DAY));
		return vo;
	}

	@Test
	public void anAgentIsSetOncePerPeriodChangedAndRemoved() throws Exception {
		String els = register("purchase", "Buyer#2024");
		String staff = createSub(els, "代理人", phone());
		// Days 0–30 are set first. Days 10–40 overlap it on days 10–30, so the second call must
		// throw BusinessException.
		accountService.agentSubaccount(agent(els, staff, 0, 30));
		try {
			accountService.agentSubaccount(agent(els, staff, 10, 40));
			fail("overlapping agency");
		} catch (BusinessException expected) {
		}
		// Only the first agency was stored.
		assertEquals(1, ((PageListVO) accountService.queryAgentSubAccount(agent(els, staff, 0, 0)).getEntity()).getTotal());
		// Moves the agency to days 60–90. A begin date later than 50 days ahead shows the 0–30
		// period was replaced, not kept.
		accountService.updateAccountAgent(agent(els, staff, 60, 90));
		AccountAgentVO read = (AccountAgentVO) accountService.getAccountAgent(agent(els, staff, 0, 0)).getEntity();
		assertTrue(read.getBeginDate().getTime() > System.currentTimeMillis() + 50 * DAY);
		// another agent for an overlapping period replaces the agency
		String other = createSub(els, "新代理人", phone());
		// Days 50–70 overlap 60–90. group_concat over the account's agent rows equalling just the
		// new sub-account shows exactly one row is left, and it belongs to the new agent.
		accountService.updateAccountAgent(agent(els, other, 50, 70));
		assertEquals(other, jdbc.queryForObject("select group_concat(agentSubAccount) from els_account_agent where elsAccount = ?", String.class, els));
		accountService.deleteAccountAgent(agent(els, staff, 0, 0));
		assertEquals(0, ((PageListVO) accountService.queryAgentSubAccount(agent(els, staff, 0, 0)).getEntity()).getTotal());
	}

	@Test
	public void smsNoticesGoThroughTheGateway() throws Exception {
		String phone = phone();
		// Both notices answer 200 at once. Delivery is checked by polling until the given template
		// text appears, then looking for both messages' parameters.
		assertEquals("200", status(accountService.warningForPriceStatus("277000", "SKU-1", "JD", "9.5", "8.0", phone)));
		assertEquals("200", status(accountService.paymentAdvice("供应商甲", "REQ-1", phone)));
		String messages = sms(phone, "SMS_132395150");
		assertTrue(messages.contains("\"sku\":\"SKU-1\"") && messages.contains("\"requisitionNumber\":\"REQ-1\""));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void registeredPartnersBecomeFriendsInTheirRolesGroups() throws Exception {
		// masterRegister with the buyer's number as elsAccount creates the seller's enterprise and
		// a friend row from buyer to seller in group 1.
		String buyer = register("purchase", "Buyer#2024");
		EnterpriseVO supplier = new EnterpriseVO();
		supplier.setElsAccount(buyer);
		supplier.setFullName("账号二供应商" + System.nanoTime());
		supplier.setName("供应商");
		supplier.setStation("sale");
		supplier.setElsSubAccountPassword("Seller#2024");
		String seller = ((EnterpriseVO) accountService.masterRegister(supplier).getEntity()).getElsAccount();
		assertEquals("1", jdbc.queryForObject("select groupIdA from ESSFRIENDS_RELATIONSHIP where elsAccount = ? and friendElsAccount = ?",
				String.class, buyer, seller));

		// The buyer admin's first friend group carries "supplier" in fbk3.
		assertEquals("supplier", accountService.findFriendsGroupA(buyer, "1001", 1).get(0).getFbk3());
		ElsRegisterCodeVO code = new ElsRegisterCodeVO();
		code.setReceiveElsSubAccount("1001_管理员");
		// The seller befriends the buyer back through a register code addressed to the admin. That
		// row lands in group 2.
		accountService.addFriendsRelationship(seller, "1001", buyer, code, "供应商");
		assertEquals("2", jdbc.queryForObject("select groupIdA from ESSFRIENDS_RELATIONSHIP where elsAccount = ? and friendElsAccount = ?",
				String.class, seller, buyer));
		// The buyer's admin is expected to hold exactly two friend rows at this point.
		assertEquals(2, (int) jdbc.queryForObject("select count(*) from ESSFRIENDS_RELATIONSHIP where elsAccount = ? and elsSubAccount = '1001'",
				Integer.class, buyer));
		// An extra row to the seller's sub-account 1002 is added directly. The contact list must
		// contain every buyer-to-seller row, with the inserted one last.
		jdbc.update("insert into ESSFRIENDS_RELATIONSHIP (elsAccount, elsSubAccount, friendElsAccount, friendElsSubAccount, friendStatus) values (?, '1001', ?, '1002', 1)", buyer, seller);
		List<FriendsRelationshipVO> contacts = (List<FriendsRelationshipVO>) accountService.findMyFriendSubAccountList(buyer, "1001", "purchase", seller).getEntity();
		assertEquals(jdbc.queryForObject("select count(*) from ESSFRIENDS_RELATIONSHIP where elsAccount = ? and friendElsAccount = ?", Integer.class, buyer, seller),
				Integer.valueOf(contacts.size()));
		assertEquals("1002", contacts.get(contacts.size() - 1).getFriendElsSubAccount());
	}
}
