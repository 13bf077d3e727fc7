package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsPasswordSecurityVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String complexity;
	private String minLength;
	private String modifyInterval;

	public String getComplexity() {
		return complexity;
	}

	public void setComplexity(String complexity) {
		this.complexity = complexity;
	}

	public String getMinLength() {
		return minLength;
	}

	public void setMinLength(String minLength) {
		this.minLength = minLength;
	}

	public String getModifyInterval() {
		return modifyInterval;
	}

	public void setModifyInterval(String modifyInterval) {
		this.modifyInterval = modifyInterval;
	}
}
