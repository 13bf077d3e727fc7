/*
 * MyBatis mapper keyed by the Integer appId for single-row removal and lookup; the list queries
 * take an AppVO and have count methods with matching names.
 */
package com.selbelor.dao;

import com.selbelor.vo.AppVO;

import java.util.List;

/**
 * The apps of the platform (table els_app_list).
 */
public interface AppMapper {

	public List<AppVO> queryApp(AppVO appVO);

	public int queryAppByNumberCount(AppVO appVO);

	public int addApp(AppVO appVO);

	public int removeApp(Integer appId);

	public AppVO queryAppByAppId(Integer appId);

	public int updateApp(AppVO appVO);

	public List<AppVO> queryNoRouteApp(AppVO appVO);

	public int queryNoRouteAppCount(AppVO appVO);

	/** Apps whose name is not yet "i18nKey:name". */
	public List<AppVO> queryAppNoI18n();
}
