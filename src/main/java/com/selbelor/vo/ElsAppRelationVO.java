/*
 * Links one app code to one group code as two plain string properties; ElsAppGroupVO keeps a list
 * of these for each group.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsAppRelationVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String groupCode;
	private String appCode;

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
}
