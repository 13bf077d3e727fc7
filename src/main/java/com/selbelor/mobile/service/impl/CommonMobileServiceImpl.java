/*
 * Serves three mobile calls, and each one starts with checkToken. checkToken asks
 * AuthMobileService to validate the header account and token, and a failed check becomes an error
 * Response before any other work is done. findSystemLog limits the log query to the header
 * account. asyncCallInteface reads the JSON parameters, confirms the interface is configured and
 * passes the call to the shared executor. interfaceGetDataFromDistanceComment makes the same check
 * and then calls synchronously. Every answer is built with the inherited getOkResponse or
 * getErrorResponse.
 */
package com.selbelor.mobile.service.impl;

import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONObject;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.mobile.service.AuthMobileService;
import com.selbelor.mobile.service.CommonMobileService;
import com.selbelor.service.InterfaceConfigService;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.vo.AuthVO;
import com.selbelor.vo.InterfaceParamVO;
import com.selbelor.vo.InterfaceResultVO;
import com.selbelor.vo.SystemLogVO;

/**
 * 公用接口服务：系统日志查询、异步接口调用、远程接口取数。每次调用先校验头部的 elsAccount + accessToken
 * （AuthMobileService 发放的 token）。
 */
@Service
public class CommonMobileServiceImpl extends BaseServiceImpl implements CommonMobileService {

	private static final Logger logger = LoggerFactory.getLogger(CommonMobileServiceImpl.class);

	@Autowired
	private AuthMobileService authMobileService;

	@Autowired
	private InterfaceConfigService interfaceConfigService;

	/**
	 * The executor is injected by the bean name taskExecutor, so it is that bean, not just any
	 * TaskExecutor found by type.
	 */
	@Autowired
	@Qualifier("taskExecutor")
	private TaskExecutor taskExecutor;

	@Override
	public Response findSystemLog(String elsAccount, String accessToken, SystemLogVO systemLogVO) {
		Response invalid = checkToken(elsAccount, accessToken);
		if (invalid != null) {
			return invalid;
		}
		// A null body still produces a query. The account is always overwritten with the header
		// account, so a body cannot ask for another account's log.
		SystemLogVO query = systemLogVO == null ? new SystemLogVO() : systemLogVO;
		query.setElsAccount(elsAccount);
		List<SystemLogVO> list = queryLog(query);
		return getOkResponse(list);
	}

	@Override
	public Response asyncCallInteface(String elsAccount, String accessToken, String interfaceParamJsonStr) {
		Response invalid = checkToken(elsAccount, accessToken);
		if (invalid != null) {
			return invalid;
		}
		JSONObject json = JSONObject.parseObject(interfaceParamJsonStr);
		// Declared final so the anonymous Runnable below can capture it.
		final InterfaceParamVO interfaceParamVO = json.toJavaObject(InterfaceParamVO.class);
		// 接口文档写作 invoiceInterfaceCode
		if (StringUtils.isBlank(interfaceParamVO.getInterfaceCode())) {
			interfaceParamVO.setInterfaceCode(json.getString("invoiceInterfaceCode"));
		}
		// This is checked before queuing, so an unconfigured code gets a FAIL answer at once
		// instead of failing later on the executor thread.
		if (!interfaceConfigService.interfaceExists(interfaceParamVO)) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "接口未配置：" + interfaceParamVO.getInterfaceCode());
		}
		// The call runs on the executor and this method returns without waiting. Its result and
		// message only reach the log and never the caller.
		taskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				InterfaceResultVO result = interfaceConfigService.callInterface(interfaceParamVO);
				logger.info("asyncCallInteface " + interfaceParamVO.getElsAccount() + "/" + interfaceParamVO.getInterfaceCode() + ": "
						+ result.getResult() + " " + result.getMsg());
			}
		});
		return getOkResponse(ResponseCodeEnum.SUCCESS.getValue(), "接口调用已提交");
	}

	@Override
	public Response interfaceGetDataFromDistanceComment(String elsAccount, String accessToken, String interfaceElsAccount,
			String elsSubAccount, String interfaceCode) {
		Response invalid = checkToken(elsAccount, accessToken);
		if (invalid != null) {
			return invalid;
		}
		// The target account comes from the path, not from the header account that passed the
		// token check.
		InterfaceParamVO interfaceParamVO = new InterfaceParamVO();
		interfaceParamVO.setElsAccount(interfaceElsAccount);
		interfaceParamVO.setElsSubAccount(elsSubAccount);
		interfaceParamVO.setInterfaceCode(interfaceCode);
		if (!interfaceConfigService.interfaceExists(interfaceParamVO)) {
			return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), "接口未配置：" + interfaceCode);
		}
		InterfaceResultVO result = interfaceConfigService.callInterface(interfaceParamVO);
		// Only result 1 counts as success, and result 0 or null returns FAIL with the interface's
		// message. The null check comes first because comparing a null Integer with 1 unboxes it
		// and throws.
		if (result.getResult() != null && result.getResult() == 1) {
			return getOkResponse(result);
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), result.getMsg());
	}

	/** null for a valid token, else the error answer */
	private Response checkToken(String elsAccount, String accessToken) {
		// A status code that is null or anything other than SUCCESS counts as invalid, because
		// equals is called on the SUCCESS value.
		AuthVO authVO = authMobileService.validToken(elsAccount, accessToken);
		if (ResponseCodeEnum.SUCCESS.getValue().equals(authVO.getStatusCode())) {
			return null;
		}
		return getErrorResponse(ResponseCodeEnum.FAIL.getValue(), authVO.getMessage());
	}
}
