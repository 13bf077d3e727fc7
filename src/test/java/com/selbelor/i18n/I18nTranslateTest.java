/*
 * Checks machine translation from the zh_cn text. i18nTranslate fills the missing languages in the
 * background and drops the cached maps afterwards. translateAndUpdate replaces the Chinese text
 * and re-translates only into the languages the key already has. Rows are read straight from
 * I18nMapper so the cached maps can't hide what was stored.
 */
package com.selbelor.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.dao.I18nMapper;
import com.selbelor.vo.I18nVO;

/** Machine translation goes to the service of the setting translate.url (for runs, the stand-in). */
public class I18nTranslateTest extends I18nTestBase {

	@Autowired
	private I18nMapper i18nMapper;

	private Map<String, String> rows() {
		Map<String, String> rows = new HashMap<String, String>();
		// A null language selects the key's rows in every language.
		for (I18nVO vo : i18nMapper.findI18nKeyContent(vo(null, key, null, null))) {
			rows.put(vo.getLanguage(), vo.getValue());
		}
		return rows;
	}

	@Test
	public void missingLanguagesAreFilledFromTheChineseText() throws Exception {
		session("/tmp", "t8acct", "zh_cn");
		save(key, "zh_cn", "删除");
		save(key, "en", "Remove");
		assertFalse(languageMap("jp").containsKey(key));
		i18nService.i18nTranslate();
		// The translation runs off the calling thread, so this polls up to 100 times at 200 ms
		// (about twenty seconds).
		for (int i = 0; i < 100 && !languageMap("jp").containsKey(key); i++) {
			Thread.sleep(200);
		}
		// the language maps that getAllResource caches are dropped once the translations are stored
		assertEquals("削除", languageMap("jp").get(key));
		assertEquals("刪除", languageMap("zh_tw").get(key));
		Map<String, String> rows = rows();
		// The en text that already existed is kept, not overwritten by translation.
		assertEquals("Remove", rows.get("en"));
		assertEquals("削除", rows.get("jp"));
		assertEquals("삭제", rows.get("kor"));
		assertEquals("刪除", rows.get("zh_tw"));
		// Starting from two languages, filling leaves seven rows for the key.
		assertEquals(7, rows.size());
	}

	@Test
	public void changedChineseTextIsTranslatedAgainIntoTheKeysLanguages() {
		save(key, "zh_cn", "新建");
		save(key, "en", "New");
		save(key, "zh_tw", "新建");
		i18nService.translateAndUpdate(key, "保存");
		Map<String, String> rows = rows();
		assertEquals("保存", rows.get("zh_cn"));
		assertEquals("Save", rows.get("en"));
		assertEquals("保存", rows.get("zh_tw"));
		// No new languages are added: only zh_cn, en and zh_tw exist, each with the new text.
		assertEquals(3, rows.size());
	}
}
