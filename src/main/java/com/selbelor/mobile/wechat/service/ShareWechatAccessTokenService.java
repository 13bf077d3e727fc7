package com.selbelor.mobile.wechat.service;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

/**
 * WeCom (企业微信) calls of the WeChat server (setting wechatServer), for callers holding an
 * access token of AuthMobileService (headers elsAccount, accessToken).
 */
@Path("/wechat/ShareWechatAccessTokenService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/wechat/ShareWechatAccessTokenService", description = "企业微信", basePath = "/rest/mobile")
public interface ShareWechatAccessTokenService {

	/**
	 * The WeCom user id of a sign-in code of the corporation's application.
	 */
	@GET
	@Path("/getQyUserId/{corpId}/{corpsecret}/{code}")
	@ApiOperation(value = "企业微信code换取UserId", httpMethod = "GET")
	public String getQyUserId(@HeaderParam("elsAccount") String elsAccount, @HeaderParam("accessToken") String accessToken,
			@PathParam("corpId") String corpId, @PathParam("corpsecret") String corpsecret, @PathParam("code") String code);
}
