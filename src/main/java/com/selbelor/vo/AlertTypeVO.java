package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AlertTypeVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String initSql;

	public String getInitSql() {
		return initSql;
	}

	public void setInitSql(String initSql) {
		this.initSql = initSql;
	}
}
