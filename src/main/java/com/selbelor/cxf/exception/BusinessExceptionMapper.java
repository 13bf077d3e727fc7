/*
 * JAX-RS provider that RestServices registers on both servers; it turns every BusinessException
 * into an HTTP 200 JSON body.
 */
package com.selbelor.cxf.exception;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import com.selbelor.common.BaseVO;
import com.selbelor.enumerate.ResponseCodeEnum;

/** A refusal thrown by a REST service answers as the services' own refusals do: BaseVO JSON, HTTP 200. */
public class BusinessExceptionMapper implements ExceptionMapper<BusinessException> {

	@Override
	public Response toResponse(BusinessException e) {
		// statusCode is ResponseCodeEnum.FAIL's value and message is the exception's message; the
		// cause is not sent.
		return Response.ok(new BaseVO(ResponseCodeEnum.FAIL.getValue(), e.getMessage()), MediaType.APPLICATION_JSON_TYPE).build();
	}
}
