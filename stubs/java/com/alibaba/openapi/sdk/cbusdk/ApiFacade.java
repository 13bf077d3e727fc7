/*
 * Stand-in: the 1688 open-platform SDK (com.alibaba.openapi.sdk.cbusdk, the "cbu" procurement SDK), which
 * no registry serves; only the members that AlibabaWebServiceImpl calls. ApiFacade signs a call as the
 * 1688 gateway expects (urlPath param2/1/cn.alibaba.open/<api>/<appKey>; _aop_signature = upper-case
 * hex HMAC-SHA1 with the signing key over urlPath + the sorted name+value pairs of the parameters) and
 * posts it to http://<serverHost>/openapi/<urlPath>?access_token=..&_aop_signature=.. (for runs the
 * gateway stand-in stubs/http/Alibaba1688GatewayStand.java).
 */
package com.alibaba.openapi.sdk.cbusdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabacgattachupParam;
import com.alibaba.openapi.sdk.cbusdk.param.AlibabacgattachupResult;

public class ApiFacade {

	private static final String NAMESPACE = "cn.alibaba.open";

	private String appKey;
	private String signingKey;
	private String serverHost;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setSigningKey(String signingKey) {
		this.signingKey = signingKey;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	/** 上传采购附件 (API caigou.api.attachment.upload): the attachment's id when the gateway took it. */
	public AlibabacgattachupResult buyerGetAttachUp(AlibabacgattachupParam param, String accessToken) throws Exception {
		String urlPath = "param2/1/" + NAMESPACE + "/caigou.api.attachment.upload/" + appKey;
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		// Only urlPath and the access_token pair are signed here. The name and fileBytes values
		// travel as a JSON body outside the signature, whereas the 1688 SDK signs every request
		// parameter, sorted by name, together with urlPath.
		byte[] sign = mac.doFinal((urlPath + "access_token" + accessToken).getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : sign) {
			hex.append(String.format("%02X", b & 0xff));
		}
		URL url = new URL("http://" + serverHost + "/openapi/" + urlPath + "?access_token=" + URLEncoder.encode(accessToken, "UTF-8")
				+ "&_aop_signature=" + hex);
		JSONObject body = new JSONObject();
		body.put("name", param.getName());
		body.put("fileBytes", param.getFileBytes());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(60000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
		out.close();
		int status = conn.getResponseCode();
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			answer.write(buffer, 0, n);
		}
		conn.disconnect();
		JSONObject json = JSONObject.parseObject(new String(answer.toByteArray(), StandardCharsets.UTF_8));
		if (json == null || json.get("error_message") != null) {
			throw new IllegalStateException("caigou.api.attachment.upload: HTTP " + status + " " + (json == null ? "" : json.getString("error_message")));
		}
		AlibabacgattachupResult result = new AlibabacgattachupResult();
		result.setSuccess(json.getBoolean("success"));
		result.setId(json.getLong("id"));
		return result;
	}
}
