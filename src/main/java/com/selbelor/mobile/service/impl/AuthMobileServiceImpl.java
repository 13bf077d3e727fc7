/*
 * Issues and checks access tokens held in Redis. getAccessToken checks the app id and secret
 * against the auth configuration table and keeps one token per account under a prefixed key,
 * reusing it while it is under two days old; validToken checks a token against that per-account
 * entry. The WithExpTime methods instead store each token under its own value and record the
 * account and sub-account, so several tokens can be live at once and validation also checks the
 * caller's accounts. The issuing methods are synchronized on this instance, so they run one at a
 * time.
 */
package com.selbelor.mobile.service.impl;

import com.selbelor.dao.AuthConfigMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.mobile.service.AuthMobileService;
import com.selbelor.util.IdWorker;
import com.selbelor.util.encrypt.EncryptUtil;
import com.selbelor.vo.AuthConfigVO;
import com.selbelor.vo.AuthVO;

import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 授权功能
 */
@Service
public class AuthMobileServiceImpl implements AuthMobileService{

	private static final String TOKEN_KEY_PREFIX = "key_accessToken#";
	private static final Logger logger = LoggerFactory.getLogger(AuthMobileServiceImpl.class);

	/** token 有效期，二天*/
	private static final int TOKEN_EXPIRES_TIME = 48*60*60;

	/** token 有效期，二天*/
	private static final int TOKEN_EXPIRES_TIME_TWO_DAYS = 48*60*60;

	/** token 生成用的随机数 */
	private static final SecureRandom TOKEN_RANDOM = new SecureRandom();

	/**
	 * Created here rather than injected, and shared by every method of this service instance.
	 */
	private final RedisClusterDao redisDao = new RedisClusterDao();

	@Autowired
	private AuthConfigMapper authConfigMapper;
	
	@Override
	public synchronized AuthVO getAccessToken(String elsAccount, String appId, String appSecret) {
		logger.error("-----------进入token认证服务!-------------");
		AuthVO authVO 	= new AuthVO();
		AuthConfigVO cvo = new AuthConfigVO() ;
		cvo.setAppId(appId);
		cvo.setElsAccount(elsAccount);
		// The lookup uses both the app id and the account; no row means this account has no
		// configuration for this app.
		AuthConfigVO authConfigVO 	= authConfigMapper.selectByPrimaryKey(cvo) ;

		if ( authConfigVO == null )  {
			authVO.setStatusCode(ResponseCodeEnum. INTEFACE_ERROR.getValue());
			authVO.setMessage("获取token失败,账号未被授权.");
			logger.error("获取token失败,账号未被授权");
			return authVO;
		} else {
			logger.error("查询到的authConfigVO对象信息:"+authConfigVO.getAppId());

		}

		if( !authConfigVO.getAppId().equals(appId) ) {
			authVO.setStatusCode(ResponseCodeEnum. INTEFACE_ERROR.getValue());
			authVO.setMessage("获取token失败,appId is wrong.");
			return authVO;
		}

		if( !authConfigVO.getAppSecret().equals(appSecret) ) {
			authVO.setStatusCode(ResponseCodeEnum. INTEFACE_ERROR.getValue());
			authVO.setMessage("获取token失败,appSecret is wrong.");
			return authVO;
		}

        //如果缓存中有未过期的token,则直接返回原token,否则重新生成一个
        authVO 		  = redisDao.get(TOKEN_KEY_PREFIX+elsAccount, AuthVO.class);
        
        //如果还有效，那么直接返回原token
        if ( null != authVO && ( (System.currentTimeMillis() - authVO.getStartTime()) < (TOKEN_EXPIRES_TIME_TWO_DAYS*1000) )) {
        	// The cached object is returned as stored, so the caller gets its original token and
        	// start time.
        	return authVO;
		} else {
			// 生成token
			authVO = new AuthVO();
	        authVO.setStatusCode(ResponseCodeEnum.INTEFACE_SUCCESS.getValue());
	        authVO.setMessage("成功");
			
			//这个是base64编码之后的MD5
			String token = EncryptUtil.base64Encode(EncryptUtil.md5( elsAccount + String.valueOf(IdWorker.getId()) + System.currentTimeMillis() + TOKEN_RANDOM.nextLong() )).replace("\r", "").replace("\n", "");
			authVO.setAccessToken( token );
	        authVO.setExpires(TOKEN_EXPIRES_TIME_TWO_DAYS);
	        authVO.setStartTime(System.currentTimeMillis());
			//保存token到redis
			redisDao.set(TOKEN_KEY_PREFIX+elsAccount, authVO);
		}
		
        logger.error("最后返回的authVO");
		return authVO;
	}
	


