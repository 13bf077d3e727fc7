/*
 * Inserts two adverts straight into els_advert_config for a fresh account, then checks advert
 * lookup per sub-account and app, the system log entry for an advert click, and paging of the
 * advert list. The account "ad" plus nanoTime modulo 10^8 keeps rows from different runs apart.
 */
package com.selbelor.config;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.selbelor.TestHelper;
import com.selbelor.service.AdvertConfigService;
import com.selbelor.service.BaseInfoService;
import com.selbelor.vo.AdvertConfigVO;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.SystemLogVO;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class AdvertConfigServiceTest {

	@Autowired
	private AdvertConfigService advertConfigService;
	@Autowired
	private BaseInfoService baseInfoService;
	@Autowired
	private javax.sql.DataSource masterDataSource;

	@Test
	public void theCurrentAdvertIsFoundClicksAreLoggedAndAdvertsListed() {
		String els = "ad" + System.nanoTime() % 100000000;
		JdbcTemplate jdbc = new JdbcTemplate(masterDataSource);
		// One advert is account-wide (sub-account "0") for app A1; the other is for sub-account
		// 1002 and app A2. Both are in use.
		jdbc.update("insert into els_advert_config (elsAccount, elsSubAccount, appID, advertContentConfig, isUse) values (?, '0', 'A1', 'all', 'Y'), (?, '1002', 'A2', 'mine', 'Y')", els, els);

		// the sub-account has no advert of app A1: the account-wide one (sub-account "0") answers
		assertEquals("all", current(els, "A1").getAdvertContentConfig());
		assertEquals("mine", current(els, "A2").getAdvertContentConfig());
		// App A3 has no row, yet a VO comes back, with isUse "N".
		assertEquals("N", current(els, "A3").getIsUse());

		// The remote address set on the logged-in request is what the log records as clientIP.
		TestHelper.login(els, "1002").setRemoteAddr("10.9.8.7");
		// The log module is a fixed prefix plus the file name after the last slash of picName, so
		// "/adv/a1.png" gives the module ending in "_a1.png".
		advertConfigService.addSystemLogConfig("{\"picName\":\"/adv/a1.png\",\"dataUrl\":\"http://127.0.0.1/a1\"}");
		SystemLogVO query = new SystemLogVO();
		query.setElsAccount(els);
		// The account is new, so its first log entry is the click just logged.
		List<SystemLogVO> logs = baseInfoService.querySystemLog(query);
		assertEquals("图片名称_a1.png 10.9.8.7 openAdvert", logs.get(0).getModule() + " " + logs.get(0).getClientIP() + " " + logs.get(0).getOperation());

		AdvertConfigVO page = new AdvertConfigVO();
		page.setElsAccount(els);
		// With a page size of 1, page 2 holds the second advert, A2, and the total still counts
		// both.
		page.setCurrentPage(2);
		page.setPageSize(1);
		PageListVO list = (PageListVO) advertConfigService.queryAdvert(page).getEntity();
		assertEquals(2, list.getTotal());
		assertEquals("A2", ((AdvertConfigVO) list.getRows().get(0)).getAppID());
	}

	private AdvertConfigVO current(String els, String app) {
		AdvertConfigVO vo = new AdvertConfigVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount("1002");
		vo.setAppID(app);
		return (AdvertConfigVO) advertConfigService.queryAdvertConfig(vo).getEntity();
	}
}
