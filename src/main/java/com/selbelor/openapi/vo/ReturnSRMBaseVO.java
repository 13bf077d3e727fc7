/*
 * Adds status and message to the request fields it inherits, so one type serves both as the
 * request body and as the answer read back.
 */
package com.selbelor.openapi.vo;

/**
 * The body of an inbound open-API call (SrmOpenInterfaceService.interfaceCallsrm) and what the outbound
 * client reads back from the called system: the request fields plus the answer's status and message.
 */
public class ReturnSRMBaseVO extends SRMRequestBaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Left unset in a request and filled when the called system's answer is read back.
	 */
	private String status;
	private String message;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
