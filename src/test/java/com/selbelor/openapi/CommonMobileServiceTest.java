package com.selbelor.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.common.BaseVO;
import com.selbelor.mobile.service.AuthMobileService;
import com.selbelor.mobile.service.CommonMobileService;
import com.selbelor.vo.InterfaceResultVO;
import com.selbelor.vo.SystemLogVO;

/** The mobile common services answer a valid token only: system log, remote fetch and asynchronous call of a configured interface. */
public class CommonMobileServiceTest extends OpenApiTestBase {

	@Autowired
	AuthMobileService authMobileService;

	@Autowired
	CommonMobileService commonMobileService;

	@Test
	public void answerWithAValidToken() throws Exception {
		String token = authMobileService.getAccessToken("100000", "selbelor-wechat", "selbelor-wechat-secret").getAccessToken();
		jdbc.update("insert into els_system_log (elsAccount, elsSubAccount, module, operation, logtime) values (?, '1001', 'openapi', 'call', now())", els);
		SystemLogVO query = new SystemLogVO();
		query.setElsAccount(els);
		assertEquals("-100", ((BaseVO) commonMobileService.findSystemLog("100000", "wrong", query).getEntity()).getStatusCode());
		List<?> logs = (List<?>) commonMobileService.findSystemLog("100000", token, query).getEntity();
		assertEquals(1, logs.size());
		assertEquals("openapi", ((SystemLogVO) logs.get(0)).getModule());

		configure("erpData", outsideSystem(200, "{\"rows\":[1,2]}"), "http");
		Response fetched = commonMobileService.interfaceGetDataFromDistanceComment("100000", token, els, "1001", "erpData");
		assertEquals("{\"rows\":[1,2]}", ((InterfaceResultVO) fetched.getEntity()).getReturnObj());

		commonMobileService.asyncCallInteface("100000", token,
				"{\"elsAccount\":\"" + els + "\",\"invoiceInterfaceCode\":\"erpData\",\"paramObj\":{\"orderNo\":\"PO619\"}}");
		for (int i = 0; i < 50 && received.size() < 2; i++) {
			Thread.sleep(100);
		}
		assertTrue(received.toString(), received.get(1).contains("PO619"));
	}
}
