/*
 * One lookup by the key fields of an AuthConfigVO, returning null when no row matches.
 */
package com.selbelor.dao;

import com.selbelor.vo.AuthConfigVO;

/**
 * The app credentials (appId, appSecret) granted to an account (table els_auth_config).
 */
public interface AuthConfigMapper {

	public AuthConfigVO selectByPrimaryKey(AuthConfigVO authConfigVO);
}
