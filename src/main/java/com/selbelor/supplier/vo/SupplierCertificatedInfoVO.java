package com.selbelor.supplier.vo;

import com.selbelor.common.BaseVO;

public class SupplierCertificatedInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fbk2;
	private String fbk3;
	private String itemNumber;
	private String toElsAccount;

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}
}
