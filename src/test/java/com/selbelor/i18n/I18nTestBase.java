/*
 * Provides the shared base for the i18n tests: the Spring web context, a key unique to each test
 * instance and the helpers around it. session fills a mock request's session with account and
 * language and places the request in ContextFilter.context; tests call it before service calls
 * that depend on the session. save writes platform rows with a null account, and languageMap reads
 * the per-language map that getAllResource answers.
 */
package com.selbelor.i18n;

import java.util.Map;

import javax.ws.rs.core.Response;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import com.selbelor.service.I18nService;
import com.selbelor.vo.I18nVO;
import com.selbelor.web.filter.ContextFilter;

/** The web application's context; each test works as a session of its own account and language. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public abstract class I18nTestBase {

	@Autowired
	protected I18nService i18nService;

	/**
	 * JUnit builds an instance per test method, so each test gets its own key, and tests add
	 * suffixes such as _a to derive more.
	 */
	protected final String key = "i18n_t8_" + System.nanoTime();

	protected MockHttpServletRequest session(String webRoot, String elsAccount, String language) {
		// The servlet context is rooted at file: plus webRoot, so page paths such as /t8.jsp
		// resolve inside that folder.
		MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext("file:" + webRoot));
		request.getSession().setAttribute("elsAccount", elsAccount);
		request.getSession().setAttribute("language", language);
		ContextFilter.context.set(request);
		return request;
	}

	protected I18nVO vo(String elsAccount, String key, String language, String value) {
		I18nVO vo = new I18nVO();
		vo.setElsAccount(elsAccount);
		vo.setKey(key);
		vo.setLanguage(language);
		vo.setValue(value);
		return vo;
	}

	protected void save(String key, String language, String value) {
		// A null account makes this a platform row, which an account's own row overrides.
		i18nService.saveResource(vo(null, key, language, value));
	}

	/** The value the session-language lookup answers, null when it finds nothing. */
	protected String lookup(String key) {
		Object entity = i18nService.getResourceByKey(key).getEntity();
		// The entity is not an I18nVO when nothing is found, and that case is answered as null.
		return entity instanceof I18nVO ? ((I18nVO) entity).getValue() : null;
	}

	@SuppressWarnings("unchecked")
	protected Map<String, String> languageMap(String language) {
		Response response = i18nService.getAllResource(vo(null, null, language, null));
		return (Map<String, String>) response.getEntity();
	}
}
