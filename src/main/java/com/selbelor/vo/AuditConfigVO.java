/*
 * Ties a business type to an adapter name and a process name for auditing.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AuditConfigVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * All three values are plain names; this class resolves none of them.
	 */
	private String adapterName;
	private String businessType;
	private String processName;

	public String getAdapterName() {
		return adapterName;
	}

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
}
