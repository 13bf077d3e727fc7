/*
 * Issues and checks access tokens kept in Redis. getAccessToken checks an app id and secret
 * against the auth config table, then reuses or creates one token per account, stored under the
 * key prefix plus the account. validToken checks a token against that entry. The sub-account
 * methods instead store each token under its own value, together with its account, sub account,
 * start time and lifetime, and their validators check match, age and owner. Age is judged from the
 * stored start time at validation, and expired entries are deleted there.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.AuthConfigMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.AuthService;
import com.selbelor.util.IdWorker;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.AuthConfigVO;
import com.selbelor.vo.AuthVO;

import java.security.SecureRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements AuthService {
	private final static String TOKEN_KEY_PREFIX = "key_accessToken#";
	
	//设置过期时间为2天,单位秒.
	private final static int TOKEN_EXPIRES_TIME = 172800;
	//设置过期时间为两天,单位秒.为方法重载提供一个默认的过期时间
	private final static int TOKEN_EXPIRES_TIME_TWO_DAYS = 172800;
	//redisCluster 客户类 
	private final RedisClusterDao redisDao = new RedisClusterDao();
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Returns 64 hex characters from 32 secure random bytes. The 0xff mask turns each signed byte
	 * into 0–255, so a byte of -1 prints as ff.
	 */
	private static String randomHex() {
		byte[] bytes = new byte[32];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	
	@Autowired
	private AuthConfigMapper authConfigMapper;
	
	@Override
    public synchronized AuthVO getAccessToken(String elsAccount, String appId,String appSecret){
	    AuthVO authVO = new AuthVO();
	    //先对合法性进行校验
	    AuthConfigVO cvo = new AuthConfigVO();
	    cvo.setAppId(appId);
	    cvo.setElsAccount(elsAccount);
	    // The config row is looked up by app id and account. A missing row, a different app id or
	    // a different secret each return an error status without touching Redis.
	    AuthConfigVO authConfigVO = authConfigMapper.selectByPrimaryKey(cvo);
	    if(authConfigVO == null){
	        authVO.setStatusCode(ResponseCodeEnum.INTEFACE_ERROR.getValue());
	        authVO.setMessage("获取token失败,账号未被授权.");
	        return authVO;
	    }else if(!authConfigVO.getAppId().equals(appId)){
	        authVO.setStatusCode(ResponseCodeEnum.INTEFACE_ERROR.getValue());
            authVO.setMessage("获取token失败,appId is wrong.");
            return authVO;
	    }else if(!authConfigVO.getAppSecret().equals(appSecret)){
	        authVO.setStatusCode(ResponseCodeEnum.INTEFACE_ERROR.getValue());
            authVO.setMessage("获取token失败,appSecret is wrong.");
            return authVO;
	    }
		
		authVO = redisDao.get(TOKEN_KEY_PREFIX + elsAccount,
				AuthVO.class);
		// a cached token is reused until it expires
		if (authVO == null||((System.currentTimeMillis()-authVO.getStartTime())>=1000 * TOKEN_EXPIRES_TIME)) {
			authVO = new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.INTEFACE_SUCCESS.getValue());
			authVO.setMessage("成功");
			// the token is the Base64 encoded MD5 of account, id, current time and random bytes
			authVO.setAccessToken(EncryptUtil.base64Encode(EncryptUtil.md5(elsAccount+IdWorker.getId()+System.currentTimeMillis()+randomHex()))
					.replace("\r", "").replace("\n", ""));
			authVO.setExpires(TOKEN_EXPIRES_TIME_TWO_DAYS);
			authVO.setStartTime(System.currentTimeMillis());
			redisDao.set(TOKEN_KEY_PREFIX + elsAccount,
					authVO);
		}

		return authVO;
    }

    @Override
	public AuthVO validToken(String elsAccount, String accessToken) {
    	AuthVO authVO = redisDao.get(TOKEN_KEY_PREFIX + elsAccount,
				AuthVO.class);
		// An account with no stored entry yields FAIL, with the caller's token echoed back.
		if (null == authVO) {
			authVO = new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
			authVO.setAccessToken(accessToken);
			return authVO;
		}

		if(authVO.getAccessToken().equals(accessToken)){
			// A matching token older than the limit gets FAIL, and its entry is deleted from
			// Redis.
			if(System.currentTimeMillis()-authVO.getStartTime()>1000*TOKEN_EXPIRES_TIME){
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("过期的token");
				redisDao.del(TOKEN_KEY_PREFIX + elsAccount);
			}else{
				authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
				authVO.setMessage("成功");
			}
		}else{
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
		}
		// The caller's token overwrites the stored one in every case, so a mismatch response never
		// returns the stored token.
		authVO.setAccessToken(accessToken);
		return authVO;
    }

	@Override
	public synchronized AuthVO getAccessTokenWithExpTime(String elsAccount, String elsSubAccount,
			int expTime) {
		AuthVO authVO = new AuthVO();
		// generate tokens until one is not yet stored in redis
		String accessToken = "" ;
		// Each pass draws fresh random bytes, so the loop ends at the first token that has no
		// entry stored under it.
		do{
			accessToken = EncryptUtil.base64Encode(EncryptUtil.md5(elsAccount+elsSubAccount+IdWorker.getId()+System.currentTimeMillis()+randomHex()))
					.replace("\r", "").replace("\n", "");
			authVO = redisDao.get(accessToken, AuthVO.class);
		}while(authVO != null);
		
			authVO = new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
			authVO.setMessage("成功");
			authVO.setAccessToken(accessToken);
			authVO.setElsAccount(elsAccount);
			authVO.setElsSubAccount(elsSubAccount);
			// The lifetime is only stored here; validTokenWithDftExpTime later compares the
			// token's age with it.
			authVO.setExpires(expTime);
			authVO.setStartTime(System.currentTimeMillis());
			redisDao.set(accessToken, authVO);
		return authVO;
	}

	@Override
	public synchronized AuthVO getAccessTokenWithDftExpTime(String elsAccount, String elsSubAccount) {
		// Uses the default lifetime of 172,800 seconds.
		return getAccessTokenWithExpTime(elsAccount, elsSubAccount, TOKEN_EXPIRES_TIME_TWO_DAYS);
	}

	@Override
	public AuthVO validTokenWithExpTime(String elsAccount, String elsSubAccount, String accessToken, int expTime) {
		AuthVO authVO = redisDao.get(accessToken, AuthVO.class);
		if (null == authVO) {
			authVO = new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
			authVO.setAccessToken(accessToken);
			return authVO;
		}

		if(authVO.getAccessToken().equals(accessToken)){
			// The caller's expTime, not the stored lifetime, sets the limit here. For example,
			// expTime 3600 rejects a token older than 3,600,000 ms even if it was issued for two
			// days.
			if(System.currentTimeMillis()-Long.valueOf(authVO.getStartTime())>1000*expTime){
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("过期的token");
				redisDao.del(accessToken);
			}else if(!elsAccount.equals(authVO.getElsAccount())||!elsSubAccount.equals(authVO.getElsSubAccount())){
				// the token must belong to the given account and sub account
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("错误的els账号或者子账号");
			}else{
				authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
				authVO.setMessage("成功");
			}
		}else{
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
		}
		authVO.setAccessToken(accessToken);
		return authVO;
	}

	@Override
	public AuthVO validTokenWithDftExpTime(String elsAccount, String elsSubAccount, String accessToken) {
		AuthVO authVO = redisDao.get(accessToken, AuthVO.class);
		if (null == authVO) {
			authVO = new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
			authVO.setAccessToken(accessToken);
			return authVO;
		}

		if(authVO.getAccessToken().equals(accessToken)){
			// The lifetime saved with the token sets the limit, so each token expires as it was
			// set when issued.
			if(System.currentTimeMillis()-Long.valueOf(authVO.getStartTime())>1000*authVO.getExpires()){
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("过期的token");
				redisDao.del(accessToken);
			}else if(!elsAccount.equals(authVO.getElsAccount())||!elsSubAccount.equals(authVO.getElsSubAccount())){
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("错误的els账号或者子账号");
			}else{
				authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
				authVO.setMessage("成功");
			}
		}else{
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
		}
		authVO.setAccessToken(accessToken);
		return authVO;
	}
	
}
