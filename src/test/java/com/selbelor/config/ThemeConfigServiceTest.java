/*
 * Saves a company theme on sub-account 1001 with themeType 0 and a personal one on 1002 with type
 * 1. It checks listing, reading and the getTheme fallback: a sub-account with no theme of its own,
 * 1003 or 1002 after deletion, gets the company theme.
 */
package com.selbelor.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.selbelor.service.ThemeConfigService;
import com.selbelor.vo.PageListVO;
import com.selbelor.vo.ThemeConfigVO;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@org.springframework.test.context.web.WebAppConfiguration
public class ThemeConfigServiceTest {

	@Autowired
	private ThemeConfigService themeConfigService;

	@Test
	public void themesAreSavedListedReadDeletedAndTheCompanyThemeIsTheFallback() {
		String els = "th" + System.nanoTime() % 100000000;
		themeConfigService.saveThemeConfig(theme(els, "1001", 0, "company"));
		themeConfigService.saveThemeConfig(theme(els, "1002", 1, "mine"));
		ThemeConfigVO query = new ThemeConfigVO();
		query.setElsAccount(els);
		assertEquals(2, ((PageListVO) themeConfigService.queryThemeConfig(query).getEntity()).getTotal());
		// The read is keyed by account, sub-account and theme type; content is not needed.
		assertEquals("mine", ((ThemeConfigVO) themeConfigService.readThemeConfig(theme(els, "1002", 1, null)).getEntity()).getThemeContent());

		assertEquals("mine", content(els, "1002"));
		assertEquals("company", content(els, "1003"));
		themeConfigService.delThemeConfig(theme(els, "1002", 1, null));
		assertEquals("company", content(els, "1002"));
		// Only the company theme remains after the deletion.
		assertEquals(1, ((PageListVO) themeConfigService.queryThemeConfig(query).getEntity()).getTotal());
	}

	private String content(String els, String sub) {
		// getTheme asks for the "front" background type, which theme sets on every saved row.
		return ((ThemeConfigVO) themeConfigService.getTheme(els, sub, "front").getEntity()).getThemeContent();
	}

	private static ThemeConfigVO theme(String els, String sub, int type, String content) {
		ThemeConfigVO vo = new ThemeConfigVO();
		vo.setElsAccount(els);
		vo.setElsSubAccount(sub);
		vo.setThemeType(type);
		vo.setBackgroudType("front");
		vo.setThemeContent(content);
		return vo;
	}
}
