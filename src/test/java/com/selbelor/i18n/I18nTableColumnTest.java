/*
 * Configures translation of the columns name and remark of the business table t8_goods for one
 * account. Rows are then passed through transI18nTableColumnTransValue, read back with
 * getDataTranslate and corrected with saveI18nTableColumnTransValue. Column codes and names are
 * joined by a double dash, and rows are keyed by their id value. Each column's Trans entry carries
 * its text in the selected language.
 */
package com.selbelor.i18n;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.selbelor.vo.I18nTableColumnVO;

public class I18nTableColumnTest extends I18nTestBase {

	/**
	 * Builds the setting for one account: language en, rows keyed by the id column, columns name
	 * and remark joined by --.
	 */
	private I18nTableColumnVO table(String account) {
		I18nTableColumnVO vo = new I18nTableColumnVO();
		vo.setElsAccount(account);
		vo.setTableCode("t8_goods");
		vo.setSelectLanguage("en");
		vo.setNeedKey("id");
		vo.setColumnCode("name--remark");
		return vo;
	}

	/**
	 * Turns flat key/value pairs into a map. An odd count throws ArrayIndexOutOfBoundsException at
	 * pairs[i + 1].
	 */
	private Map<String, String> row(String... pairs) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	@Test
	public void dataRowsAreTranslatedStoredAndCorrected() {
		String account = "t8" + System.nanoTime() % 1000000;
		session("/tmp", account, "en");
		I18nTableColumnVO setting = table(account);
		setting.setIsStarted("Y");
		// Column names are i18n keys resolved when read back, so after the en texts are saved the
		// setting reads Name--Remark.
		setting.setColumnName(key + "_name--" + key + "_remark");
		setting.setNeedKeyName(key + "_name");
		i18nService.updateI18nTableColumn(setting);
		save(key + "_name", "en", "Name");
		save(key + "_remark", "en", "Remark");
		assertEquals("Name--Remark", ((I18nTableColumnVO) ((com.selbelor.vo.PageListVO) i18nService
				.getI18nTableColumn(table(account)).getEntity()).getRows().get(0)).getColumnName());

		I18nTableColumnVO rows = table(account);
		Map<String, Map<String, String>> transMap = new HashMap<String, Map<String, String>>();
		// Empty Trans entries are filled by translation, while row 2 keeps its given Remove. An
		// empty source remark stays empty, as the stored row shows below.
		transMap.put("1", row("name", "供应商", "nameTrans", "", "remark", "新建", "remarkTrans", ""));
		transMap.put("2", row("name", "删除", "nameTrans", "Remove", "remark", "", "remarkTrans", ""));
		rows.setTransMap(transMap);
		Map<String, Map<String, String>> translated = i18nService.transI18nTableColumnTransValue(rows);
		assertEquals("Supplier", translated.get("1").get("nameTrans"));
		assertEquals("New", translated.get("1").get("remarkTrans"));
		assertEquals("Remove", translated.get("2").get("nameTrans"));

		Map<String, Map<String, String>> stored = i18nService.getDataTranslate(table(account));
		assertEquals("Supplier", stored.get("1").get("nameTrans"));
		// Stored rows carry their key under the needKey column id, and that key matches the map
		// key.
		assertEquals("1", stored.get("1").get("id"));
		assertEquals("", stored.get("2").get("remarkTrans"));

		I18nTableColumnVO correction = table(account);
		// The correction names only the name column, and the value given for name in row 2 becomes
		// that row's nameTrans.
		correction.setColumnCode("name");
		correction.setTransMap(new HashMap<String, Map<String, String>>());
		correction.getTransMap().put("2", row("name", "Erase"));
		i18nService.saveI18nTableColumnTransValue(correction);
		assertEquals("Erase", i18nService.getDataTranslate(table(account)).get("2").get("nameTrans"));
	}
}
