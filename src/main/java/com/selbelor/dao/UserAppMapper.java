/*
 * Lists the apps of a company or of one of its users, filtered by a UserAppVO.
 */
package com.selbelor.dao;

import com.selbelor.vo.UserAppVO;

import java.util.List;

/**
 * The apps a company or one of its sub-accounts may use.
 */
public interface UserAppMapper {

	public List<UserAppVO> getCompanyAllAppList(UserAppVO userAppVO);

	public List<UserAppVO> getUserAllAppList(UserAppVO userAppVO);
}
