/*
 * Lists the prefixes of the Redis keys the program uses. Every value ends in '#', so a full key is
 * a prefix followed by an id; for example, "key_enterprise#" plus an account gives one key per
 * enterprise.
 */
package com.selbelor.enumerate;

public enum RedisKeyEnum {
	ONLINE_USER_LIST_KEY_PREFIX("key_onlineUserList#", "在线用户"),
	ONLINE_ELS_ACCOUNT_LIST_KEY_PREFIX("key_onlineElsAccountList#", "在线账号"),
	SUB_ACCOUNT_KEY_PREFIX("key_subAccount#", "子账号"),
	ALL_SUB_ACCOUNT_KEY("all_subAccount_key#", "全部子账号"),
	ENTERPRISE_KEY_PREFIX("key_enterprise#", "企业");

	private final String value;
	private final String desc;

	private RedisKeyEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() { return value; }
	public String getDesc() { return desc; }
}
