/*
 * Stand-in: the SMS gateway (Aliyun SMS in the original) that BaseServiceImpl.sendAliyun and
 * async.SmsAsynTask post to (setting sms.gateway.url = http://127.0.0.1:8091/sms/send).
 * POST /sms/send with JSON {"phone": "...", "template": "...", "params": {...}}: the phone must be
 * 5 to 20 digits (an optional leading +) and the template must be set, else 400 with the reason;
 * an accepted message is appended as one JSON line {"time", "phone", "template", "params"} to
 * ${stubs.dir}/sms.log and answered {"code":"OK","bizId":N}.
 * GET /sms/messages?phone=P answers the recorded lines of that phone (all without phone) as a
 * JSON array, oldest first, so a run can read the codes that were sent.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class SmsGatewayStand implements StubServer.Stand {

	private static final Pattern PHONE = Pattern.compile("\"phone\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern TEMPLATE = Pattern.compile("\"template\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern PARAMS = Pattern.compile("\"params\"\\s*:\\s*(\\{[^}]*\\}|null)");

	private long sent;

	public String path() {
		return "/sms/";
	}

	private File log() {
		return new File(System.getProperty("stubs.dir", "."), "sms.log");
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod()) && path.equals("/sms/send")) {
			String body = StubServer.body(exchange);
			String phone = StubServer.find(PHONE, body);
			String template = StubServer.find(TEMPLATE, body);
			String params = StubServer.find(PARAMS, body);
			if (phone == null || !phone.matches("\\+?\\d{5,20}")) {
				StubServer.answer(exchange, 400, "application/json", "{\"code\":\"isv.MOBILE_NUMBER_ILLEGAL\",\"message\":\"bad phone: " + phone + "\"}");
				return;
			}
			if (template == null || template.isEmpty()) {
				StubServer.answer(exchange, 400, "application/json", "{\"code\":\"isv.SMS_TEMPLATE_ILLEGAL\",\"message\":\"no template\"}");
				return;
			}
			String line = "{\"time\":" + System.currentTimeMillis() + ",\"phone\":\"" + phone + "\",\"template\":\"" + template
					+ "\",\"params\":" + (params == null ? "null" : params) + "}";
			Writer out = new FileWriter(log(), true);
			out.write(line + "\n");
			out.close();
			sent++;
			StubServer.answer(exchange, 200, "application/json", "{\"code\":\"OK\",\"bizId\":" + sent + "}");
		} else if ("GET".equals(exchange.getRequestMethod()) && path.equals("/sms/messages")) {
			String phone = StubServer.query(exchange.getRequestURI().getRawQuery()).get("phone");
			StringBuilder answer = new StringBuilder("[");
			if (log().exists()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(log()), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) {
					if (phone == null || phone.equals(StubServer.find(PHONE, line))) {
						answer.append(answer.length() > 1 ? "," : "").append(line);
					}
				}
				in.close();
			}
			StubServer.answer(exchange, 200, "application/json", answer.append("]").toString());
		} else {
			StubServer.answer(exchange, 404, "text/plain", "no such SMS call: " + exchange.getRequestMethod() + " " + path);
		}
	}
}
