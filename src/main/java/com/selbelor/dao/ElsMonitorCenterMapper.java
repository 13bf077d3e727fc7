/*
 * Appends one monitor record of an interface call and answers the inserted row count.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsMonitorCenterVO;

/**
 * Monitor records of interface calls (els_monitor_center).
 */
public interface ElsMonitorCenterMapper {

	int insert(ElsMonitorCenterVO elsMonitorCenterVO);
}
