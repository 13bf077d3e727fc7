package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsOrganizationInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String orgDesc;
	private String fbk5;

	public String getOrgDesc() {
		return orgDesc;
	}

	public void setOrgDesc(String orgDesc) {
		this.orgDesc = orgDesc;
	}

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}
}
