/*
 * Checks that an app list follows the roles of the sub-account and is served from a cache
 * afterwards. Administrator 1001 gets both apps, while buyer 1002 gets only the app granted to
 * permBuyer.
 */
package com.selbelor.permission;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.service.UserAppService;
import com.selbelor.vo.UserAppVO;

/** An administrator gets all apps of the company's roles, a sub-account those of its own roles, cached. */
public class UserAppTest extends PermissionTestBase {

	@Autowired
	private UserAppService userAppService;

	@Test
	public void theAppsOfTheRolesComeBackAndStayCached() {
		String order = app("订单", "permAdmin", "permBuyer");
		// The invoice app is granted to permAdmin alone, so it separates the administrator's list
		// from the buyer's.
		String invoice = app("发票", "permAdmin");
		assertEquals(Arrays.asList(order, invoice), codes(userAppService.getAllAppList(user("1001"))));
		assertEquals(Arrays.asList(order), codes(userAppService.getAllAppList(user("1002"))));

		// With every role grant of the account removed, 1002 still gets order back, which shows
		// the repeated call was answered from a cache and not from the tables.
		jdbc.update("delete from els_role_app where elsAccount = ?", els);
		assertEquals(Arrays.asList(order), codes(userAppService.getAllAppList(user("1002"))));
	}

	private UserAppVO user(String sub) {
		UserAppVO user = new UserAppVO();
		user.setElsAccount(els);
		user.setElsSubAccount(sub);
		return user;
	}

	/**
	 * Reduces the answered apps to their codes, in the order the service returned them.
	 */
	private static List<String> codes(List<UserAppVO> apps) {
		List<String> list = new ArrayList<String>();
		for (UserAppVO app : apps) {
			list.add(app.getAppCode());
		}
		return list;
	}
}
