/*
 * Checks the outbound interface path end to end. A row in els_interface_config maps an interface
 * code to an address, callInterface posts the parameter object as JSON to that address, and it
 * stores a row in els_business_run_value whose result is 1 or 0 depending on the answer. Each test
 * calls configure from the base class with the URL of a local server, so the request body the
 * server received can be compared with what was stored. The third test reaches the same path
 * through the mobile audit pass and shows that a JSON statusCode of -100 inside an HTTP 200 answer
 * is still recorded as a failed run.
 */
package com.selbelor.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.common.BaseVO;
import com.selbelor.mobile.service.AuditMobileService;
import com.selbelor.service.InterfaceConfigService;
import com.selbelor.vo.InterfaceParamVO;
import com.selbelor.vo.InterfaceResultVO;

/** An interface configuration posts the call's JSON to its address and records the run; an error answer is a failed run. */
public class InterfaceConfigServiceTest extends OpenApiTestBase {

	@Autowired
	InterfaceConfigService interfaceConfigService;

	@Autowired
	AuditMobileService auditMobileService;

	/**
	 * Builds a call for this run's random account and sub-account 1001; paramObj may be null when
	 * only existence is checked.
	 */
	private InterfaceParamVO param(String code, Object paramObj) {
		InterfaceParamVO vo = new InterfaceParamVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount("1001");
		vo.setInterfaceCode(code);
		vo.setParamObj(paramObj);
		return vo;
	}

	@Test
	public void callsTheConfiguredAddressAndRecordsTheRun() throws Exception {
		// The base setup cleared this account's configuration, so no interface exists yet.
		assertFalse(interfaceConfigService.interfaceExists(param("idmRegister", null)));
		// The server URL already ends in a slash, so appending "idm/register" gives a full path;
		// the handler is bound at "/" and answers every path alike.
		configure("idmRegister", outsideSystem(200, "{\"result\":\"success\"}") + "idm/register", "http");
		InterfaceParamVO vo = param("idmRegister", JSONObject.parseObject("{\"idcard\":\"619\",\"system\":\"iPur\"}"));
		assertTrue(interfaceConfigService.interfaceExists(vo));

		InterfaceResultVO result = interfaceConfigService.callInterface(vo);
		assertEquals(Integer.valueOf(1), result.getResult());
		assertEquals("{\"result\":\"success\"}", result.getMsg());
		// received.get(0) is the exact body the server read, which proves the paramObj was
		// serialised to JSON and sent.
		assertEquals("iPur", JSONObject.parseObject(received.get(0)).getString("system"));
		Map<String, Object> run = jdbc.queryForMap("select * from els_business_run_value where elsAccount = ? order by id desc limit 1", els);
		assertEquals(1, ((Number) run.get("result")).intValue());
		assertEquals("1001", run.get("elsSubAccount"));
		assertEquals(received.get(0), run.get("requestData"));
		// callInterface fills the VO's BusinessRunValueVO with the id of the row it inserted, so
		// the newest row for the account must carry that id.
		assertEquals(vo.getBusinessRunValueVO().getId(), Long.valueOf(((Number) run.get("id")).longValue()));
	}

	@Test
	public void anErrorAnswerIsAFailedRun() throws Exception {
		configure("idmRegister", outsideSystem(500, "{\"desc\":\"down\"}"), "http");
		InterfaceResultVO result = interfaceConfigService.callInterface(param("idmRegister", "{}"));
		assertEquals(Integer.valueOf(0), result.getResult());
		// The message doubles as the assertion text, so a failure shows what the service actually
		// returned.
		assertTrue(result.getMsg(), result.getMsg().contains("HTTP 500"));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select result from els_business_run_value where elsAccount = ? order by id desc limit 1", Integer.class, els));
	}

	@Test
	public void aRefusalAnswerIsAFailedRunThatTheMobilePassReports() throws Exception {
		// The status is 200, so the failure here can only come from the statusCode inside the JSON
		// body, not from the transport.
		configure("auditPass", outsideSystem(200, "{\"statusCode\":\"-100\",\"message\":\"审批通过出错：task is null\"}"), "http");
		// sendAuditPass takes the raw request JSON, and its entity is the BaseVO reported back to
		// the mobile client.
		BaseVO answer = (BaseVO) auditMobileService.sendAuditPass(els, null,
				"{\"elsAccount\":\"" + els + "\",\"interfaceCode\":\"auditPass\",\"paramObj\":{\"taskId\":1}}").getEntity();
		assertEquals("-100", answer.getStatusCode());
		assertTrue(answer.getMessage(), answer.getMessage().contains("task is null"));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("select result from els_business_run_value where elsAccount = ? order by id desc limit 1", Integer.class, els));
	}
}
