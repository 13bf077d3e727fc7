/*
 * Posts a JSON object with optional headers through a SimpleSSLClient and parses the response body
 * as a JSON object; the body is parsed whatever the response status.
 */
package com.selbelor.util;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * HTTPS posts to outside systems through SimpleSSLClient, which checks their certificates.
 */
public class InterfacePostUtil {

	/** POSTs the JSON with the headers to the URL and answers the JSON object of the response; failures are thrown unchecked */
	@SuppressWarnings("deprecation")
	public static JSONObject sendHttpsPostTrustCertificates(JSONObject json, Map<String, String> headers, String url) {
		SimpleSSLClient client = null;
		try {
			client = new SimpleSSLClient();
			HttpPost post = new HttpPost(url);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					post.setHeader(header.getKey(), header.getValue());
				}
			}
			post.setEntity(new StringEntity(json.toJSONString(), "UTF-8"));
			HttpResponse response = client.execute(post);
			return JSONObject.parseObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			// Every failure, from a malformed URL to a body that is not JSON, leaves as an
			// IllegalStateException naming the URL.
			throw new IllegalStateException("POST " + url + " failed: " + e.getMessage(), e);
		} finally {
			if (client != null) {
				// Shutting the connection manager down in finally releases the connections whether
				// or not the call succeeded; the null check covers a client that could not be
				// built.
				client.getConnectionManager().shutdown();
			}
		}
	}
}
