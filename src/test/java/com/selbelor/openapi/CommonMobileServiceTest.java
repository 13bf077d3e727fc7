/*
 * Checks that CommonMobileService answers only with a valid token. findSystemLog with a wrong
 * token gives status -100, and with an account's own token it returns that account's log only. A
 * configured HTTP interface is fetched and its body returned unchanged, and an asynchronous call
 * delivers its parameters to the outside system.
 */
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
		// A second account that shares els's tail after the first three characters, so 619042
		// gives 618042.
		String other = "618" + els.substring(3);
		for (String account : new String[] { els, other }) {
			jdbc.update("delete from els_system_log where elsAccount = ?", account);
			// One log row per account, with module log<account> to tell the rows apart.
			jdbc.update("insert into els_system_log (elsAccount, elsSubAccount, module, operation, logtime) values (?, '1001', ?, 'call', now())", account, "log" + account);
			// Each account gets the app log-app, so each can obtain its own token below.
			jdbc.update("insert ignore into els_auth_config (elsAccount, appId, appSecret) values (?, 'log-app', 'log-secret')", account);
		}
		SystemLogVO query = new SystemLogVO();
		query.setElsAccount(other);
		// query names other, but with a wrong token only the -100 status comes back.
		assertEquals("-100", ((BaseVO) commonMobileService.findSystemLog(els, "wrong", query).getEntity()).getStatusCode());
		// the header's account is queried, whatever account the body names
		for (String account : new String[] { els, other }) {
			String own = authMobileService.getAccessToken(account, "log-app", "log-secret").getAccessToken();
			// Each result holds only the row of the token's account, whatever account query names.
			List<?> logs = (List<?>) commonMobileService.findSystemLog(account, own, query).getEntity();
			assertEquals(1, logs.size());
			assertEquals("log" + account, ((SystemLogVO) logs.get(0)).getModule());
		}

		configure("erpData", outsideSystem(200, "{\"rows\":[1,2]}"), "http");
		// The fetch returns the configured system's body unchanged as returnObj.
		Response fetched = commonMobileService.interfaceGetDataFromDistanceComment("100000", token, els, "1001", "erpData");
		assertEquals("{\"rows\":[1,2]}", ((InterfaceResultVO) fetched.getEntity()).getReturnObj());

		commonMobileService.asyncCallInteface("100000", token,
				"{\"elsAccount\":\"" + els + "\",\"invoiceInterfaceCode\":\"erpData\",\"paramObj\":{\"orderNo\":\"PO619\"}}");
		// The call runs asynchronously, so this waits up to five seconds for a second received
		// entry.
		for (int i = 0; i < 50 && received.size() < 2; i++) {
			Thread.sleep(100);
		}
		// The order number from paramObj reaches the outside system; the received list is the
		// failure text.
		assertTrue(received.toString(), received.get(1).contains("PO619"));
	}
}
