/*
 * Stand-in: weixin-popular's SnsAPI (com.github.liyiorg:weixin-popular 2.8.32), whose web page
 * sign-in (OAuth2) calls go to the fixed host https://api.weixin.qq.com, which cannot be set.
 * This class takes its place on the program's classpath (classes come before the jar) with the
 * call the program makes, oauth2AccessToken, sent as the library sends it (POST of appid, secret,
 * code, grant_type=authorization_code to /sns/oauth2/access_token, JSON answer read by the
 * library's LocalHttpClient into SnsToken) to the host of the setting weixin.api.url in
 * sysconfig.properties (for runs the WeChat stand-in, stubs/http/WechatStand.java).
 */
package weixin.popular.api;

import java.io.InputStream;
import java.util.Properties;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;

import weixin.popular.bean.sns.SnsToken;
import weixin.popular.client.LocalHttpClient;

public class SnsAPI extends BaseAPI {

	/**
	 * Reads sysconfig.properties again on every call; with no file or no weixin.api.url setting it
	 * falls back to BASE_URI, the library's fixed host.
	 */
	private static String baseUri() {
		Properties properties = new Properties();
		try (InputStream in = SnsAPI.class.getClassLoader().getResourceAsStream("sysconfig.properties")) {
			if (in != null) {
				properties.load(in);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read sysconfig.properties", e);
		}
		return properties.getProperty("weixin.api.url", BASE_URI);
	}

	/** The access token and openid of a sign-in code of the official account appid. */
	public static SnsToken oauth2AccessToken(String appid, String secret, String code) {
		HttpUriRequest httpUriRequest = RequestBuilder.post()
				.setUri(baseUri() + "/sns/oauth2/access_token")
				.addParameter("appid", appid)
				.addParameter("secret", secret)
				.addParameter("code", code)
				.addParameter("grant_type", "authorization_code")
				.build();
		return LocalHttpClient.executeJsonResult(httpUriRequest, SnsToken.class);
	}
}
