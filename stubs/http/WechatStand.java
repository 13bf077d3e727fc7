/*
 * Stand-in: WeChat sign-in for web pages, as the program reaches it (settings weixin.api.url and
 * qyweixin.api.url = http://127.0.0.1:8091/wechat):
 * - official accounts (open.weixin.qq.com / api.weixin.qq.com, called through weixin-popular's
 *   SnsAPI): GET /wechat/connect/oauth2/authorize?appid&redirect_uri&state[&user=OPENID] sends the
 *   browser back to redirect_uri with a sign-in code (the user who consents is named by user=, as a
 *   phone would); POST or GET /wechat/sns/oauth2/access_token (appid, secret, code,
 *   grant_type=authorization_code) answers {access_token, expires_in, refresh_token, openid, scope};
 * - WeCom (qyapi.weixin.qq.com, called by ShareWechatAccessTokenService): the same authorize URL
 *   with appid=CORPID (and user=USERID) gives the code; GET /wechat/cgi-bin/gettoken?corpid&corpsecret
 *   answers {errcode, errmsg, access_token, expires_in}; GET /wechat/cgi-bin/user/getuserinfo?access_token&code
 *   answers {errcode, errmsg, UserId, DeviceId}.
 * Apps are made as in WeChat's console: POST /wechat/admin/app with appid&secret (an official
 * account) or corpid&corpsecret (a WeCom corporation). It checks app ids and secrets, issues codes
 * bound to one app and user, good once for 5 minutes, and tokens for 7200 s, and answers WeChat's
 * error codes (40013 invalid appid/corpid, 40125 invalid appsecret, 40001 invalid credential,
 * 40029 invalid code, 40163 code been used, 40014 invalid access_token). Every call is appended
 * to ${stubs.dir}/wechat.log.
 */
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;

public class WechatStand implements StubServer.Stand {

	private static final long CODE_MILLIS = 5 * 60 * 1000L;
	private static final long TOKEN_MILLIS = 7200 * 1000L;

	/** appid or corpid -> secret */
	private final Map<String, String> apps = new ConcurrentHashMap<String, String>();
	private final Map<String, Boolean> corps = new ConcurrentHashMap<String, Boolean>();
	/** code -> {app, user, issued, used} */
	private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
	/** WeCom access token -> {corpid, expiry} */
	private final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();
	private final SecureRandom random = new SecureRandom();

