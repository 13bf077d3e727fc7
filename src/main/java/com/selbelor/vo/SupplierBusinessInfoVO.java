/*
 * Holds data only: two Strings whose names keep their underscores, so the accessors are
 * getCreate_datetime and getCreater_user.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * A supplier's business information (table els_supplier_business_info), a row made at invitation registration.
 */
public class SupplierBusinessInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * create_datetime is a String, not a Date, so its format is whatever the caller stores.
	 */
	private String create_datetime;
	private String creater_user;

	public String getCreate_datetime() { return create_datetime; }
	public void setCreate_datetime(String create_datetime) { this.create_datetime = create_datetime; }
	public String getCreater_user() { return creater_user; }
	public void setCreater_user(String creater_user) { this.creater_user = creater_user; }
}
