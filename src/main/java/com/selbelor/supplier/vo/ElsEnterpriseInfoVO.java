package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

public class ElsEnterpriseInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String address;
	private String businessRegisterNo;
	private String fbk7;
	private String shortName;
	private String fbk46;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusinessRegisterNo() {
		return businessRegisterNo;
	}

	public void setBusinessRegisterNo(String businessRegisterNo) {
		this.businessRegisterNo = businessRegisterNo;
	}

	public String getFbk7() {
		return fbk7;
	}

	public void setFbk7(String fbk7) {
		this.fbk7 = fbk7;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getFbk46() {
		return fbk46;
	}

	public void setFbk46(String fbk46) {
		this.fbk46 = fbk46;
	}
}
