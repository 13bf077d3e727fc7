/*
 * Holds a monitored operation's business type, its input and output as strings, an error message
 * and a status, as plain accessors over BaseVO.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class ElsMonitorCenterVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String businessType;
	private String errorMsg;
	private String inputParam;
	private String outputParam;
	/**
	 * A primitive int, so an unset record reads 0 and cannot be told apart from an explicit status
	 * of 0.
	 */
	private int status;

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getInputParam() {
		return inputParam;
	}

	public void setInputParam(String inputParam) {
		this.inputParam = inputParam;
	}

	public String getOutputParam() {
		return outputParam;
	}

	public void setOutputParam(String outputParam) {
		this.outputParam = outputParam;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
