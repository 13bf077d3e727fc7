/*
 * Looks up the interface configured for an account and code, sends the caller's data to it and
 * writes one run record per call. callInterface turns the parameter object into a JSON request.
 * The configured call type then picks either the SRM open service or an HTTP JSON post. The answer
 * is mapped to result 1 or 0, and the request, answer, result and times are stored. The
 * InterfaceParamVO passed in is filled along the way with the configuration, request data, times
 * and run record, so the caller can read them afterwards.
 */
package com.selbelor.service.impl;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSON;
import com.selbelor.dao.InterfaceConfigMapper;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.openapi.service.impl.SRMCallInterfaceOpenServiceImpl;
import com.selbelor.openapi.vo.ReturnSRMBaseVO;
import com.selbelor.openapi.vo.SRMRequestBaseVO;
import com.selbelor.service.InterfaceConfigService;
import com.selbelor.util.DataFormatUtil;
import com.selbelor.util.http.HttpClientUtil;
import com.selbelor.vo.BusinessRunValueVO;
import com.selbelor.vo.InterfaceConfigVO;
import com.selbelor.vo.InterfaceParamVO;
import com.selbelor.vo.InterfaceResultVO;

/**
 * Calls the outside interface configured for an account and interface code (els_interface_config) and
 * records each run (els_business_run_value).
 */
@Service
public class InterfaceConfigServiceImpl implements InterfaceConfigService {

	private static final Logger logger = LoggerFactory.getLogger(InterfaceConfigServiceImpl.class);

	public static final String CALL_TYPE_SRM_OPEN = "srmOpen";

	@Autowired
	private InterfaceConfigMapper interfaceConfigMapper;

	@Override
	public boolean interfaceExists(InterfaceParamVO interfaceParamVO) {
		return findConfig(interfaceParamVO) != null;
	}

	@Override
	public InterfaceResultVO callInterface(InterfaceParamVO interfaceParamVO) {
		InterfaceConfigVO config = findConfig(interfaceParamVO);
		// Without a configuration no call is made and no run record is written; the result is 0,
		// with a message naming the account and code.
		if (config == null) {
			return new InterfaceResultVO(0, "接口未配置：" + interfaceParamVO.getElsAccount() + "/" + interfaceParamVO.getInterfaceCode());
		}
		interfaceParamVO.setInterfaceConfigVO(config);
		Object paramObj = interfaceParamVO.getParamObj();
		// Null becomes an empty JSON object, a String is sent as it is, and any other object is
		// serialized with fastjson.
		String requestData = paramObj == null ? "{}" : paramObj instanceof String ? (String) paramObj : JSON.toJSONString(paramObj);
		interfaceParamVO.setRequestData(requestData);
		interfaceParamVO.setStartTime(DataFormatUtil.parseDateTimeString(new Date()));
		InterfaceResultVO resultVO;
		try {
			if (CALL_TYPE_SRM_OPEN.equals(config.getCallType())) {
				// The request text is parsed back into SRMRequestBaseVO, so for this call type the
				// data must be JSON of that shape. A status of "S" gives result 1; any other
				// status gives 0.
				ReturnSRMBaseVO answer = new SRMCallInterfaceOpenServiceImpl().srmCallInterface(JSON.parseObject(requestData, SRMRequestBaseVO.class));
				resultVO = new InterfaceResultVO("S".equals(answer.getStatus()) ? 1 : 0, JSON.toJSONString(answer), answer);
			} else {
				String answer = HttpClientUtil.httpPostWithJSON(config.getInterfaceUrl(), requestData);
				// A call counts as refused only when the answer is a JSON object whose statusCode
				// equals the FAIL code. Any other answer, including non-JSON text, gives result 1.
				boolean refused = JSON.isValidObject(answer) && ResponseCodeEnum.FAIL.getValue().equals(JSON.parseObject(answer).getString("statusCode"));
				resultVO = new InterfaceResultVO(refused ? 0 : 1, answer, answer);
			}
		} catch (Exception e) {
			logger.error("callInterface " + config.getElsAccount() + "/" + config.getInterfaceCode() + " failed", e);
			resultVO = new InterfaceResultVO(0, "接口调用失败：" + e.getMessage());
		}
		interfaceParamVO.setEndTime(DataFormatUtil.parseDateTimeString(new Date()));

		BusinessRunValueVO run = new BusinessRunValueVO();
		run.setElsAccount(config.getElsAccount());
		run.setElsSubAccount(interfaceParamVO.getElsSubAccount());
		run.setInterfaceCode(config.getInterfaceCode());
		run.setInterfaceUrl(config.getInterfaceUrl());
		run.setRequestData(requestData);
		// The result's message is stored as the response data: the serialized SRM answer, the raw
		// HTTP answer or the error text.
		run.setResponseData(resultVO.getMsg());
		run.setResult(resultVO.getResult());
		run.setStartTime(interfaceParamVO.getStartTime());
		run.setEndTime(interfaceParamVO.getEndTime());
		interfaceConfigMapper.insertBusinessRunValue(run);
		interfaceParamVO.setBusinessRunValueVO(run);
		return resultVO;
	}

	private InterfaceConfigVO findConfig(InterfaceParamVO interfaceParamVO) {
		InterfaceConfigVO query = new InterfaceConfigVO();
		query.setElsAccount(interfaceParamVO.getElsAccount());
		query.setInterfaceCode(interfaceParamVO.getInterfaceCode());
		return interfaceConfigMapper.findInterfaceConfig(query);
	}
}
