/*
 * Stand-in: the 1688 open-platform gateway (gw.open.1688.com) that AlibabaWebServiceImpl (through
 * util.http.HttpClientUtil) and the 1688 SDK stand-in (stubs/java/com/alibaba/openapi/sdk/cbusdk/ApiFacade)
 * call (settings alibaba.auth.url, alibaba.api.url, alibaba.server.host). The app is the one of
 * ALIBABA_APP_KEY / ALIBABA_APP_SERECT / ALIBABA_APP_REFRESHTOKEN in src/main/resources/sysconfig.properties
 * (or -Dalibaba.settings=FILE).
 * POST /openapi/http/1/system.oauth2/getToken/<appKey>?grant_type=refresh_token&client_id&client_secret&refresh_token:
 *   checks app key and secret and that the refresh token is the app's (the setting) or one it issued, issues
 *   an access token valid 10 h: {"access_token","expires_in","resource_owner","memberId"};
 *   grant_type=authorization_code&code=..: a code it issued (GET /openapi/auth/authorize?client_id=KEY answers one),
 *   answers also {"refresh_token","refresh_token_timeout"}. Errors: 400/401 {"error","error_message"}.
 * POST /openapi/param2/1/cn.alibaba.open/<api>/<appKey>?access_token=..&_aop_signature=..: checks the
 *   signature (upper-case hex HMAC-SHA1 with the app secret over "param2/1/cn.alibaba.open/<api>/<appKey>" +
 *   the sorted name+value pairs of the query parameters less _aop_signature) and the access token, then
 *   caigou.api.attachment.upload: JSON {"name","fileBytes" (base64)} -> file stored under
 *   ${stubs.dir}/1688/, answers {"success":true,"id":N};
 *   caigou.api.supplier.get: JSON {"memberId"} -> {"supplier":{...}} of a supplier put in by
 *   POST /openapi/stand/supplier?memberId=M (body: the supplier JSON), kept in ${stubs.dir}/1688/suppliers/.
 * Tokens issued are kept in ${stubs.dir}/1688/tokens.properties; every call is appended to ${stubs.dir}/1688.log.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;

public class Alibaba1688GatewayStand implements StubServer.Stand {

	private static final long TOKEN_LIFE = 10L * 60 * 60 * 1000;
	private static final String TOKEN_PATH = "/openapi/http/1/system.oauth2/getToken/";
	private static final String API_PATH = "/openapi/param2/1/cn.alibaba.open/";

	private long nextId = 3000000000L + System.currentTimeMillis() % 100000 * 1000;

	public String path() {
		return "/openapi/";
	}

	private File dir() {
		File dir = new File(System.getProperty("stubs.dir", "/tmp"), "1688");
		dir.mkdirs();
		return dir;
	}

	private Properties tokens() throws IOException {
		Properties p = new Properties();
		File file = new File(dir(), "tokens.properties");
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				p.load(in);
			}
		}
		return p;
	}

	private void saveTokens(Properties tokens) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(dir(), "tokens.properties"))) {
			tokens.store(out, "1688 gateway stand-in: issued tokens (value = issue time ms)");
		}
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = StubServer.query(exchange.getRequestURI().getRawQuery());
		String body = StubServer.body(exchange);
		Properties s = StubServer.settings("alibaba.settings");
		String appKey = s.getProperty("ALIBABA_APP_KEY", ""), secret = s.getProperty("ALIBABA_APP_SERECT", "");
		try {
			if (path.startsWith(TOKEN_PATH) && "POST".equals(exchange.getRequestMethod())) {
				token(exchange, path.substring(TOKEN_PATH.length()), q, appKey, secret, s.getProperty("ALIBABA_APP_REFRESHTOKEN", ""));
			} else if (path.equals("/openapi/auth/authorize") && appKey.equals(q.get("client_id"))) {
				Properties t = tokens();
				String code = "code-" + UUID.randomUUID();
				t.setProperty("code." + code, String.valueOf(System.currentTimeMillis()));
				saveTokens(t);
				answer(exchange, 200, "{\"code\":\"" + code + "\"}", "authorize");
			} else if (path.startsWith(API_PATH) && "POST".equals(exchange.getRequestMethod())) {
				api(exchange, path, q, body, appKey, secret);
			} else if (path.equals("/openapi/stand/supplier") && "POST".equals(exchange.getRequestMethod()) && q.get("memberId") != null
					&& q.get("memberId").matches("[\\w.-]+")) {
				File dir = new File(dir(), "suppliers");
				dir.mkdirs();
				Files.write(new File(dir, q.get("memberId") + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
				answer(exchange, 200, "{\"memberId\":\"" + q.get("memberId") + "\"}", "supplier put " + q.get("memberId"));
			} else {
				answer(exchange, 404, error("gw.notFound", "no such service: " + path), path);
			}
		} catch (Exception e) {
			answer(exchange, 500, error("gw.internalError", e.toString()), path);
		}
	}

	private void token(HttpExchange exchange, String pathKey, Map<String, String> q, String appKey, String secret, String appRefresh)
			throws IOException {
		if (!appKey.equals(pathKey) || !appKey.equals(q.get("client_id")) || !secret.equals(q.get("client_secret"))) {
			answer(exchange, 401, error("invalid_client", "client_id or client_secret is wrong"), "getToken refused: client");
			return;
		}
		Properties t = tokens();
		String grant = q.get("grant_type");
		boolean code = "authorization_code".equals(grant);
		if ("refresh_token".equals(grant)) {
			String refresh = q.get("refresh_token");
			if (refresh == null || !(refresh.equals(appRefresh) || t.getProperty("refresh." + refresh) != null)) {
				answer(exchange, 401, error("invalid_grant", "refresh_token is invalid"), "getToken refused: refresh_token");
				return;
			}
		} else if (code) {
			if (t.remove("code." + q.get("code")) == null) {
				answer(exchange, 401, error("invalid_grant", "code is invalid"), "getToken refused: code");
				return;
			}
		} else {
			answer(exchange, 400, error("unsupported_grant_type", "grant_type " + grant), "getToken refused: grant_type");
			return;
		}
		String access = UUID.randomUUID().toString();
		t.setProperty("access." + access, String.valueOf(System.currentTimeMillis()));
		// In this stub every token names the same fixed resource_owner and memberId, whichever
		// code or refresh token it came from, whereas the real gateway answers those of the member
		// who authorised the app.
		String answer = "{\"access_token\":\"" + access + "\",\"expires_in\":\"36000\",\"resource_owner\":\"selbelor\",\"memberId\":\"b2b-selbelor\"";
		if (code) {
			String refresh = UUID.randomUUID().toString();
			t.setProperty("refresh." + refresh, String.valueOf(System.currentTimeMillis()));
			answer += ",\"refresh_token\":\"" + refresh + "\",\"refresh_token_timeout\":\"" + (System.currentTimeMillis() + 180L * 24 * 3600 * 1000) + "\"";
		}
		saveTokens(t);
		answer(exchange, 200, answer + "}", "getToken " + grant + " issued");
	}

	private void api(HttpExchange exchange, String path, Map<String, String> q, String body, String appKey, String secret) throws Exception {
		String urlPath = path.substring("/openapi/".length());
		String[] parts = urlPath.split("/");
		String api = parts.length == 5 ? parts[3] : "";
		if (parts.length != 5 || !appKey.equals(parts[4])) {
			answer(exchange, 401, error("gw.AppKeyNotExist", "app key is wrong"), api + " refused: app key");
			return;
		}
		TreeMap<String, String> sorted = new TreeMap<String, String>(q);
		sorted.remove("_aop_signature");
		StringBuilder text = new StringBuilder(urlPath);
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			text.append(e.getKey()).append(e.getValue());
		}
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b & 0xff));
		}
		if (!hex.toString().equals(q.get("_aop_signature"))) {
			answer(exchange, 401, error("gw.SignatureInvalid", "signature is invalid"), api + " refused: signature");
			return;
		}
		String issued = q.get("access_token") == null ? null : tokens().getProperty("access." + q.get("access_token"));
		if (issued == null || System.currentTimeMillis() - Long.parseLong(issued) > TOKEN_LIFE) {
			answer(exchange, 401, error("gw.InvalidAccessToken", "access_token is invalid or expired"), api + " refused: access_token");
			return;
		}
		if ("caigou.api.attachment.upload".equals(api)) {
			String name = find("name", body), bytes = find("fileBytes", body);
			if (name == null || name.isEmpty() || bytes == null || bytes.isEmpty()) {
				answer(exchange, 400, error("isv.MissingParameter", "name and fileBytes are required"), api + " refused: parameters");
				return;
			}
			long id = nextId++;
			byte[] data = Base64.getDecoder().decode(bytes);
			Files.write(new File(dir(), id + "_" + name.replaceAll("[^\\w.\\-\\u4e00-\\u9fa5]", "_")).toPath(), data);
			answer(exchange, 200, "{\"success\":true,\"id\":" + id + "}", api + " " + name + " " + data.length + " bytes -> " + id);
		} else if ("caigou.api.supplier.get".equals(api)) {
			String memberId = find("memberId", body);
			File file = new File(new File(dir(), "suppliers"), memberId + ".json");
			if (memberId == null || !memberId.matches("[\\w.-]+") || !file.exists()) {
				answer(exchange, 400, error("isv.SupplierNotExist", "no supplier " + memberId), api + " refused: " + memberId);
				return;
			}
			answer(exchange, 200, "{\"supplier\":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}", api + " " + memberId);
		} else {
			answer(exchange, 400, error("gw.ApiNotExist", "no such api: " + api), api + " refused: unknown api");
		}
	}

	private static String find(String key, String json) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"") : null;
	}

	private static String error(String code, String message) {
		return "{\"error\":\"" + code + "\",\"error_message\":\"" + message.replace("\"", "'") + "\"}";
	}

	private void answer(HttpExchange exchange, int status, String json, String what) throws IOException {
		try (Writer log = new FileWriter(new File(System.getProperty("stubs.dir", "/tmp"), "1688.log"), true)) {
			log.write(System.currentTimeMillis() + " " + status + " " + what + "\n");
		}
		StubServer.answer(exchange, status, "application/json", json);
	}

}
