/*
 * Drives the Redis-backed chat service through its REST methods, using the two friend enterprises
 * from ChatTestSupport. P/1002 and S/1002 exchange person-to-person messages, then P sends an
 * order message whose receivers the service chooses. The test checks unread counts, history
 * contents split by sender side, and that history still comes back after the pair's Redis record
 * is deleted. Each step first logs in as the sub-account that makes the call.
 */
package com.selbelor.chat;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.Test;

import com.selbelor.dao.RedisClusterDao;
import com.selbelor.vo.ChatMessageVO;

public class ChatRestTest extends ChatTestSupport {

	@SuppressWarnings("unchecked")
	private static List<String> contents(Response response, boolean mine) {
		List<String> list = new ArrayList<String>();
		for (ChatMessageVO vo : (List<ChatMessageVO>) response.getEntity()) {
			if (vo.isMe() == mine) {
				list.add(vo.getContent());
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private int unread(String els, String sub) {
		return ((List<ChatMessageVO>) chatService.findMyUnreadChatMessage(els, sub).getEntity()).size();
	}

	@Test
	public void friendsChatPersonToPersonAndOnADocumentAndReadingClearsTheUnread() throws Exception {
		login(p, "1002");
		chatService.sendMessage(message(p, "1002", "purchase", s, "", "你好"));
		login(s, "1002");
		chatService.sendMessage(message(s, "1002", "sale", p, "1002", "收到"));
		// A null target sub-account plus order type and the JSON business ID naming PO-1 make this
		// a document chat rather than a person chat.
		ChatMessageVO order = message(p, "1002", "purchase", s, null, "订单PO-1交期?");
		order.setBusinessType("order");
		order.setBusinessID("[{\"PO-1\":\"\"}]");
		login(p, "1002");
		chatService.sendOrderMessage(order);

		// the receivers left to the code: S's sale sub-accounts that have P as friend, so not 1001 nor 1003
		assertEquals(2, unread(s, "1002"));
		assertEquals(0, unread(s, "1001") + unread(s, "1003"));
		assertEquals(1, unread(p, "1002"));

		login(s, "1002");
		Response history = chatService.findMyChatMessage(s, "1002", p, "1002");
		assertEquals("[你好]", contents(history, false).toString());
		assertEquals("[收到]", contents(history, true).toString());
		// The pause comes before recounting; the person message read through the history no longer
		// counts, which leaves only the order message.
		Thread.sleep(1000);
		assertEquals(1, unread(s, "1002"));

		// The query names the same order type and business ID as the sent message, and reading it
		// clears the last unread.
		ChatMessageVO orderChat = message(s, "1002", "sale", p, null, null);
		orderChat.setBusinessType("order");
		orderChat.setBusinessID("[{\"PO-1\":\"\"}]");
		assertEquals("[订单PO-1交期?]", contents(chatService.findOrderChatMessage(orderChat), false).toString());
		Thread.sleep(1000);
		assertEquals(0, unread(s, "1002"));

		// read from MySQL when Redis has lost it: the person chat's history, without the document chat
		new RedisClusterDao().del("chatRecord:" + p + "$1002#" + s + "$1002");
		login(p, "1002");
		// Seen from P's side isMe flips, so P's greeting is now its own message and S's reply is
		// the other side's.
		history = chatService.findMyChatMessage(message(p, "1002", "purchase", s, "1002", null));
		assertEquals("[你好]", contents(history, true).toString());
		assertEquals("[收到]", contents(history, false).toString());
	}
}
