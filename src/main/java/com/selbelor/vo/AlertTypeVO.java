/*
 * Holds one alert type: its name, business type and the SQL an alert of this type starts from. It
 * is a plain bean.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class AlertTypeVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * The same name and kind of value as AlertConfigVO.initSql.
	 */
	private String initSql;
	private String businessType;
	private String typeName;

	public String getBusinessType() { return businessType; }
	public void setBusinessType(String businessType) { this.businessType = businessType; }
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }

	public String getInitSql() {
		return initSql;
	}

	public void setInitSql(String initSql) {
		this.initSql = initSql;
	}
}
