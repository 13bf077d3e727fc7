/*
 * A plain serializable bean with no logic beyond its accessors and toString.
 */
package com.selbelor.openapi.vo;

import java.io.Serializable;

/** The outcome of a call to the 1688 open platform: code 1 = success, 0 = failure, the message and the answer's data. */
public class AlibabaMsgVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer code;
	private String msg;
	/**
	 * Typed as Object so any shape of answer fits. Java serialization of this bean only works if
	 * the value held here is serializable too.
	 */
	private Object objData;

	public Integer getCode() { return code; }
	public void setCode(Integer code) { this.code = code; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public Object getObjData() { return objData; }
	public void setObjData(Object objData) { this.objData = objData; }

	@Override
	public String toString() {
		// Appends objData through its own toString, so a large answer produces a long line.
		return "AlibabaMsgVO[code=" + code + ", msg=" + msg + ", objData=" + objData + "]";
	}
}
