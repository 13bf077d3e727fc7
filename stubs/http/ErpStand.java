/*
 * Stand-in: the ERP supplier interface that the supplier audit adapters push a qualified (or
 * potential) supplier to on the final pass (supplier.service.impl.SupplierMasterAuditAdapter and
 * PotentialTransferAuditAdapter through util.HttpClientPost.postByCredential; setting
 * erp.supplier.sync.url = http://127.0.0.1:8091/api/v1/erp/suply/sync).
 * POST /api/v1/erp/suply/sync: HTTP Basic credentials must be erp.username / erp.password of the
 * settings file (-Derp.settings, default src/main/resources/sysconfig.properties), else 401; the JSON
 * must carry esbInfo.instId and requestInfo.vendor with VENDOR_ESLACCOUNT and VENDOR_NAME, else 400.
 * An accepted supplier is kept under ${stubs.dir}/erp/<VENDOR_ESLACCOUNT>.json (a later push of the
 * same supplier replaces it and keeps its ERP vendor id), each push is appended to erp.log, and the
 * answer is {"esbInfo":{"instId","returnStatus":"S","returnMsg"},"resultInfo":{"VENDOR_ESLACCOUNT","VENDOR_ID"}}.
 * GET /api/v1/erp/suply/vendors answers the kept suppliers as a JSON array of
 * {"VENDOR_ESLACCOUNT","VENDOR_ID","syncCount","lastSync","request"}; ?account=A only that supplier.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class ErpStand implements StubServer.Stand {

	private static final String SYNC = "/api/v1/erp/suply/sync";
	private static final String VENDORS = "/api/v1/erp/suply/vendors";
	private static final Pattern ACCOUNT = Pattern.compile("\"VENDOR_ESLACCOUNT\"\\s*:\\s*\"([^\"]+)\"");
	private static final Pattern NAME = Pattern.compile("\"VENDOR_NAME\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern INST = Pattern.compile("\"instId\"\\s*:\\s*\"([^\"]+)\"");
	private static final Pattern HEAD = Pattern.compile("^\\{\"VENDOR_ESLACCOUNT\":\"[^\"]*\",\"VENDOR_ID\":(\\d+),\"syncCount\":(\\d+),");

	public String path() {
		return "/api/v1/erp/suply/";
	}

	private File dir() {
		File dir = new File(System.getProperty("stubs.dir", "/tmp"), "erp");
		dir.mkdirs();
		return dir;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod()) && path.equals(SYNC)) {
			sync(exchange);
		} else if ("GET".equals(exchange.getRequestMethod()) && path.equals(VENDORS)) {
			String account = StubServer.query(exchange.getRequestURI().getRawQuery()).get("account");
			StringBuilder answer = new StringBuilder("[");
			File[] files = dir().listFiles((d, n) -> n.endsWith(".json"));
			Arrays.sort(files);
			for (File f : files) {
				if (account == null || f.getName().equals(account + ".json")) {
					answer.append(answer.length() > 1 ? "," : "").append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				}
			}
			StubServer.answer(exchange, 200, "application/json", answer.append("]").toString());
		} else {
			StubServer.answer(exchange, 404, "text/plain", "no such ERP call: " + exchange.getRequestMethod() + " " + path);
		}
	}

	private void sync(HttpExchange exchange) throws IOException {
		Properties s = StubServer.settings("erp.settings");
		String expected = "Basic " + Base64.getEncoder().encodeToString(
				(s.getProperty("erp.username", "") + ":" + s.getProperty("erp.password", "")).getBytes(StandardCharsets.UTF_8));
		if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"erp\"");
			StubServer.answer(exchange, 401, "application/json", "{\"esbInfo\":{\"returnStatus\":\"E\",\"returnMsg\":\"unauthorized\"}}");
			return;
		}
		String body = StubServer.body(exchange);
		String inst = StubServer.find(INST, body), account = StubServer.find(ACCOUNT, body), name = StubServer.find(NAME, body);
		if (inst == null || account == null || name == null || !body.contains("\"requestInfo\"") || !body.contains("\"vendor\"")) {
			StubServer.answer(exchange, 400, "application/json", "{\"esbInfo\":{\"instId\":" + quote(inst)
					+ ",\"returnStatus\":\"E\",\"returnMsg\":\"esbInfo.instId, requestInfo.vendor.VENDOR_ESLACCOUNT and VENDOR_NAME are required\"}}");
			return;
		}
		File file = new File(dir(), account.replaceAll("[^A-Za-z0-9_-]", "_") + ".json");
		long id;
		int count = 1;
		if (file.exists()) {
			Matcher m = HEAD.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			m.find();
			id = Long.parseLong(m.group(1));
			count = Integer.parseInt(m.group(2)) + 1;
		} else {
			id = 100000 + dir().listFiles((d, n) -> n.endsWith(".json")).length + 1;
		}
		String time = String.valueOf(System.currentTimeMillis());
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			out.write("{\"VENDOR_ESLACCOUNT\":" + quote(account) + ",\"VENDOR_ID\":" + id + ",\"syncCount\":" + count
					+ ",\"lastSync\":" + time + ",\"request\":" + body + "}");
		}
		try (Writer log = new FileWriter(new File(System.getProperty("stubs.dir", "/tmp"), "erp.log"), true)) {
			log.write(time + " " + account + " " + body + "\n");
		}
		StubServer.answer(exchange, 200, "application/json", "{\"esbInfo\":{\"instId\":" + quote(inst)
				+ ",\"returnStatus\":\"S\",\"returnMsg\":\"supplier " + account + " synchronized\"},\"resultInfo\":{\"VENDOR_ESLACCOUNT\":"
				+ quote(account) + ",\"VENDOR_ID\":" + id + "}}");
	}

	private static String quote(String s) {
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
