package com.selbelor.service;

import com.selbelor.vo.AuthVO;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * Access tokens for an account's app credentials, kept in Redis until they expire (the PC twin
 * of mobile.service.AuthMobileService). Methods without an HTTP annotation are for the program's own use.
 */
@Path("/AuthService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AuthService", description = "获取token")
public interface AuthService {

	@GET
	@Path("/token/{elsAccount}/{appId}")
	@ApiOperation(value = "获取token", httpMethod = "GET")
	public AuthVO getAccessToken(@PathParam("elsAccount") String elsAccount, @PathParam("appId") String appId,
			@HeaderParam("appSecret") String appSecret);

	@GET
	@Path("/validToken/{elsAccount}")
	@ApiOperation(value = "验证token", httpMethod = "GET")
	public AuthVO validToken(@PathParam("elsAccount") String elsAccount, @QueryParam("accessToken") String accessToken);

	public AuthVO getAccessTokenWithExpTime(String elsAccount, String elsSubAccount, int expTime);

	public AuthVO getAccessTokenWithDftExpTime(String elsAccount, String elsSubAccount);

	public AuthVO validTokenWithExpTime(String elsAccount, String elsSubAccount, String accessToken, int expTime);

	public AuthVO validTokenWithDftExpTime(String elsAccount, String elsSubAccount, String accessToken);
}