	public String path() {
		return "/wechat/";
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = StubServer.query(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			p.putAll(StubServer.query(StubServer.body(exchange)));
		}
		log(exchange.getRequestMethod() + " " + path + " " + p);
		if (path.equals("/wechat/admin/app")) {
			if (p.get("appid") != null && p.get("secret") != null) {
				apps.put(p.get("appid"), p.get("secret"));
				corps.remove(p.get("appid"));
			} else if (p.get("corpid") != null && p.get("corpsecret") != null) {
				apps.put(p.get("corpid"), p.get("corpsecret"));
				corps.put(p.get("corpid"), Boolean.TRUE);
			} else {
				json(exchange, 400, error(41002, "appid/secret or corpid/corpsecret missing"));
				return;
			}
			json(exchange, 200, error(0, "ok"));
		} else if (path.equals("/wechat/connect/oauth2/authorize")) {
			String appid = p.get("appid");
			String redirect = p.get("redirect_uri");
			if (appid == null || !apps.containsKey(appid)) {
				json(exchange, 200, error(40013, "invalid appid"));
				return;
			}
			// The consenting user comes from the user parameter here, and a call without it gets
			// JSON error 41008. WeChat's own authorize page has no such parameter: it gets the
			// user's consent in the WeChat client and then redirects.
			if (redirect == null || p.get("user") == null) {
				json(exchange, 200, error(41008, "redirect_uri and user (the consenting user) are needed"));
				return;
			}
			String code = token(16);
			codes.put(code, new String[] { appid, p.get("user"), String.valueOf(System.currentTimeMillis()), "" });
			String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state="
					+ URLEncoder.encode(p.containsKey("state") ? p.get("state") : "", "UTF-8");
			exchange.getResponseHeaders().set("Location", location);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		} else if (path.equals("/wechat/sns/oauth2/access_token")) {
			String appid = p.get("appid");
			if (appid == null || !apps.containsKey(appid) || corps.containsKey(appid)) {
				json(exchange, 200, error(40013, "invalid appid"));
			} else if (!apps.get(appid).equals(p.get("secret"))) {
				json(exchange, 200, error(40125, "invalid appsecret"));
			} else if (!"authorization_code".equals(p.get("grant_type"))) {
				json(exchange, 200, error(40002, "invalid grant_type"));
			} else {
				String[] code = useCode(exchange, p.get("code"), appid);
				if (code != null) {
					// The scope is always snsapi_base here, whatever scope the authorize call
					// asked for. WeChat answers with the scope that was actually granted, such as
					// snsapi_userinfo.
					json(exchange, 200, "{\"access_token\":\"" + token(24) + "\",\"expires_in\":7200,\"refresh_token\":\"" + token(24)
							+ "\",\"openid\":\"" + code[1] + "\",\"scope\":\"snsapi_base\"}");
				}
			}
		} else if (path.equals("/wechat/cgi-bin/gettoken")) {
			String corpid = p.get("corpid");
			if (corpid == null || !corps.containsKey(corpid)) {
				json(exchange, 200, error(40013, "invalid corpid"));
			} else if (!apps.get(corpid).equals(p.get("corpsecret"))) {
				json(exchange, 200, error(40001, "invalid credential"));
			} else {
				String token = token(24);
				tokens.put(token, new String[] { corpid, String.valueOf(System.currentTimeMillis() + TOKEN_MILLIS) });
				json(exchange, 200, "{\"errcode\":0,\"errmsg\":\"ok\",\"access_token\":\"" + token + "\",\"expires_in\":7200}");
			}
		} else if (path.equals("/wechat/cgi-bin/user/getuserinfo")) {
			String[] token = p.get("access_token") == null ? null : tokens.get(p.get("access_token"));
			if (token == null || Long.parseLong(token[1]) < System.currentTimeMillis()) {
				json(exchange, 200, error(40014, "invalid access_token"));
				return;
			}
			String[] code = useCode(exchange, p.get("code"), token[0]);
			if (code != null) {
				json(exchange, 200, "{\"errcode\":0,\"errmsg\":\"ok\",\"UserId\":\"" + code[1] + "\",\"DeviceId\":\"\"}");
			}
		} else {
			StubServer.answer(exchange, 404, "text/plain", "no such WeChat call: " + exchange.getRequestMethod() + " " + path);
		}
	}

	/** The code's {app, user, ...} when it was issued to app, is fresh and unused; else answers the error and null. */
	private String[] useCode(HttpExchange exchange, String value, String app) throws IOException {
		String[] code = value == null ? null : codes.get(value);
		if (code == null || !code[0].equals(app) || Long.parseLong(code[2]) + CODE_MILLIS < System.currentTimeMillis()) {
			json(exchange, 200, error(40029, "invalid code"));
			return null;
		}
		if (!code[3].isEmpty()) {
			json(exchange, 200, error(40163, "code been used"));
			return null;
		}
		code[3] = "used";
		return code;
	}

	private String token(int bytes) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			text.append(String.format("%02x", random.nextInt(256)));
		}
		return text.toString();
	}

	private static String error(int code, String message) {
		return "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}";
	}

	private static void json(HttpExchange exchange, int status, String text) throws IOException {
		log("  -> " + text);
		StubServer.answer(exchange, status, "application/json", text);
	}


	private static void log(String line) throws IOException {
		Writer out = new FileWriter(System.getProperty("stubs.dir", ".") + "/wechat.log", true);
		out.write(System.currentTimeMillis() + " " + line + "\n");
		out.close();
	}
}
