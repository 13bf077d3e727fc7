/*
 * Defines one alert: its conditions and content, who it targets, two links, its business type, how
 * often it runs, the SQL it starts from and when it last ran. It also carries the sub-accounts it
 * is assigned to. It is a plain bean.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;
import java.util.List;

public class AlertConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * The conditions, content, target and both links are opaque text here.
	 */
	private String alertConditions;
	private String alertContent;
	private String alertId;
	private String alertTarget;
	private String alertUrl1;
	private String alertUrl2;
	/**
	 * A single text value, kept separately from alertAssignList, which holds one row per assignee.
	 */
	private String assignPerson;
	private String businessType;
	/**
	 * frequency is only meaningful together with frequencyUnit; both are nullable.
	 */
	private Integer frequency;
	private String frequencyUnit;
	/**
	 * SQL text carried as a plain string; this class neither runs nor checks it.
	 */
	private String initSql;
	/**
	 * The time of the last run; null until it is set.
	 */
	private Date lastRunTime;
	private List<AlertAssignVO> alertAssignList;
	/** name of the alert; for the alert types, the type's name */
	private String alertName;
	/** Y: the scheduler runs the alert, N: it is switched off */
	private String isValid;

	public String getAlertName() { return alertName; }
	public void setAlertName(String alertName) { this.alertName = alertName; }
	public String getIsValid() { return isValid; }
	public void setIsValid(String isValid) { this.isValid = isValid; }

	public String getAlertConditions() {
		return alertConditions;
	}

	public void setAlertConditions(String alertConditions) {
		this.alertConditions = alertConditions;
	}

	public String getAlertContent() {
		return alertContent;
	}

	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public String getAlertTarget() {
		return alertTarget;
	}

	public void setAlertTarget(String alertTarget) {
		this.alertTarget = alertTarget;
	}

	public String getAlertUrl1() {
		return alertUrl1;
	}

	public void setAlertUrl1(String alertUrl1) {
		this.alertUrl1 = alertUrl1;
	}

	public String getAlertUrl2() {
		return alertUrl2;
	}

	public void setAlertUrl2(String alertUrl2) {
		this.alertUrl2 = alertUrl2;
	}

	public String getAssignPerson() {
		return assignPerson;
	}

	public void setAssignPerson(String assignPerson) {
		this.assignPerson = assignPerson;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	public String getFrequencyUnit() {
		return frequencyUnit;
	}

	public void setFrequencyUnit(String frequencyUnit) {
		this.frequencyUnit = frequencyUnit;
	}

	public String getInitSql() {
		return initSql;
	}

	public void setInitSql(String initSql) {
		this.initSql = initSql;
	}

	public Date getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Date lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public List<AlertAssignVO> getAlertAssignList() {
		return alertAssignList;
	}

	public void setAlertAssignList(List<AlertAssignVO> alertAssignList) {
		this.alertAssignList = alertAssignList;
	}
}
