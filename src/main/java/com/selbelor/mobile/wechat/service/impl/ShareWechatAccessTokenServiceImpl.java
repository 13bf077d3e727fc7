/*
 * Turns a WeCom sign-in code into a user id in two requests. Once the header token passes
 * AuthMobileService, it gets the corporation's access token from corpId and secret, then calls
 * getuserinfo with that token and the code. check runs on each answer, so the second request is
 * only sent when the first one reported errcode 0.
 */
package com.selbelor.mobile.wechat.service.impl;

import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.selbelor.common.SysProperties;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.mobile.service.AuthMobileService;
import com.selbelor.mobile.wechat.service.ShareWechatAccessTokenService;
import com.selbelor.service.impl.BaseServiceImpl;
import com.selbelor.vo.AuthVO;

/**
 * Asks WeCom's API (setting qyweixin.api.url, qyapi.weixin.qq.com) for the corporation's access
 * token (cgi-bin/gettoken) and with it for the user of a sign-in code (cgi-bin/user/getuserinfo).
 */
@Service
public class ShareWechatAccessTokenServiceImpl extends BaseServiceImpl implements ShareWechatAccessTokenService {

	@Autowired
	private AuthMobileService authMobileService;

	@Override
	public String getQyUserId(String elsAccount, String accessToken, String corpId, String corpsecret, String code) {
		AuthVO authVO = authMobileService.validToken(elsAccount, accessToken);
		if (!ResponseCodeEnum.SUCCESS.getValue().equals(authVO.getStatusCode())) {
			// The method returns a String, so a failed token check is thrown as a 401
			// WebApplicationException that carries the validation message.
			throw new WebApplicationException(Response.status(Response.Status.UNAUTHORIZED).entity(authVO.getMessage()).build());
		}
		String api = SysProperties.INSTANCE.getSysProperties().getProperty("qyweixin.api.url");
		// A new access token is requested on every call, and none is kept.
		Map<?, ?> token = getWebClient(api).path("/cgi-bin/gettoken").query("corpid", corpId).query("corpsecret", corpsecret).get(Map.class);
		check(token);
		Map<?, ?> user = getWebClient(api).path("/cgi-bin/user/getuserinfo").query("access_token", token.get("access_token"))
				.query("code", code).get(Map.class);
		check(user);
		return (String) user.get("UserId");
	}

	private void check(Map<?, ?> answer) {
		// Only an errcode equal to Integer 0 passes. A missing errcode reads as null and fails
		// too, and the 400 body joins errcode and errmsg with a space.
		if (!Integer.valueOf(0).equals(answer.get("errcode"))) {
			throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST)
					.entity(answer.get("errcode") + " " + answer.get("errmsg")).build());
		}
	}
}
