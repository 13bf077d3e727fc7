/*
 * Posts JSON with a fresh client per call built on shared timeouts, reads the whole body, and
 * turns error statuses into IOException. The context overload lets callers add credentials and
 * similar per-call settings.
 */
package com.selbelor.util.http;

import java.io.IOException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * HTTP calls of outside systems (Apache HttpClient).
 */
public class HttpClientUtil {

	/**
	 * Connecting may take 10 seconds and waiting for data 60 seconds before the call fails.
	 */
	private static final RequestConfig CONFIG = RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(60000).build();

	/**
	 * POSTs the JSON text (UTF-8) to the URL and answers the response body; an I/O failure or an
	 * error status (400 and above, with the body in the message) is thrown.
	 */
	public static String httpPostWithJSON(String url, String json) throws IOException {
		return httpPostWithJSON(url, json, null);
	}

	/** The same within the given execution context (e.g. credentials and an auth cache), null for none. */
	public static String httpPostWithJSON(String url, String json, HttpContext context) throws IOException {
		CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(CONFIG).build();
		try {
			HttpPost post = new HttpPost(url);
			// A null JSON text is sent as an empty body, still typed as application/json with
			// UTF-8.
			post.setEntity(new StringEntity(json == null ? "" : json, ContentType.APPLICATION_JSON));
			CloseableHttpResponse response = client.execute(post, context);
			try {
				// The body is read before the status is checked, so the error message carries what
				// the server said; a response without an entity gives null.
				String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
				if (response.getStatusLine().getStatusCode() >= 400) {
					throw new IOException("HTTP " + response.getStatusLine().getStatusCode() + ": " + body);
				}
				return body;
			} finally {
				// The response is closed before the client, in nested finally blocks, so both are
				// released even when reading or the status check throws.
				response.close();
			}
		} finally {
			client.close();
		}
	}
}
