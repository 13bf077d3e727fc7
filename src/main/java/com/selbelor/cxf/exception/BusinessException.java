/*
 * Unchecked, so service methods can throw it without a throws clause; BusinessExceptionMapper
 * turns it into the answer.
 */
package com.selbelor.cxf.exception;

public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
