/*
 * Sends one text to an HTTP translation service with a signed form and joins the translated
 * segments of the answer. The address and credentials come from the system properties. Failures
 * are logged, not thrown, and come back as null.
 */
package com.selbelor.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.SysProperties;

/**
 * Machine translation through the Baidu general translation API (form fields q, from, to, appid,
 * salt, sign = md5(appid + q + salt + secret); answer {"from","to","trans_result":[{"src","dst"}]}
 * or {"error_code","error_msg"}). Address and credentials are the settings translate.url,
 * translate.appid and translate.secret of sysconfig.properties.
 */
public class TranslateUtilBD {

	private static final Logger logger = LoggerFactory.getLogger(TranslateUtilBD.class);

	/** Target languages of the automatic translation; the name is the translator's code. */
	public enum Country {
		/**
		 * The constructor argument is the translator's language code, kept in a field of its own:
		 * ENGLISH.getName() gives en, while ENGLISH.name() still gives ENGLISH.
		 */
		CHINESS("zh"), ZHHANT("cht"), ENGLISH("en"), JAPANESE("jp"), KOREAN("kor");

		private final String name;

		private Country(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** The translation of text, or null when the service gives none (the reason is logged). */
	public static String baiduFY(String text, String from, String to) {
		Properties p = SysProperties.INSTANCE.getSysProperties();
		String appid = p.getProperty("translate.appid");
		// The salt is the current time in milliseconds; it is both sent and signed, so the
		// receiver can recompute the signature.
		String salt = String.valueOf(System.currentTimeMillis());
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("q", text));
		form.add(new BasicNameValuePair("from", from));
		form.add(new BasicNameValuePair("to", to));
		form.add(new BasicNameValuePair("appid", appid));
		form.add(new BasicNameValuePair("salt", salt));
		// The signature is the MD5 hex of the raw text, not its form-encoded version, framed by
		// the app id, the salt and the secret.
		form.add(new BasicNameValuePair("sign", DigestUtils.md5Hex(appid + text + salt + p.getProperty("translate.secret"))));
		HttpPost post = new HttpPost(p.getProperty("translate.url"));
		// Connecting may take 5 seconds and reading 10 seconds; a timeout ends in the catch below
		// and gives null.
		post.setConfig(RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(10000).build());
		post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
		// Try-with-resources closes the response and then the client, on success and on failure.
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(post)) {
			JSONObject answer = JSONObject.parseObject(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
			JSONArray results = answer.getJSONArray("trans_result");
			// An error answer carries no trans_result, so error_code and error_msg are logged
			// instead.
			if (results == null || results.isEmpty()) {
				logger.error("translation " + from + "->" + to + " failed: " + answer.getString("error_code") + " "
						+ answer.getString("error_msg"));
				return null;
			}
			StringBuilder dst = new StringBuilder();
			for (int i = 0; i < results.size(); i++) {
				// Segments are joined with line breaks: results a and b give a and b on two lines.
				dst.append(i > 0 ? "\n" : "").append(results.getJSONObject(i).getString("dst"));
			}
			return dst.toString();
		} catch (Exception e) {
			// Network and parse failures end here, and only the message is logged, not the stack
			// trace.
			logger.error("translation " + from + "->" + to + " failed: " + e.getMessage());
			return null;
		}
	}
}
