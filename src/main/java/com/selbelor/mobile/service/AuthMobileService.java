package com.selbelor.mobile.service;

import com.selbelor.annotation.Permission;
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
 * 授权
 */

@Path("/AuthMobileService")
@Produces(MediaType.APPLICATION_JSON)
@Api(value = "/AuthMobileService", description = "获取token", basePath = "/rest/mobile")
public interface AuthMobileService {
	
	/**
	 * 获取token
	 */
	@GET
	@Path("/token/{elsAccount}/{appId}")
	@ApiOperation(value = "获取token", httpMethod = "GET")
	@Permission(module="getToken:对账管理", privilege="getAccessToken",
		description="获取token", appCode="getTokenTest")
	public AuthVO getAccessToken( @PathParam(value = "elsAccount") String elsAccount,
								@PathParam(value = "appId") String appId, 
								@HeaderParam(value = "appSecret") String appSecret) ;
	

	/**
	 * 验证token
	 */
	@GET
	@Path("/validToken/{elsAccount}")
	public AuthVO validToken( @PathParam(value = "elsAccount") String elsAccount,
								@QueryParam(value = "accessToken") String accessToken);

	
	/**
	 * 根据服务器传过来的时间生成相应的的失效时间的token并保存到redis
	 */
	public AuthVO getAccessTokenWithExpTime(String elsAccount, String elsSubAccount, int expTime) ;

	/**
	 * 根据默认的失效时间生成token并保存到redis
	 */
	public AuthVO getAccessTokenWithDftExpTime( String elsAccount, String elsSubAccount);
	
	/**
	 * 验证token,第四个参数为失效期，在这里指定失效期
	 */
	public AuthVO validTokenWithExpTime(String elsAccount, String elsSubAccount, String accessToken, int expTime);

	/**
	 * 验证token
	 */
	public AuthVO validTokenWithDftExpTime(String elsAccount, String elsSubAccount, String accessToken);

	
}
