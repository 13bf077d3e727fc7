/*
 * Gives the stored role codes, sale or purchase, each with a Chinese label.
 */
package com.selbelor.enumerate;

/** The role of an enterprise or sub-account (els_enterprise_info.fbk1, station). */
public enum RoleEnum {
	SALE("sale", "销售"),
	PURCHASE("purchase", "采购");

	private final String value;
	private final String desc;

	private RoleEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() { return value; }
	public String getDesc() { return desc; }
}
