/*
 * Lists permission modules matching a filter; count takes the same filter for paging.
 */
package com.selbelor.dao;

import com.selbelor.vo.ModuleVO;

import java.util.List;

/**
 * The permission modules, as registered with the resources.
 */
public interface ModuleMapper {

	public List<ModuleVO> list(ModuleVO moduleVO);

	public int count(ModuleVO moduleVO);
}
