package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ResourceVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String unauthorized;

	public String getUnauthorized() {
		return unauthorized;
	}

	public void setUnauthorized(String unauthorized) {
		this.unauthorized = unauthorized;
	}
}
