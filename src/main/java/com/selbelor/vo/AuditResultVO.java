/*
 * Holds a single int status, which reads 0 when it was never set.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AuditResultVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
