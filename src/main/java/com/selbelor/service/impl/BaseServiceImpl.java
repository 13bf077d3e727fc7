/*
 * Base class that the other service implementations extend. It builds the JAX-RS answers, reads
 * the logged-in user's attributes from the session of the request that ContextFilter stored for
 * the current thread, translates texts through I18nService, and runs bean validation. It also
 * stores each account's service URL and the system log through CommonMapper, and sends SMS through
 * a JSON web client. Every session getter goes through getSessionValue, so outside a filtered
 * request they all answer null. getCreateUser, getI18n and translate are built on those getters.
 */
package com.selbelor.service.impl;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.cxf.jaxrs.client.WebClient;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.selbelor.common.BaseVO;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.CommonMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.BaseService;
import com.selbelor.service.I18nService;
import com.selbelor.vo.SystemLogVO;
import com.selbelor.web.filter.ContextFilter;

/**
 * What every service shares: the answers it builds, the logged-in user of the current request,
 * translated texts, bean validation, enterprise service addresses, the system log and SMS.
 */
@Service
public class BaseServiceImpl implements BaseService {

	private static final Logger logger = LoggerFactory.getLogger(BaseServiceImpl.class);

	/**
	 * One validator is shared by all instances and threads. ParameterMessageInterpolator resolves
	 * message parameters without needing an expression-language implementation.
	 */
	private static final Validator validator = Validation.byDefaultProvider().configure()
			.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator();

	@Autowired
	private CommonMapper commonMapper;

	@Autowired
	private I18nService i18nService;

