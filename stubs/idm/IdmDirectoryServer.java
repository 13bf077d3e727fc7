/*
 * Stand-in: the IDM directory's SOAP service LdapAuthService (validate(adminName, adminPwd, user, pwd), SOAP 1.1,
 * document/literal as in src/main/resources/wsdl/LdapAuthService.wsdl) that AccountServiceImpl.loginLD calls through
 * the JAX-WS client com.selbelor.sap.ldap.LdapAuthService. Its own process (not part of the program), started by
 * scripts/services.sh: java -cp DIR -Didm.dir=RUNDIR IdmDirectoryServer PORT.
 * It holds directory users with their passwords: those of users.properties beside this file (-Didm.users) (keys admin.name and
 * admin.password: the administrator that must sign each call; user.<id>=<password>; locked=<id>,<id>) and those added
 * by POST /users?user=U&pwd=P[&locked=true], which are kept in ${idm.dir}/idm-users.properties.
 * POST /register (the IDM user sync the interface configuration createUserIDMRegister points at) records the JSON user
 * in ${idm.dir}/idm-registrations.log and answers {"result":"success"} ({"result":"error"} without idcard or email).
 * POST /services/LdapAuthService... answers validateResponse/return = JSON {"result":"true"} for a right password,
 * "false" for a wrong one or an unknown user, "lockedAccount" for a locked user, "adminError" for a wrong
 * administrator; each call is appended to ${idm.dir}/idm.log (user and result, never the password).
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class IdmDirectoryServer {

	private static final String NS = "http://ldap.sap.selbelor.com";

	private final Properties users = new Properties();
	private final File runDir = new File(System.getProperty("idm.dir", "."));

	public static void main(String[] args) throws Exception {
		IdmDirectoryServer directory = new IdmDirectoryServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 50);
		server.createContext("/", exchange -> {
			try {
				directory.handle(exchange);
			} catch (Exception e) {
				answer(exchange, 500, "text/plain", String.valueOf(e));
			}
		});
		server.start();
		System.out.println("IDM directory stand-in on " + args[0]);
	}

	IdmDirectoryServer() throws IOException {
		for (File f : new File[] { new File(System.getProperty("idm.users", "stubs/idm/users.properties")), added() }) {
			if (f.isFile()) {
				try (InputStream in = new FileInputStream(f)) {
					users.load(in);
				}
			}
		}
	}

	private File added() {
		return new File(runDir, "idm-users.properties");
	}

	synchronized void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 200, "text/plain", "IDM directory stand-in: " + (users.size()) + " entries\n");
		} else if (path.equals("/users")) {
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			String user = q.get("user");
			if (user == null || user.isEmpty() || q.get("pwd") == null) {
				answer(exchange, 400, "text/plain", "user and pwd wanted\n");
				return;
			}
			Properties add = new Properties();
			if (added().isFile()) {
				try (InputStream in = new FileInputStream(added())) {
					add.load(in);
				}
			}
			add.setProperty("user." + user, q.get("pwd"));
			users.setProperty("user." + user, q.get("pwd"));
			if ("true".equals(q.get("locked"))) {
				String locked = users.getProperty("locked", "") + "," + user;
				users.setProperty("locked", locked);
				add.setProperty("locked", add.getProperty("locked", "") + "," + user);
			}
			try (OutputStream out = new FileOutputStream(added())) {
				add.store(out, "users added to the IDM directory stand-in");
			}
			answer(exchange, 200, "text/plain", "added " + user + "\n");
		} else if (path.equals("/register")) {
			// IDM user sync (createUserIDMRegister through the interface configuration): JSON {idcard, supplierName, userName,
			// email, uaesName, uaesEmail, system}; the account (idcard) and e-mail are needed
			String json = new String(body(exchange), StandardCharsets.UTF_8);
			String idcard = field(json, "idcard"), email = field(json, "email");
			if (idcard == null || idcard.isEmpty() || email == null || email.isEmpty()) {
				answer(exchange, 200, "application/json", "{\"result\":\"error\",\"desc\":\"idcard and email wanted\"}");
				return;
			}
			try (Writer log = new FileWriter(new File(runDir, "idm-registrations.log"), true)) {
				log.write(json.replace("\n", " ") + "\n");
			}
			answer(exchange, 200, "application/json", "{\"result\":\"success\",\"desc\":\"registered " + idcard + "\"}");
		} else if (path.startsWith("/services/LdapAuthService")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body(exchange)));
			if (doc.getElementsByTagNameNS(NS, "validate").getLength() == 0) {
				answer(exchange, 500, "text/xml", fault("unknown operation"));
				return;
			}
			String adminName = text(doc, "adminName"), adminPwd = text(doc, "adminPwd"), user = text(doc, "user"), pwd = text(doc, "pwd");
			String result;
			if (!users.getProperty("admin.name", "").equals(adminName) || !users.getProperty("admin.password", "").equals(adminPwd)) {
				result = "adminError";
			} else if (user == null || !users.containsKey("user." + user) || !users.getProperty("user." + user).equals(pwd)) {
				result = "false";
			} else if (("," + users.getProperty("locked", "") + ",").contains("," + user + ",")) {
				result = "lockedAccount";
			} else {
				result = "true";
			}
			try (Writer log = new FileWriter(new File(runDir, "idm.log"), true)) {
				log.write("{\"time\":" + System.currentTimeMillis() + ",\"user\":\"" + user + "\",\"result\":\"" + result + "\"}\n");
			}
			String json = "{\"result\":\"" + result + "\",\"desc\":\"" + user + "\"}";
			answer(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
					+ "<ns:validateResponse xmlns:ns=\"" + NS + "\"><ns:return>" + escape(json) + "</ns:return></ns:validateResponse>"
					+ "</soapenv:Body></soapenv:Envelope>");
		} else {
			answer(exchange, 404, "text/plain", "no such path\n");
		}
	}

	private static String text(Document doc, String name) {
		NodeList list = doc.getElementsByTagNameNS(NS, name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}

	private static String field(String json, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	private static String fault(String reason) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault>"
				+ "<faultcode>soapenv:Client</faultcode><faultstring>" + escape(reason) + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