	@Override
	public AuthVO validToken(String elsAccount, String accessToken) {
		AuthVO authVO 		= redisDao.get(TOKEN_KEY_PREFIX+elsAccount, AuthVO.class);

		if(authVO == null){
			authVO 		= new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
			authVO.setAccessToken(accessToken);
			return authVO;
		}
		
		// Because the entry is keyed by account, only the token most recently stored for that
		// account matches.
		if ( authVO.getAccessToken().equals(accessToken)  ) {
			// For example, a token issued at t ms counts as expired once now exceeds t +
			// 172,800,000. Its entry is then deleted, so the next getAccessToken call issues a new
			// token.
			if (( System.currentTimeMillis() - authVO.getStartTime() )  > (TOKEN_EXPIRES_TIME*1000) ) {
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("过期的token");
				redisDao.del( TOKEN_KEY_PREFIX + elsAccount);
			} else {
				authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
				authVO.setMessage("成功");
			}
		} else {
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
		}
		
		// Returns the stored object with status and message set, and its token overwritten by the
		// one the caller sent.
		authVO.setAccessToken(accessToken);
		return authVO;
	}


	@Override
	public synchronized AuthVO getAccessTokenWithExpTime(String elsAccount, String elsSubAccount, int expTime) {
		AuthVO authVO 	= new AuthVO();
		
		// 生成token,直到与redis中已有的不重复
		String accessToken = "" ;
		do {

			//这个是base64编码之后的MD5
			accessToken = EncryptUtil.base64Encode(EncryptUtil.md5( elsAccount + elsSubAccount + String.valueOf(IdWorker.getId()) + System.currentTimeMillis() + TOKEN_RANDOM.nextLong() )).replace("\r", "").replace("\n", "");
			// Each candidate is looked up as a Redis key, and the loop repeats only while a record
			// already exists under that value, so a new token never overwrites an existing one.
			authVO 		  = redisDao.get(accessToken, AuthVO.class);
		} while( authVO != null ) ;
		
		authVO = new AuthVO();
        authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
        authVO.setMessage("成功");
        authVO.setAccessToken( accessToken);
        authVO.setElsAccount(elsAccount);
        authVO.setElsSubAccount(elsSubAccount);
        authVO.setExpires(expTime);
        authVO.setStartTime(System.currentTimeMillis());
		//保存token到redis
		redisDao.set(accessToken, authVO);		
		return authVO;
	}

	@Override
	public synchronized AuthVO getAccessTokenWithDftExpTime(String elsAccount, String elsSubAccount) {
		return getAccessTokenWithExpTime( elsAccount,  elsSubAccount, TOKEN_EXPIRES_TIME_TWO_DAYS) ;
	}
	
	@Override
	public AuthVO validTokenWithExpTime(String elsAccount, String elsSubAccount, String accessToken, int expTime) {
		AuthVO authVO 		= redisDao.get(accessToken, AuthVO.class);

		if(authVO == null){
			authVO 		= new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
			authVO.setAccessToken(accessToken);
			return authVO;
		}
		
		if ( authVO.getAccessToken().equals(accessToken)  ) {
			// The lifetime here comes from the caller, not the stored expires. For example,
			// expTime 3600 rejects a token more than 3,600,000 ms after its start, even if it was
			// issued for two days.
			if (( System.currentTimeMillis() - Long.valueOf( authVO.getStartTime() ))   > (expTime*1000) ) {
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("过期的token");
				redisDao.del(  accessToken);
			} else {
				// A token that has not expired still fails if the account or sub-account differs
				// from the ones it was issued for.
				if(  elsAccount.equals(authVO.getElsAccount()) && elsSubAccount.equals(authVO.getElsSubAccount())  ) {
					authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
					authVO.setMessage("成功");
				} else {
					authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
					authVO.setMessage("错误的els账号或者子账号");
				}
			}
		} else {
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
		}
		
		authVO.setAccessToken(accessToken);
		return authVO;
	}


	@Override
	public AuthVO validTokenWithDftExpTime(String elsAccount, String elsSubAccount, String accessToken) {
		AuthVO authVO 		= redisDao.get(accessToken, AuthVO.class);

		if(authVO == null){
			authVO 		= new AuthVO();
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
			authVO.setAccessToken(accessToken);
			return authVO;
		}
		
		if ( authVO.getAccessToken().equals(accessToken)  ) {
			// Uses the lifetime stored at issue time, so a token from getAccessTokenWithDftExpTime
			// lasts 172800 seconds.
			if (( System.currentTimeMillis() - Long.valueOf( authVO.getStartTime() ) )  > (authVO.getExpires() * 1000) ) {
				authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
				authVO.setMessage("过期的token");
				redisDao.del( accessToken);
			} else {
				if(  elsAccount.equals(authVO.getElsAccount()) && elsSubAccount.equals(authVO.getElsSubAccount())  ) {
					authVO.setStatusCode(ResponseCodeEnum.SUCCESS.getValue());
					authVO.setMessage("成功");
				} else {
					authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
					authVO.setMessage("错误的els账号或者子账号");
				}
			}
		} else {
			authVO.setStatusCode(ResponseCodeEnum.FAIL.getValue());
			authVO.setMessage("无效的token");
		}
		
		authVO.setAccessToken(accessToken);
		return authVO;
	}




}
