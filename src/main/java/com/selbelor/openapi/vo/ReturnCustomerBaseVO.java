/*
 * A plain serializable bean of five text fields, with accessors and no logic.
 */
package com.selbelor.openapi.vo;

import java.io.Serializable;

/**
 * The answer of the inbound open API to the outside system: status S (done), E (the method's result
 * failed or the input is missing) or O (configuration/reflection error), message, data, and the
 * account and interface id of the call.
 */
public class ReturnCustomerBaseVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	/**
	 * Data is text, so a structured result travels as an already serialized string that the
	 * receiver has to parse.
	 */
	private String data;
	/**
	 * elsAccount and businessType repeat the request's account and interface id, so the outside
	 * system can match each answer to its call.
	 */
	private String elsAccount;
	private String businessType;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getElsAccount() { return elsAccount; }
	public void setElsAccount(String elsAccount) { this.elsAccount = elsAccount; }
	public String getBusinessType() { return businessType; }
	public void setBusinessType(String businessType) { this.businessType = businessType; }
}