	public Response getOkResponse() {
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), ResponseCodeEnum.SUCCESS.getDesc());
	}

	public Response getOkResponse(Object entity) {
		return Response.ok(entity).build();
	}

	public Response getOkResponse(String statusCode, String message) {
		return Response.ok(new BaseVO(statusCode, message)).build();
	}

	/**
	 * This builds exactly what getOkResponse builds with the same pair: the HTTP status is 200
	 * either way. Callers can tell a failure only by the statusCode in the BaseVO body.
	 */
	public Response getErrorResponse(String statusCode, String message) {
		return Response.ok(new BaseVO(statusCode, message)).build();
	}

	protected HttpSession getSession() {
		// ContextFilter.context holds the request of the current thread, or null when none was set
		// for this thread. The servlet getSession() creates a session when the request has none
		// yet.
		HttpServletRequest request = ContextFilter.context.get();
		return request == null ? null : request.getSession();
	}

	protected String getSessionValue(String name) {
		HttpSession session = getSession();
		Object value = session == null ? null : session.getAttribute(name);
		// Attributes come back through toString, so a non-String attribute is still returned as
		// text.
		return value == null ? null : value.toString();
	}

	public String getLoginElsAccount() {
		return getSessionValue("elsAccount");
	}

	/** The account given, else the logged-in one. */
	protected String getElsAccountOrLogin(String elsAccount) {
		return StringUtils.isBlank(elsAccount) ? getLoginElsAccount() : elsAccount;
	}

	public String getCurrentSubAccount() {
		return getSessionValue("elsSubAccount");
	}

	/** The sub-account number alone, the part of the creator's name before the user name. */
	public String getCurrentSubAccountPrefix() {
		// Traced through substringBefore: "1001_x" gives "1001", a value without "_" comes back
		// whole, and a null sub-account gives null.
		return StringUtils.substringBefore(getCurrentSubAccount(), "_");
	}

	/** Creator of a record: the sub-account and its user name, as "sub_username". */
	public String getCreateUser() {
		String subAccount = getCurrentSubAccount();
		if (subAccount == null) {
			return null;
		}
		String username = getSessionValue("username");
		// For example, sub-account 1001 and username alice give "1001_alice". Without a username
		// the result is just "1001".
		return username == null ? subAccount : subAccount + "_" + username;
	}

	public Date getCreateDate() {
		return new Date();
	}

	public String getCreateCompanyShortName() {
		return getSessionValue("companyShortName");
	}

	public String getCurrentRole() {
		return getSessionValue("role");
	}

	public String getCurrentLanguage() {
		return getSessionValue("language");
	}

	public String getEmail() {
		return getSessionValue("email");
	}

	/** The translation of key in the session's language, else defaultValue; {0}.. take args. */
	public String getI18n(String key, String defaultValue, Object... args) {
		String value = defaultValue;
		String translated = translate(key);
		// An empty translation counts as none, so the default is used.
		if (StringUtils.isNotEmpty(translated)) {
			value = translated;
		}
		// MessageFormat runs only when there are args, so without args quotes and braces in the
		// text are returned untouched. With args, "Deleted {0}" and 3 give "Deleted 3".
		if (value != null && args != null && args.length > 0) {
			value = MessageFormat.format(value, args);
		}
		return value;
	}

	/** Looks the key up for the logged-in account and language; null when there is none. */
	protected String translate(String key) {
		String language = getCurrentLanguage();
		// Nothing is looked up without a language. A missing account is passed on as "" rather
		// than null.
		return language == null ? null : i18nService.getValue(StringUtils.defaultString(getLoginElsAccount()), key, language);
	}

	/** The messages of the failed bean constraints of object, or null when it is valid. */
	public String getValidatorResult(Object object) {
		Set<ConstraintViolation<Object>> violations = validator.validate(object);
		if (violations.isEmpty()) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		// Entries are joined as "path:message" with ";" between them, for example
		// "name:m1;code:m2". The order follows the Set, not the order of the fields.
		for (ConstraintViolation<Object> violation : violations) {
			if (result.length() > 0) {
				result.append(";");
			}
			result.append(violation.getPropertyPath()).append(":").append(violation.getMessage());
		}
		return result.toString();
	}

	@Override
	public String findServiceURL(String elsAccount) {
		return commonMapper.findServiceURL(elsAccount);
	}

	public void insertServiceURL(String elsAccount, String serviceUrl) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("elsAccount", elsAccount);
		map.put("serviceUrl", serviceUrl);
		// A missing or empty URL counts as no row, so the method inserts; otherwise it updates.
		if (StringUtils.isEmpty(findServiceURL(elsAccount))) {
			commonMapper.insertServiceURL(map);
		} else {
			commonMapper.updateServiceURL(map);
		}
	}

	public void removeServiceURL(String elsAccount) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("elsAccount", elsAccount);
		// The row is kept and only its URL is set to null.
		map.put("serviceUrl", null);
		commonMapper.updateServiceURL(map);
	}

	public List<SystemLogVO> queryLog(SystemLogVO systemLogVO) {
		return commonMapper.queryLog(systemLogVO);
	}

	public void insertSyslog(SystemLogVO systemLogVO) {
		// Only a missing time is filled, so a log time set by the caller is kept.
		if (systemLogVO.getLogtime() == null) {
			systemLogVO.setLogtime(new Date());
		}
		commonMapper.insertSystemLog(systemLogVO);
	}

	public void log(SystemLogVO systemLogVO) {
		insertSyslog(systemLogVO);
	}

	/** A JSON client of another REST server (or of this one). */
	public WebClient getWebClient(String url) {
		// Every call creates a new client that sends and accepts JSON, with Jackson mapping the
		// bodies.
		return WebClient.create(url, Collections.singletonList(new JacksonJsonProvider()))
				.accept(MediaType.APPLICATION_JSON).type(MediaType.APPLICATION_JSON);
	}

	/** Sends a templated SMS through the gateway named by the setting sms.gateway.url. */
	public void sendAliyun(String phone, String templateCode, Map<String, String> params) {
		Properties p = SysProperties.INSTANCE.getSysProperties();
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("phone", phone);
		message.put("template", templateCode);
		message.put("params", params);
		try {
			// The body is serialized by hand into {"phone","template","params"} and posted to the
			// configured URL.
			Response response = getWebClient(p.getProperty("sms.gateway.url"))
					.post(new ObjectMapper().writeValueAsString(message));
			// Any status of 300 or above, or any exception, is only logged, so callers never learn
			// that a message failed.
			if (response.getStatus() >= 300) {
				logger.error("SMS gateway answered " + response.getStatus() + " for " + phone);
			}
		} catch (Exception e) {
			logger.error("SMS to " + phone + " failed: " + e.getMessage());
		}
	}

	/** Sends a templated SMS to every number of the setting adminPhone. */
	public void sendSms(String templateCode, Map<String, String> params) {
		String adminPhone = SysProperties.INSTANCE.getSysProperties().getProperty("adminPhone", "");
		// The setting is split on commas and entries are trimmed. "a, ,b" sends to a and b and
		// skips the blank one. A missing setting gives "" and no SMS is sent.
		for (String phone : adminPhone.split(",")) {
			if (StringUtils.isNotBlank(phone)) {
				sendAliyun(phone.trim(), templateCode, params);
			}
		}
	}
}
