/*
 * Follows one key through save, paged search, update and delete, checking after each step that
 * every reader agrees. The readers are the session lookup, the cached language map and
 * BaseServiceImpl.getI18n with its default. The second test checks that saveI18n reaches the
 * cached map only after clearI18nRedis, which answers 200 for account 100000 and 100 for another
 * account. The third checks that an account's own row overrides the platform row.
 */
package com.selbelor.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.common.BaseVO;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.vo.I18nVO;
import com.selbelor.vo.PageListVO;

public class I18nResourceTest extends I18nTestBase {

	@Autowired
	private BaseServiceImpl baseServiceImpl;

	@Test
	public void resourceIsSavedFoundChangedAndDeletedAndEveryLookupFollows() {
		session("/tmp", "t8acct", "en");
		save(key, "zh_cn", "资源");
		save(key, "en", "Resource");
		assertEquals("Resource", lookup(key));
		assertEquals("Resource", languageMap("en").get(key));
		I18nVO query = vo(null, key, "en", null);
		query.setCurrentPage(1);
		query.setPageSize(10);
		// A search for the key in en, page 1 of size 10, finds exactly one row.
		assertEquals(1, ((PageListVO) i18nService.findI18nKeyContent(query).getEntity()).getTotal());

		i18nService.updateResource(vo(null, key, "en", "Resource!"));
		assertEquals("Resource!", lookup(key));
		assertEquals("Resource!", languageMap("en").get(key));
		assertEquals("Resource!", baseServiceImpl.getI18n(key, "default"));

		// The delete is per language, so the zh_cn row stays while every en reader falls back.
		i18nService.deleteResourceByKey(key, "en");
		assertNull(lookup(key));
		assertFalse(languageMap("en").containsKey(key));
		assertEquals("资源", languageMap("zh_cn").get(key));
		assertEquals("default", baseServiceImpl.getI18n(key, "default"));
	}

	@Test
	public void clearingTheCacheDropsTheLanguagesMapAndOnlyListedAccountsMayClear() {
		for (String language : new String[] { "en", "jp" }) {
			session("/tmp", "100000", language);
			assertFalse(languageMap(language).containsKey(key));
			// Unlike saveResource, this batch save doesn't show in the cached map until the cache
			// is cleared.
			i18nService.saveI18n(new ArrayList<I18nVO>(Arrays.asList(vo(null, key, language, "batch " + language))));
			assertFalse(languageMap(language).containsKey(key));
			assertEquals("200", ((BaseVO) i18nService.clearI18nRedis().getEntity()).getStatusCode());
			assertEquals("batch " + language, languageMap(language).get(key));
		}
		session("/tmp", "t8acct", "en");
		// Account t8acct may not clear the cache and is answered with status 100.
		assertEquals("100", ((BaseVO) i18nService.clearI18nRedis().getEntity()).getStatusCode());
	}

	@Test
	public void anAccountsOwnRowOverridesThePlatformTextForThatAccountOnly() {
		// The account is unique per run, and adding an x suffix gives an account with no row of
		// its own.
		String account = "t8" + System.nanoTime() % 1000000;
		save(key, "en", "Platform");
		i18nService.saveResource(vo(account, key, "en", "Own"));
		assertEquals("Own", i18nService.getValue(account, key, "en"));
		assertEquals("Platform", i18nService.getValue(account + "x", key, "en"));
	}
}
