/*
 * Calls the sync servlet directly through mock GET requests, without a Spring context. A wrong
 * password must be answered with the refusal message in msg. With the configured credentials,
 * getMd5 answers an md5 and getZip streams a zip archive named by that md5.
 */
package com.selbelor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.web.servlet.ClientSyncServlet;

/** The data-layer class sync: md5 and zip for the configured credentials only. */
public class ClientSyncServletTest {

	/**
	 * Every call uses the same username; only pwd and type vary between calls.
	 */
	private MockHttpServletResponse call(String pwd, String type) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/servlet/ClientSyncServlet");
		request.addParameter("username", "datalayer");
		request.addParameter("pwd", pwd);
		request.addParameter("type", type);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ClientSyncServlet().service(request, response);
		return response;
	}

	@Test
	public void answersTheMd5AndTheZipNamedByItOnlyToTheDataLayerCredentials() throws Exception {
		assertEquals("企业端校验失败", JSONObject.parseObject(call("wrong", "getMd5").getContentAsString()).getString("msg"));

		String md5 = JSONObject.parseObject(call("datalayer-sync", "getMd5").getContentAsString()).getString("md5");
		MockHttpServletResponse zip = call("datalayer-sync", "getZip");
		// The download name must be the md5 from the previous call plus .zip, which ties both
		// answers to the same package.
		assertEquals("attachment; filename=" + md5 + ".zip", zip.getHeader("Content-Disposition"));
		byte[] bytes = zip.getContentAsByteArray();
		// Every zip archive begins with the bytes PK and is at least 22 bytes long, the size of
		// the end record of an empty archive.
		assertTrue(bytes.length >= 22 && bytes[0] == 'P' && bytes[1] == 'K');
	}
}
