/*
 * Records, as plain Strings, a class-and-method pair together with an enhancing class name, plus
 * an int executePlace. It only stores these values.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class InterfaceEnhanceVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String enhanceClass;
	/**
	 * As a primitive int it reads 0 when never set and cannot be null, unlike the String fields
	 * beside it.
	 */
	private int executePlace;
	private String interfaceClass;
	private String interfaceMethod;

	public String getEnhanceClass() {
		return enhanceClass;
	}

	public void setEnhanceClass(String enhanceClass) {
		this.enhanceClass = enhanceClass;
	}

	public int getExecutePlace() {
		return executePlace;
	}

	public void setExecutePlace(int executePlace) {
		this.executePlace = executePlace;
	}

	public String getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(String interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public String getInterfaceMethod() {
		return interfaceMethod;
	}

	public void setInterfaceMethod(String interfaceMethod) {
		this.interfaceMethod = interfaceMethod;
	}
}
