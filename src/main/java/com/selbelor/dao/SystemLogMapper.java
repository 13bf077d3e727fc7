/*
 * Appends one system log row and answers the inserted row count.
 */
package com.selbelor.dao;

import com.selbelor.vo.SystemLogVO;

/**
 * The system log (els_system_log).
 */
public interface SystemLogMapper {

	public int insert(SystemLogVO systemLogVO);
}
