package com.selbelor.util;

import java.io.IOException;
import java.net.URI;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.selbelor.common.SysProperties;

/**
 * POSTs JSON to the ERP interface with the interface account of the settings (erp.username,
 * erp.password) as HTTP Basic credentials.
 */
public class HttpClientPost {

	private static final Logger logger = LoggerFactory.getLogger(HttpClientPost.class);

	private static final RequestConfig CONFIG = RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(60000).build();

	/**
	 * Answers the response body; an I/O failure or an error status (400 and above) is thrown.
	 * desc names the call in the log.
	 */
	public static String postByCredential(String url, String desc, String json) throws IOException {
		Properties p = SysProperties.INSTANCE.getSysProperties();
		URI uri = URI.create(url);
		HttpHost host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
		CredentialsProvider credentials = new BasicCredentialsProvider();
		credentials.setCredentials(new AuthScope(host),
				new UsernamePasswordCredentials(p.getProperty("erp.username", ""), p.getProperty("erp.password", "")));
		AuthCache authCache = new BasicAuthCache();
		authCache.put(host, new BasicScheme());
		HttpClientContext context = HttpClientContext.create();
		context.setCredentialsProvider(credentials);
		context.setAuthCache(authCache);
		CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(CONFIG).build();
		try {
			HttpPost post = new HttpPost(uri);
			post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
			logger.info(desc + " -> " + url);
			CloseableHttpResponse response = client.execute(post, context);
			try {
				String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
				int status = response.getStatusLine().getStatusCode();
				logger.info(desc + " <- " + status + " " + body);
				if (status >= 400) {
					throw new IOException(desc + ": HTTP " + status + ": " + body);
				}
				return body;
			} finally {
				response.close();
			}
		} finally {
			client.close();
		}
	}
}
