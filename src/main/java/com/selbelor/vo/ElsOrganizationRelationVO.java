package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsOrganizationRelationVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fbk4;
	private String orgCategoryId;

	public String getFbk4() {
		return fbk4;
	}

	public void setFbk4(String fbk4) {
		this.fbk4 = fbk4;
	}

	public String getOrgCategoryId() {
		return orgCategoryId;
	}

	public void setOrgCategoryId(String orgCategoryId) {
		this.orgCategoryId = orgCategoryId;
	}
}
