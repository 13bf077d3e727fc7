/*
 * Gives the int codes of a register code's status, 0 to 3, for unregistered, reserved, registered
 * and unclaimed, each with a Chinese label.
 */
package com.selbelor.enumerate;

/** Status of a register (invitation) code, els_register_code.codeStatus. */
public enum RegisterCodeStatusEnum {
	UNREGISTERED(0, "未注册"),
	RESERVATION(1, "已预留"),
	REGISTERED(2, "已注册"),
	UNCLAIMED(3, "未认领");

	private final int value;
	private final String desc;

	private RegisterCodeStatusEnum(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() { return value; }
	public String getDesc() { return desc; }
}
