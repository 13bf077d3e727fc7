/*
 * Takes one app through its whole life: it is added, found by code, renamed, given a route and
 * removed. queryNoRouteApp counts apps that have no row in els_app_route, so it drops from 1 to 0
 * once addRouteApp has stored the route's forwardUrl.
 */
package com.selbelor.permission;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.service.AppService;
import com.selbelor.vo.AppVO;
import com.selbelor.vo.PageListVO;

/** Apps are added, listed, changed, routed and removed. */
public class AppAdminTest extends PermissionTestBase {

	@Autowired
	private AppService appService;

	@Test
	public void appsAreAddedListedUpdatedRoutedAndRemoved() {
		AppVO app = new AppVO();
		app.setAppCode("adm" + els);
		app.setAppName("应用" + els);
		assertEquals("200", ((PageListVO) appService.addApp(app).getEntity()).getStatusCode());

		AppVO query = new AppVO();
		query.setAppCode("adm" + els);
		PageListVO found = (PageListVO) appService.queryApp(query).getEntity();
		assertEquals(1, found.getTotal());
		// The appId is assigned on insert and is needed by every later call.
		Integer appId = ((AppVO) found.getRows().get(0)).getAppId();

		AppVO change = new AppVO();
		change.setAppId(appId);
		change.setAppName("改名" + els);
		// change carries only the id and the new name, so only the name changes.
		appService.updateApp(change);
		assertEquals("改名" + els, ((AppVO) appService.queryAppByAppId(appId).getEntity()).getAppName());

		assertEquals(1, ((PageListVO) appService.queryNoRouteApp(query).getEntity()).getTotal());
		AppVO route = new AppVO();
		route.setAppId(appId);
		// In a route VO, the appCode field carries the forwarding URL, as the forwardUrl check
		// below shows.
		route.setAppCode("http://127.0.0.1/" + els);
		appService.addRouteApp(Arrays.asList(route));
		assertEquals(0, ((PageListVO) appService.queryNoRouteApp(query).getEntity()).getTotal());
		assertEquals("http://127.0.0.1/" + els,
				jdbc.queryForObject("select forwardUrl from els_app_route where appId = ?", String.class, appId));

		// The removal identifies the app by the appId carried in change.
		assertEquals("1", ((PageListVO) appService.removeApp(Arrays.asList(change)).getEntity()).getFbk1());
		assertEquals(0, ((PageListVO) appService.queryApp(query).getEntity()).getTotal());
	}
}
