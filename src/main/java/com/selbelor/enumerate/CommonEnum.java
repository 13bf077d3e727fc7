/*
 * Holds two fixed account codes with Chinese labels: the platform account "100000" and the default
 * admin sub-account "1001".
 */
package com.selbelor.enumerate;

public enum CommonEnum {
	SUPER_ADMIN("100000", "平台账号"),
	DEFAULT_ACCOUNT_ADMIN("1001", "企业管理员子账号");

	private final String value;
	private final String desc;

	private CommonEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() { return value; }
	public String getDesc() { return desc; }
}
