/*
 * Holds one parameter as an id and a string value, both set and read through plain accessors with
 * no parsing or defaults.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsSubaccountParamVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String paramId;
	private String paramValue;

	public String getParamId() {
		return paramId;
	}

	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
