/*
 * Removal is by appId, while insert takes a whole AppRouteVO and returns the affected-row count.
 */
package com.selbelor.dao;

import com.selbelor.vo.AppRouteVO;

/**
 * Where an app forwards to (table els_app_route).
 */
public interface AppRouteMapper {

	public int removeAppRoute(Integer appId);

	public int insertAppRoute(AppRouteVO appRouteVO);
}
