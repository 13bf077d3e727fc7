/*
 * Holds password rules: a complexity setting as text, a minimum length and a modify interval, read
 * and written through plain accessors.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsPasswordSecurityVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String complexity;
	/**
	 * Primitive int, so an unset minimum length reads 0. modifyInterval is boxed and reads null
	 * when unset.
	 */
	private int minLength;
	private Integer modifyInterval;

	public String getComplexity() {
		return complexity;
	}

	public void setComplexity(String complexity) {
		this.complexity = complexity;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public Integer getModifyInterval() {
		return modifyInterval;
	}

	public void setModifyInterval(Integer modifyInterval) {
		this.modifyInterval = modifyInterval;
	}
}
