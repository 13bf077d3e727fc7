/*
 * Runs InitServlet.init against the test servlet context and checks its two start-up effects.
 * Service methods marked @Permission become els_resource rows for system SRM, and a JCo
 * destination data provider is registered that answers for the SRM destination. The SRM rows are
 * deleted first, so a row found afterwards must come from this init.
 */
package com.selbelor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockServletConfig;

import com.sap.conn.jco.ext.Environment;
import com.selbelor.common.MyDestinationDataProvider;
import com.selbelor.web.servlet.InitServlet;

/** At start the @Permission methods of the services become resources and the JCo destinations are registered. */
public class InitServletTest extends PermissionTestBase {

	@Autowired
	private ServletContext servletContext;

	@Test
	public void permissionMethodsAreStoredAsResourcesAtStart() throws Exception {
		jdbc.update("delete from els_resource where systemCode = 'SRM'");
		// MockServletConfig wraps the injected context, so init sees the same servlet context as
		// the application.
		new InitServlet().init(new MockServletConfig(servletContext));

		String sql = "select resourceName from els_resource where systemCode = 'SRM' and moduleCode = 'getToken'"
				+ " and resourceCode = 'getAccessToken' and moduleName = '对账管理' and appCode = 'getTokenTest'";
		// The row may appear after init returns, so the loop polls up to 100 times at 100 ms
		// intervals, about 10 seconds in all.
		for (int i = 0; i < 100 && jdbc.queryForList(sql).isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("获取token", jdbc.queryForObject(sql, String.class));
		assertTrue(Environment.isDestinationDataProviderRegistered());
		assertEquals("127.0.0.1", MyDestinationDataProvider.getInstance().getDestinationProperties("SRM")
				.getProperty("jco.client.ashost"));
		// A destination name the provider does not know gives null rather than empty properties.
		assertNull(MyDestinationDataProvider.getInstance().getDestinationProperties("NONE"));
	}
}
