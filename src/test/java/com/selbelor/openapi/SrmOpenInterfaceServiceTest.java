/*
 * Drives the inbound open API. interfaceCallsrm receives a ReturnSRMBaseVO that names an
 * implementation class, a method, and JSON header, item and other data, each with the class it is
 * parsed into. It returns a ReturnCustomerBaseVO whose status reports the outcome. One test covers
 * three cases: a method that echoes its input, a method that returns an error response, and a
 * class that does not exist.
 */
package com.selbelor.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.openapi.service.SrmOpenInterfaceService;
import com.selbelor.openapi.vo.ReturnCustomerBaseVO;
import com.selbelor.openapi.vo.ReturnSRMBaseVO;

/** The inbound open API runs the named method: S for a successful result, E for a failing one, O for a missing class. */
public class SrmOpenInterfaceServiceTest extends OpenApiTestBase {

	@Autowired
	SrmOpenInterfaceService srmOpenInterfaceService;

	/**
	 * Each data part is JSON text that is parsed into the named class; other and its class may be
	 * null, as in the missing-class case.
	 */
	static ReturnSRMBaseVO call(String cls, String method, String header, String headerClass, String other, String otherClass) {
		ReturnSRMBaseVO vo = new ReturnSRMBaseVO();
		vo.setElsAccount("619000");
		vo.setBusinessType("test");
		vo.setImplementationClassName(cls);
		vo.setImplementationMethodName(method);
		vo.setHeaderData(header);
		vo.setHeaderDataClassName(headerClass);
		vo.setOtherData(other);
		vo.setOtherDataClassName(otherClass);
		return vo;
	}

	/**
	 * Calls commonOperateTest with a JSONObject header, an empty other part and a single item
	 * line.
	 */
	static ReturnSRMBaseVO echo() {
		ReturnSRMBaseVO vo = call("com.selbelor.openapi.service.impl.SrmOpenInterfaceServiceImpl", "commonOperateTest", "{\"a\":1}",
				"com.alibaba.fastjson.JSONObject", "{}", "com.alibaba.fastjson.JSONObject");
		vo.setItemDatas("[{\"line\":1}]");
		vo.setItemDataClassName("com.alibaba.fastjson.JSONObject");
		return vo;
	}

	@Test
	public void runsTheNamedMethod() {
		// The first argument is the caller's account; the echoed data carries it as elsAccount
		// "100000" rather than the 619000 set on the VO, and businessType "test" is copied back.
		ReturnCustomerBaseVO ok = srmOpenInterfaceService.interfaceCallsrm("100000", "token", echo());
		assertEquals("S", ok.getStatus());
		assertEquals("{\"elsAccount\":\"100000\"}", ok.getData());
		assertEquals("100000", ok.getElsAccount());
		assertEquals("test", ok.getBusinessType());

		// The data are JSON string literals with their own quotes, so they parse to the plain Java
		// strings -100 and 单据不存在; the E status and the message come from the error response built
		// from them.
		ReturnCustomerBaseVO failed = srmOpenInterfaceService.interfaceCallsrm("100000", "token", call("com.selbelor.service.impl.BaseServiceImpl",
				"getErrorResponse", "\"-100\"", "java.lang.String", "\"单据不存在\"", "java.lang.String"));
		assertEquals("E", failed.getStatus());
		assertEquals("单据不存在", failed.getMessage());

		// The class cannot be loaded, which gives status O and a message naming the missing class.
		ReturnCustomerBaseVO missing = srmOpenInterfaceService.interfaceCallsrm("100000", "token", call("com.selbelor.NoSuchServiceImpl", "run",
				"{}", "com.alibaba.fastjson.JSONObject", null, null));
		assertEquals("O", missing.getStatus());
		assertTrue(missing.getMessage().contains("NoSuchServiceImpl"));
	}
}
