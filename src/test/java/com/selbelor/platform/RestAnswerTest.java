/*
 * Drives the CXF bus of the Spring context through a servlet built for each call, posting JSON as
 * the logged-in account. A notice with no recipients must answer status -100 with its message and
 * store no notice row. Deleting an account agent must answer status 200 with the success message.
 */
package com.selbelor.platform;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

import org.apache.cxf.Bus;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbelor.TestHelper;

/** The services as CXF publishes them under /rest: a refusal thrown as BusinessException and a plain success answer JSON. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class RestAnswerTest {

	@Autowired
	private Bus bus;

	@Autowired
	@Qualifier("masterDataSource")
	private DataSource dataSource;

	/** A POST of json to /rest/path through the CXF servlet; answers the JSON of an HTTP 200. */
	private JSONObject post(String path, String json) throws Exception {
		// Each call builds a new servlet bound to the context's bus, and an empty
		// MockServletConfig is enough for it to dispatch.
		CXFNonSpringServlet servlet = new CXFNonSpringServlet();
		servlet.setBus(bus);
		servlet.init(new MockServletConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/rest" + path);
		// CXF resolves the service from the path info, so the servlet path and the path info are
		// set separately, as a container would for a /rest mapping.
		request.setServletPath("/rest");
		request.setPathInfo(path);
		request.setContentType("application/json");
		request.setContent(json.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// Both the refusal and the success come back as HTTP 200, so the outcome is read from
		// statusCode in the body.
		assertEquals(200, response.getStatus());
		return JSON.parseObject(new String(response.getContentAsByteArray(), StandardCharsets.UTF_8));
	}

	@Test
	public void aRefusalAnswersItsMessageAndStoresNothingAndAPlainSuccessAnswersSuccess() throws Exception {
		// The account is 57 followed by four zero-padded digits of the microsecond clock, for
		// example 571234. The delete clears notices left by an earlier run that drew the same
		// number.
		String els = "57" + String.format("%04d", System.nanoTime() / 1000 % 10000);
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		jdbc.update("delete from els_notice where elsAccount = ?", els);
		TestHelper.login(els, "1001");
		// toElsAccountJson is an empty array, which is what makes the release find no recipient.
		JSONObject refused = post("/ElsNoticeService/release", "{\"title\":\"无对象\",\"content\":\"x\",\"receiptType\":\"6\",\"toElsAccountJson\":\"[]\"}");
		assertEquals("-100", refused.getString("statusCode"));
		assertEquals("保存异常：没有找到发送的对象", refused.getString("message"));
		// Zero notices for the account confirm that the refused release stored nothing.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from els_notice where elsAccount = ?", Integer.class, els));

		// Sub-account 1002 is never created for this account, and the call still answers 200 with
		// the success message.
		JSONObject deleted = post("/AccountService/deleteAccountAgent", "{\"elsAccount\":\"" + els + "\",\"elsSubAccount\":\"1002\"}");
		assertEquals("200", deleted.getString("statusCode"));
		assertEquals("成功", deleted.getString("message"));
	}
}
