/*
 * Makes an HttpClient whose https scheme uses a TLS context wired to the JVM's default trust
 * store. The constructor builds the default X509 trust manager, wraps it in a manager that passes
 * every check straight through, and registers the resulting socket factory on port 443 of this
 * client's own connection manager. The main method posts a sample JSON form import with
 * header-based token authentication through InterfacePostUtil.
 */
package com.selbelor.util;

import com.alibaba.fastjson.JSONObject;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class SimpleSSLClient extends DefaultHttpClient {
	public SimpleSSLClient() throws Exception {
		super();
		SSLContext ctx = SSLContext.getInstance("TLS");
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing a null KeyStore makes the factory load the JVM's default trust store.
		tmf.init((KeyStore) null);
		// The cast takes the first manager as X509; the default factory yields an X509TrustManager
		// first.
		final X509TrustManager defaultTm = (X509TrustManager) tmf
				.getTrustManagers()[0];
		// Every method forwards to the default manager, so certificates are accepted or rejected
		// exactly as the default trust store decides.
		X509TrustManager tm = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTm.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTm.checkServerTrusted(chain, authType);
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return defaultTm.getAcceptedIssuers();
			}
		};
		// Null key managers mean no client certificate is offered, and a null SecureRandom selects
		// the default source.
		ctx.init(null, new TrustManager[] { tm }, null);
		// The browser-compatible verifier still checks that the host name matches the certificate,
		// letting a wildcard name cover subdomains.
		SSLSocketFactory ssf = new SSLSocketFactory(ctx,
				SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER); // 建立SSL加密连接
		ClientConnectionManager ccm = this.getConnectionManager();
		SchemeRegistry sr = ccm.getSchemeRegistry();
		// The scheme is registered on this instance's connection manager only, so other HttpClient
		// instances keep their own https handling.
		sr.register(new Scheme("https", 443, ssf));
	}

	/**
	 * Builds a body of template code, login name and form XML, sends it with JSON headers and a
	 * token header, and prints the JSON reply.
	 */
	public static void main(String[] args) {
		JSONObject tokenjson = new JSONObject();
		tokenjson.put("templateCode", "wlxx1001");
		tokenjson.put("loginName", "demo_user");
		String dataXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
				+ "<forms version=\"2.1\">\n"
				+ "    <formExport>\n"
				+ "        <definitions></definitions>\n"
				+ "        <subForms></subForms>\n"
				+ "        <summary id=\"-1289882474591598316\" name=\"formmain_0176\"/>\n"
				+ "        <values>\n"
				+ "            <column name=\"更新时间\"/>\n"
				+ "            <column name=\"采购单位\">\n"
				+ "                <value>24</value>\n"
				+ "            </column>\n"
				+ "            <column name=\"物料分类编码\">\n"
				+ "                <value>1.02.01.01.05.01</value>\n"
				+ "            </column>\n"
				+ "            <column name=\"新建时间\"/>\n"
				+ "            <column name=\"基本单位\">\n"
				+ "                <value>321</value>\n"
				+ "            </column>\n"
				+ "            <column name=\"采购员\"/>\n"
				+ "            <column name=\"物料描述\">\n"
				+ "                <value>214</value>\n"
				+ "            </column>\n"
				+ "            <column name=\"物料名称\"/>\n"
				+ "            <column name=\"物料规格\">\n"
				+ "                <value>124</value>\n"
				+ "            </column>\n"
				+ "            <column name=\"物料编码\">\n"
				+ "                <value>102.01010501.0025</value>\n"
				+ "            </column>\n"
				+ "            <column name=\"物料分类名称\">\n"
				+ "                <value>硬件产品类-显示类-触摸屏-红外-TPK-版本1</value>\n"
				+ "            </column>\n"
				+ "            <column name=\"删除标识\"/>\n"
				+ "        </values>\n" + "    </formExport>\n"
				+ "</forms>";
		tokenjson.put("dataXml", dataXml);
		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("Accept", "application/json");
		hashMap.put("Content-Type", "application/json;charset=UTF-8");
		hashMap.put("token", "<API_TOKEN>");
		// The request goes through InterfacePostUtil and not through this client, so the trust
		// setup above plays no part in this call.
		JSONObject rest = InterfacePostUtil.sendHttpsPostTrustCertificates(
				tokenjson, hashMap,
				"https://oa-sit.customer.example/seeyon/rest/form/import/wlxx1001");
		System.out.println(rest);

	}
}
