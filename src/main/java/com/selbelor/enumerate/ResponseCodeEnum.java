/*
 * Holds response codes as strings with Chinese labels. The two INTEFACE_ codes, "0" and "1", form
 * a scale separate from the general codes such as "200" and "-100".
 */
package com.selbelor.enumerate;

public enum ResponseCodeEnum {
	SUCCESS("200", "成功"),
	FAIL("-100", "失败"),
	ERROR("400", "错误"),
	NO_LOGIN("-300", "未登录"),
	INTEFACE_SUCCESS("0", "接口调用成功"),
	INTEFACE_ERROR("1", "接口调用失败");

	private final String value;
	private final String desc;

	private ResponseCodeEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() { return value; }
	public String getDesc() { return desc; }
}
