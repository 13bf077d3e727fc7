/*
 * Issues and validates access tokens through AuthMobileService and AuthService. A row in
 * els_auth_config holds an account's appId and appSecret; getAccessToken checks them and returns a
 * token that both services then report identically. The second test writes an aged token straight
 * into Redis to show that validation refuses and deletes it, and it also checks tokens bound to a
 * sub-account with their own lifetime.
 */
package com.selbelor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.selbelor.dao.RedisClusterDao;
import com.selbelor.mobile.service.AuthMobileService;
import com.selbelor.service.AuthService;
import com.selbelor.vo.AuthVO;

/** Tokens for an account's app credentials, kept in Redis until they expire. */
public class AccessTokenTest extends PermissionTestBase {

	@Autowired
	private AuthMobileService authMobileService;

	@Autowired
	private AuthService authService;

	@Test
	public void tokenIsIssuedForTheSecretValidatedAndSharedWithThePcService() {
		// Inserts credentials for this account: appId 'app' with secret 'secret'.
		jdbc.update("insert into els_auth_config (elsAccount, appId, appSecret) values (?, 'app', 'secret')", els);
		// A wrong secret and an unknown appId give different messages.
		assertEquals("获取token失败,appSecret is wrong.", authMobileService.getAccessToken(els, "app", "wrong").getMessage());
		assertEquals("获取token失败,账号未被授权.", authService.getAccessToken(els, "other", "secret").getMessage());

		AuthVO token = authMobileService.getAccessToken(els, "app", "secret");
		assertEquals("0", token.getStatusCode());
		assertNotNull(token.getAccessToken());
		// The second call returns the same token instead of issuing a new one.
		assertEquals(token.getAccessToken(), authService.getAccessToken(els, "app", "secret").getAccessToken());
		assertEquals("200", authService.validToken(els, token.getAccessToken()).getStatusCode());
		assertEquals("无效的token", authMobileService.validToken(els, "forged").getMessage());
	}

	@Test
	public void anExpiredTokenIsRefusedAndForgotten() {
		RedisClusterDao redis = new RedisClusterDao();
		AuthVO old = new AuthVO();
		old.setAccessToken("old");
		// 172801000 ms is 48 hours and one second, so the start time lies that far in the past,
		// which validToken is expected to treat as expired.
		old.setStartTime(System.currentTimeMillis() - 172801000L);
		redis.set("key_accessToken#" + els, old);
		assertEquals("过期的token", authMobileService.validToken(els, "old").getMessage());
		// Validating the expired token also removed its Redis entry.
		assertNull(redis.get("key_accessToken#" + els));

		// The token is bound to sub-account 1002 and issued with an expiry argument of 60.
		AuthVO sub = authMobileService.getAccessTokenWithExpTime(els, "1002", 60);
		assertEquals("200", authMobileService.validTokenWithDftExpTime(els, "1002", sub.getAccessToken()).getStatusCode());
		// The same token presented for sub-account 1001 is refused.
		assertEquals("错误的els账号或者子账号",
				authMobileService.validTokenWithDftExpTime(els, "1001", sub.getAccessToken()).getMessage());
	}
}
