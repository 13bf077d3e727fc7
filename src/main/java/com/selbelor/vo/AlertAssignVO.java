/*
 * Ties an alert id to one assignee; the assignee's account fields come from BaseVO.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/** A sub-account an alert is assigned to. */
public class AlertAssignVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String alertId;

	public String getAlertId() { return alertId; }
	public void setAlertId(String alertId) { this.alertId = alertId; }
}
