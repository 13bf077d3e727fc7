package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class TableVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String tableCode;

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}
}
