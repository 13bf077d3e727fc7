/*
 * Links a role and a group to an app by code, with the app's name, two fbk fields and an int
 * queryId. All are kept in plain fields with direct accessors.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class RoleAppVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String appCode;
	private String appName;
	private String fbk1;
	private String fbk5;
	private String groupCode;
	private String roleCode;
	/**
	 * As a primitive int it reads 0 when never set and cannot hold null, so an unset queryId and a
	 * zero one look the same.
	 */
	private int queryId;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getFbk1() {
		return fbk1;
	}

	public void setFbk1(String fbk1) {
		this.fbk1 = fbk1;
	}

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public int getQueryId() {
		return queryId;
	}

	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}
}
