/*
 * Keyed by alertId, so replacing an alert's assignees takes delete and then insertBatch.
 */
package com.selbelor.dao;

import com.selbelor.vo.AlertAssignVO;

import java.util.List;

/** Sub-accounts an alert is assigned to (els_alert_assign). */
public interface AlertAssignMapper {

	public int delete(String alertId);

	public int insertBatch(List<AlertAssignVO> list);

	public List<AlertAssignVO> getAssign(String alertId);
}
