/*
 * Grades a user's password state with int codes 0 to 3, from LOCKED at 0 to TOOLONG at 3, each
 * with a Chinese description.
 */
package com.selbelor.enumerate;

/**
 * 用户密码状态枚举
 */
public enum PasswordStatusEnum {


	LOCKED(0, "密码已被锁定"),
	WARN(1, "密码被修改"),
	NORMAL(2, "密码正常"),
	TOOLONG(3, "密码过长时间没修改");

	private final int value;
	private final String desc;

	PasswordStatusEnum(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
