/*
 * Gives the category codes a registered partner is first filed under, unfamiliarSupplier or
 * potentialCustomer. getValue is the stored code and getDesc its Chinese label.
 */
package com.selbelor.enumerate;

/** The first category a registered partner is filed under in the supplier master data. */
public enum FriendsGroupCateEnum {
	UNFAMILIARSUPPLIER("unfamiliarSupplier", "陌生供应商"),
	POTENTIALCUSTOMER("potentialCustomer", "潜在客户");

	private final String value;
	private final String desc;

	private FriendsGroupCateEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() { return value; }
	public String getDesc() { return desc; }
}
