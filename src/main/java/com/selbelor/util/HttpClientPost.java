/*
 * Builds a per-call HttpClient context that holds the credentials and a primed auth cache, then
 * passes it to HttpClientUtil, which does the transfer and the status check. The description is
 * logged with the URL before the call and with the body after it.
 */
package com.selbelor.util;

import java.io.IOException;
import java.net.URI;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.selbelor.common.SysProperties;
import com.selbelor.util.http.HttpClientUtil;

/**
 * POSTs JSON to the ERP interface with the interface account of the settings (erp.username,
 * erp.password) as HTTP Basic credentials.
 */
public class HttpClientPost {

	private static final Logger logger = LoggerFactory.getLogger(HttpClientPost.class);

	/**
	 * Answers the response body; an I/O failure or an error status (400 and above) is thrown.
	 * desc names the call in the log.
	 */
	public static String postByCredential(String url, String desc, String json) throws IOException {
		Properties p = SysProperties.INSTANCE.getSysProperties();
		URI uri = URI.create(url);
		// The host comes from the URL itself, so the credentials and the cached scheme apply to
		// exactly that host; a URL without a port gives -1, which HttpHost reads as the scheme's
		// default port.
		HttpHost host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
		CredentialsProvider credentials = new BasicCredentialsProvider();
		// Missing settings give an empty user name and password, not null.
		credentials.setCredentials(new AuthScope(host),
				new UsernamePasswordCredentials(p.getProperty("erp.username", ""), p.getProperty("erp.password", "")));
		AuthCache authCache = new BasicAuthCache();
		// With a Basic scheme cached for the host, the client sends the credentials on the first
		// request instead of waiting for a 401 challenge.
		authCache.put(host, new BasicScheme());
		HttpClientContext context = HttpClientContext.create();
		context.setCredentialsProvider(credentials);
		context.setAuthCache(authCache);
		logger.info(desc + " -> " + url);
		String body = HttpClientUtil.httpPostWithJSON(url, json, context);
		logger.info(desc + " <- " + body);
		return body;
	}
}
