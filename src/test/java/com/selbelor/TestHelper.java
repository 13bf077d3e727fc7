/*
 * Gives tests shared helpers: a request with a logged-in sub-account placed in
 * ContextFilter.context, plain HTTP calls that return the body, and a poll of a POP3 mailbox for
 * the subjects it holds. The three-argument login builds on the two-argument one. mails should be
 * called with count 0 before a test sends its mails, and then again with the count it expects.
 */
package com.selbelor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.springframework.mock.web.MockHttpServletRequest;

import com.selbelor.common.SysProperties;
import com.selbelor.web.filter.ContextFilter;

/** What tests of several areas share: a logged-in user's request, and what the outside servers of a run received. */
public final class TestHelper {

	private TestHelper() {
	}

	/** A request of the sub-account elsAccount/elsSubAccount logged in, put where ContextFilter puts it for the services. */
	public static MockHttpServletRequest login(String elsAccount, String elsSubAccount) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("elsAccount", elsAccount);
		request.getSession().setAttribute("elsSubAccount", elsSubAccount);
		// Services read the current request from ContextFilter.context, so this replaces whatever
		// request an earlier test left there.
		ContextFilter.context.set(request);
		return request;
	}

	/** The same, with the user's name in the session. */
	public static MockHttpServletRequest login(String elsAccount, String elsSubAccount, String username) {
		MockHttpServletRequest request = login(elsAccount, elsSubAccount);
		request.getSession().setAttribute("username", username);
		return request;
	}

	/** GET or POST (with no body) to a stand-in; answers the body. */
	public static String http(String method, String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		// With the delimiter \A the Scanner reads the whole stream as one token; an empty body has
		// no token and gives the empty string. A status of 400 or above makes getInputStream
		// throw.
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	/** The suppliers the ERP stand-in keeps for an account (JSON). */
	public static String erpVendors(String account) throws Exception {
		return http("GET", SysProperties.INSTANCE.getSysProperties().getProperty("erp.supplier.sync.url").replace("/sync", "/vendors?account=" + account));
	}

	/**
	 * The subjects of the mails in the mailbox of address (POP3 of the mail server), waiting up to 10 s for count of them.
	 * With count 0 it opens the mailbox once: the mail server makes a new one on its first use, and when a delivery and
	 * a read (or two deliveries) make the same one at once, a mail is lost, so a test opens each mailbox before its mails are sent.
	 */
	public static List<String> mails(String address, int count) throws Exception {
		Store store = Session.getInstance(new Properties()).getStore("pop3");
		List<String> subjects = new ArrayList<String>();
		// At most 50 passes with a 200 ms sleep after each, about 10 s in all; i == 0 forces one
		// pass even for count 0. The sleep is in the update clause, so it also runs once after the
		// pass that meets the count.
		for (int i = 0; i < 50 && (i == 0 || subjects.size() < count); i++, Thread.sleep(200)) {
			store.connect("127.0.0.1", 3110, address, "x");
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			// Cleared on each pass, so the result is the mailbox as last seen, not a sum over
			// passes; on timeout the method simply returns fewer than count.
			subjects.clear();
			for (Message message : inbox.getMessages()) {
				subjects.add(message.getSubject());
			}
			// close(false) expunges nothing, so later reads still see every mail.
			inbox.close(false);
			store.close();
		}
		return subjects;
	}
}
