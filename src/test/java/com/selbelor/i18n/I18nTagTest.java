/*
 * Renders I18nTag through a mock page context for a jp session. Stored jp text wins, a key stored
 * only in English prints the English text, and an unknown key prints the tag's default value.
 * Afterwards, getValue for that unknown key in zh_cn answers the same default.
 */
package com.selbelor.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.selbelor.web.tag.I18nTag;

public class I18nTagTest extends I18nTestBase {

	private String render(MockHttpServletRequest request, String key, String defaultValue) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext page = new MockPageContext(request.getServletContext(), request, response);
		I18nTag tag = new I18nTag();
		tag.setPageContext(page);
		tag.setKey(key);
		tag.setDefaultValue(defaultValue);
		tag.doStartTag();
		tag.doEndTag();
		// The page writer buffers its output, so it must be flushed before the response body is
		// read.
		page.getOut().flush();
		return response.getContentAsString();
	}

	@Test
	public void tagPrintsTheSessionLanguagesTextElseEnglishElseTheDefault() throws Exception {
		MockHttpServletRequest request = session("/tmp", "t8acct", "jp");
		save(key, "jp", "保存する");
		save(key + "_en", "en", "Save");
		assertEquals("保存する", render(request, key, "保存"));
		assertEquals("Save", render(request, key + "_en", "保存"));
		assertEquals("缺省", render(request, key + "_none", "缺省"));
		assertEquals("缺省", i18nService.getValue("t8acct", key + "_none", "zh_cn"));
	}
}
