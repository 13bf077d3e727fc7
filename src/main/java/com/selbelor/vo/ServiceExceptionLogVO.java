/*
 * Holds data only: a service name, a method name and exception text, each a String that is stored
 * and returned unchanged.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/** A failed call of a service, as the exception log keeps it. */
public class ServiceExceptionLogVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String serviceName;
	private String methodName;
	/**
	 * exception holds text, not a Throwable, so the stored value keeps no stack trace or cause
	 * objects.
	 */
	private String exception;

	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public String getMethodName() { return methodName; }
	public void setMethodName(String methodName) { this.methodName = methodName; }
	public String getException() { return exception; }
	public void setException(String exception) { this.exception = exception; }
}
