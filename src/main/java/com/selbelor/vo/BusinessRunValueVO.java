/*
 * Plain data holder on BaseVO. Each private field has a one-line getter and setter that store and
 * return the value unchanged, with no validation or defaults.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * The run values of an interface call (InterfaceParamVO.businessRunValueVO), a row of
 * els_business_run_value: who called which interface, what was sent and answered, the result
 * (1 = success, 0 = failure) and when it started and ended.
 */
public class BusinessRunValueVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so the id can stay null; unboxing it to long while it is unset throws
	 * NullPointerException.
	 */
	private Long id;
	private String interfaceCode;
	private String interfaceUrl;
	private String requestData;
	private String responseData;
	/**
	 * A boxed Integer, so null is possible and differs from every numeric code; a caller that
	 * unboxes it into int while it is unset throws NullPointerException.
	 */
	private Integer result;
	/**
	 * Start and end times are strings, not Date, so their format is whatever the caller writes,
	 * and nothing here checks that the end comes after the start.
	 */
	private String startTime;
	private String endTime;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getInterfaceCode() { return interfaceCode; }
	public void setInterfaceCode(String interfaceCode) { this.interfaceCode = interfaceCode; }
	public String getInterfaceUrl() { return interfaceUrl; }
	public void setInterfaceUrl(String interfaceUrl) { this.interfaceUrl = interfaceUrl; }
	public String getRequestData() { return requestData; }
	public void setRequestData(String requestData) { this.requestData = requestData; }
	public String getResponseData() { return responseData; }
	public void setResponseData(String responseData) { this.responseData = responseData; }
	public Integer getResult() { return result; }
	public void setResult(Integer result) { this.result = result; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
}
