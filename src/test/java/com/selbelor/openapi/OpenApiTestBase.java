/*
 * Shared setup for the open API tests: a Spring web context, a JdbcTemplate on the master data
 * source, a fresh six-digit account starting with 619 for each test, and an optional local HTTP
 * server that stands in for an outside system. A test calls outsideSystem to start the server and
 * get its URL, then configure to store that URL under an interface code. The server appends every
 * request body to received, and stopServer shuts the server down after each test.
 */
package com.selbelor.openapi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.util.RandomUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The web application's context; accounts 619xxx of this area; an outside HTTP system on a free port when a test needs one. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class OpenApiTestBase {

	@Autowired
	@Qualifier("masterDataSource")
	DataSource dataSource;

	/**
	 * Created anew for each test in setUpBase from the injected data source.
	 */
	JdbcTemplate jdbc;
	String els;
	/**
	 * Null until a test calls outsideSystem, which is why stopServer checks it.
	 */
	HttpServer server;
	/** the bodies the outside system received */
	final List<String> received = new CopyOnWriteArrayList<String>();

	@Before
	public void setUpBase() {
		jdbc = new JdbcTemplate(dataSource);
		// Math.random()*900 lies in [0, 900), so the suffix runs from 100 to 999 and els always
		// has six digits; for example 0.5 gives 619550. Two runs can draw the same account, so the
		// deletes below clear what an earlier run left behind.
		els = "619" + (100 + (int) (Math.random() * 900));
		jdbc.update("delete from els_interface_config where elsAccount = ?", els);
		jdbc.update("delete from els_system_log where elsAccount = ?", els);
	}

	@After
	public void stopServer() {
		if (server != null) {
			// stop(0) returns at once without waiting for open exchanges to finish.
			server.stop(0);
		}
	}

	/** starts an outside system answering each POST with the status and text; answers its URL */
	String outsideSystem(final int status, final String answer) throws IOException {
		return outsideSystem(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The body is read in full before replying, so received already holds it when the
				// caller gets the answer.
				received.add(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
				reply(exchange, status, answer);
			}
		});
	}

	String outsideSystem(HttpHandler handler) throws IOException {
		// Port 0 lets the system choose a free port, and 10 is the connection backlog.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 10);
		server.createContext("/", handler);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		// The length is the UTF-8 byte count, not the character count, because Chinese text takes
		// several bytes per character and the client reads exactly this many bytes.
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	void configure(String code, String url, String callType) {
		// MySQL's replace into overwrites a row that clashes on a unique key instead of failing;
		// each name gets a random four-character suffix.
		jdbc.update("replace into els_interface_config (elsAccount, interfaceCode, interfaceName, interfaceUrl, callType, createDate)"
				+ " values (?, ?, ?, ?, ?, now())", els, code, "test " + RandomUtil.generateString(4), url, callType);
	}
}
