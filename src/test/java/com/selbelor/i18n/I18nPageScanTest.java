/*
 * Writes a JSP with two i18n tags into a temp web root and asks getI18nPage to scan it for the
 * session language. A tag whose key is stored reports the stored text. The other reports an empty
 * value with its defaultValue in fbk1. Saving the missing key with that default makes a second
 * scan report both texts.
 */
package com.selbelor.i18n;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.selbelor.vo.I18nVO;
import com.selbelor.vo.PageListVO;

public class I18nPageScanTest extends I18nTestBase {

	@SuppressWarnings("unchecked")
	private List<I18nVO> scan(String page) {
		I18nVO query = vo(null, null, "zh_cn", null);
		// The page path is resolved against the web root given to the session's servlet context.
		query.setUrlStr(page);
		return (List<I18nVO>) ((PageListVO) i18nService.getI18nPage(query).getEntity()).getRows();
	}

	@Test
	public void pageTagsAreFoundAndTheMissingKeysRegistered() throws Exception {
		File webRoot = Files.createTempDirectory("t8page").toFile();
		// One tag uses double quotes on a single line; the other uses single quotes with
		// defaultValue on the next line, so the scan has to find both forms.
		String page = "<%@ taglib prefix=\"i18n\" uri=\"/i18n-tags\" %>\n<h1><i18n:I18n key=\"" + key
				+ "_a\" defaultValue=\"标题\"/></h1>\n<p><i18n:I18n key='" + key + "_b'\n defaultValue='正文'/></p>";
		Files.write(new File(webRoot, "t8.jsp").toPath(), page.getBytes(StandardCharsets.UTF_8));
		session(webRoot.getPath(), "t8acct", "zh_cn");
		save(key + "_a", "zh_cn", "已有标题");

		List<I18nVO> found = scan("/t8.jsp");
		assertEquals(2, found.size());
		List<I18nVO> missing = new ArrayList<I18nVO>();
		for (I18nVO vo : found) {
			if (vo.getKey().equals(key + "_a")) {
				assertEquals("已有标题", vo.getValue());
			} else {
				assertEquals("", vo.getValue());
				assertEquals("正文", vo.getFbk1());
				// Only the key without a stored text is queued, with its default as the value to
				// save.
				missing.add(vo(null, vo.getKey(), "zh_cn", vo.getFbk1()));
			}
		}
		assertEquals(1, missing.size());

		i18nService.saveI18nList(missing);
		assertEquals("正文", lookup(key + "_b"));
		for (I18nVO vo : scan("/t8.jsp")) {
			assertEquals(vo.getKey().equals(key + "_a") ? "已有标题" : "正文", vo.getValue());
		}
	}
}
