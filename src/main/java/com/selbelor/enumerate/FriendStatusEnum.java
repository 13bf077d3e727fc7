/*
 * Gives the int value kept for a friend relationship's status; only the normal state, 0, is
 * defined.
 */
package com.selbelor.enumerate;

/** Status of a friend relationship (friendStatus). */
public enum FriendStatusEnum {
	NORMAL(0, "正常");

	private final int value;
	private final String desc;

	private FriendStatusEnum(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() { return value; }
	public String getDesc() { return desc; }
}
