package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AuditResultVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
