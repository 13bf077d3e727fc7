/*
 * Declares the one JAX-RS endpoint of the inbound open API. It takes a POST of a JSON
 * ReturnSRMBaseVO, with the caller's account and token sent as headers, and answers with a
 * ReturnCustomerBaseVO written as JSON.
 */
package com.selbelor.openapi.service;

import com.selbelor.openapi.vo.ReturnCustomerBaseVO;
import com.selbelor.openapi.vo.ReturnSRMBaseVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Inbound open API: an outside system names a class and method of this program with its header, item
 * and other data (JSON texts) and gets the outcome. Headers elsAccount and accessToken, JSON body, as
 * SRMCallInterfaceOpenServiceImpl sends them.
 */
@Path("/SrmOpenInterfaceService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/SrmOpenInterfaceService", description = "外部系统调用SRM接口")
public interface SrmOpenInterfaceService {

	/**
	 * Headers are bound by name, and a missing header arrives as null. The body is read into
	 * ReturnSRMBaseVO, whose inherited fields carry the class name, method name and data texts.
	 */
	@POST
	@Path("/interfaceCallsrm")
	@Consumes(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "外部系统调用SRM", httpMethod = "POST")
	public ReturnCustomerBaseVO interfaceCallsrm(@HeaderParam("elsAccount") String elsAccount,
			@HeaderParam("accessToken") String accessToken, ReturnSRMBaseVO returnSRMBaseVO);
}
