/*
 * Holds the inputs for calling a configured interface: the using account, the interface code, a
 * parameter object and request data (both untyped), the interface's configuration, a business run
 * value, and start and end times. It is a plain mutable holder with no logic, so each getter
 * returns exactly what its setter last stored, or null if nothing was set.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

import java.io.Serializable;

public class InterfaceParamVO extends BaseVO implements Serializable{

	private static final long serialVersionUID = 1L;

	//使用方
	private String elsAccount;
	
	//接口编号
	private String interfaceCode;
	
	//调起方法需要的参数
	private Object paramObj;
	
	//请求数据
	private Object requestData;
	
	//接口配置基础数据
	private InterfaceConfigVO interfaceConfigVO;
	
	private BusinessRunValueVO businessRunValueVO;
	
	/**
	 * Both times are plain strings, and nothing here parses or checks them, so every caller has to
	 * agree on one format.
	 */
	private String startTime;
	private String endTime;

	public String getElsAccount() {
		return elsAccount;
	}

	/**
	 * Overrides a setter inherited from BaseVO. The value goes into this class's own private
	 * elsAccount field, and getElsAccount below reads that field.
	 */
	@Override
	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getInterfaceCode() {
		return interfaceCode;
	}

	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}

	public Object getParamObj() {
		return paramObj;
	}

	public void setParamObj(Object paramObj) {
		this.paramObj = paramObj;
	}

	public Object getRequestData() {
		return requestData;
	}

	public void setRequestData(Object requestData) {
		this.requestData = requestData;
	}

	public InterfaceConfigVO getInterfaceConfigVO() {
		return interfaceConfigVO;
	}

	public void setInterfaceConfigVO(InterfaceConfigVO interfaceConfigVO) {
		this.interfaceConfigVO = interfaceConfigVO;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public BusinessRunValueVO getBusinessRunValueVO() {
		return businessRunValueVO;
	}

	public void setBusinessRunValueVO(BusinessRunValueVO businessRunValueVO) {
		this.businessRunValueVO = businessRunValueVO;
	}
	
	
	
}
