/*
 * Runs WebSocketChatServiceImpl endpoints directly on proxy sessions that record each text sent to
 * them. Three sockets are opened for person chat: P/1002 and S/1002 towards the other side's 1002,
 * and S/1003 towards P/1002. One message is sent from P's socket and another through REST, and the
 * test checks which sockets received text and that the stored history holds both messages. Path
 * values the endpoint takes encoded go through b64. All three sockets are closed in finally,
 * whatever the assertions do.
 */
package com.selbelor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.junit.Test;

import com.selbelor.service.impl.WebSocketChatServiceImpl;
import com.selbelor.vo.ChatMessageVO;
import com.selbelor.web.filter.ContextFilter;

/** The chat endpoint as the container drives it: sockets opened on its path, a message on one of them. */
public class ChatWebSocketTest extends ChatTestSupport {

	/**
	 * URL-encodes the text as UTF-8, then Base64-encodes the bytes in the URL-safe alphabet; for
	 * example "1002" is unchanged by URL encoding and becomes "MTAwMg==".
	 */
	private static String b64(String text) throws Exception {
		return Base64.getUrlEncoder().encodeToString(URLEncoder.encode(text, "utf-8").getBytes("utf-8"));
	}

	/** A socket whose sent texts land in received. */
	private static Session session(final List<String> received) {
		// Proxy for RemoteEndpoint.Basic that records only sendText; every other method returns
		// null.
		final RemoteEndpoint.Basic remote = (RemoteEndpoint.Basic) Proxy.newProxyInstance(ChatWebSocketTest.class.getClassLoader(),
				new Class<?>[] { RemoteEndpoint.Basic.class }, (proxy, method, args) -> {
					if (method.getName().equals("sendText")) {
						received.add((String) args[0]);
					}
					return null;
				});
		// hashCode and equals are answered by identity because a proxy returning null for a
		// primitive return type throws. getBasicRemote gives the recording remote, and anything
		// else returns null.
		return (Session) Proxy.newProxyInstance(ChatWebSocketTest.class.getClassLoader(), new Class<?>[] { Session.class },
				(proxy, method, args) -> method.getName().equals("getBasicRemote") ? remote
						: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : method.getName().equals("equals") ? proxy == args[0] : null);
	}

	@Test
	public void aMessageOnOneSocketReachesBothSidesAndIsStored() throws Exception {
		List<String> atP = new ArrayList<String>(), atS = new ArrayList<String>(), atS3 = new ArrayList<String>();
		WebSocketChatServiceImpl socketP = new WebSocketChatServiceImpl(), socketS = new WebSocketChatServiceImpl(),
				socketS3 = new WebSocketChatServiceImpl();
		// The same encoded "empty" value is passed as the second path parameter to every open and
		// message call.
		String empty = b64("empty");
		socketP.onOpen(session(atP), "person", empty, p, "1002", "purchase", s, b64("1002"));
		socketS.onOpen(session(atS), "person", empty, s, "1002", "sale", p, b64("1002"));
		// S/1003 has no friend row for P, so this socket is expected to receive nothing.
		socketS3.onOpen(session(atS3), "person", empty, s, "1003", "sale", p, b64("1002"));
		try {
			ContextFilter.context.remove(); // a socket thread serves no http request
			// onMessage takes the message JSON plus the same path values as onOpen. fromStation is
			// null here, yet the stored history later reports purchase.
			socketP.onMessage(message(p, "1002", null, s, "1002", "走socket").toJson(), "person", empty, p, "1002", "purchase", s, b64("1002"));
			// The sender's own socket gets the message too, so P and S have one text each.
			assertEquals(1, atP.size());
			assertEquals(1, atS.size());
			assertTrue(atS.get(0).contains("走socket"));
			assertEquals(0, atS3.size());

			// a REST send whose receivers the code computes reaches the open sockets too
			login(p, "1002");
			chatService.sendMessage(message(p, "1002", "purchase", s, "", "走REST"));
			// The REST send reaches S/1002's socket as its second text.
			assertEquals(2, atS.size());
			assertTrue(atS.get(1).contains("走REST"));
			assertEquals(0, atS3.size());

			login(s, "1002");
			@SuppressWarnings("unchecked")
			List<ChatMessageVO> history = (List<ChatMessageVO>) chatService.findMyChatMessage(s, "1002", p, "1002").getEntity();
			// History is oldest first, so the socket message is at index 0.
			assertEquals(2, history.size());
			assertEquals("走socket", history.get(0).getContent());
			assertEquals("purchase", history.get(0).getFromStation());
		} finally {
			socketP.onClose();
			socketS.onClose();
			socketS3.onClose();
		}
	}
}
