/*
 * Holds the outcome of an interface call: an Integer result code, a message text and an optional
 * returned object. The constructors set the code and message, with or without the object, and
 * every field stays changeable through its setter.
 */
package com.selbelor.vo;

import java.io.Serializable;

public class InterfaceResultVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object returnObj;
	
	private Integer result;
	
	private String msg;
	
	public InterfaceResultVO() {
		
	}
	
	/**
	 * Leaves returnObj null. The parameter named message is stored in the msg field.
	 */
	public InterfaceResultVO( Integer result,String message) {
		this.result = result;
		this.msg = message;
	}
	
	public InterfaceResultVO( Integer result,String message,Object object) {
		this.result = result;
		this.msg = message;
		this.returnObj = object;
	}

	public Object getReturnObj() {
		return returnObj;
	}

	public void setReturnObj(Object returnObj) {
		this.returnObj = returnObj;
	}

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
	
}
