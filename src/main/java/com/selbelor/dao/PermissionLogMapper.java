/*
 * Writes a list of permission changes in one insertBatch call and answers the row count.
 */
package com.selbelor.dao;

import com.selbelor.vo.PermissionLogVO;

import java.util.List;

/**
 * Changes of sub-account permissions (table els_permission_log).
 */
public interface PermissionLogMapper {

	public int insertBatch(List<PermissionLogVO> list);
}
