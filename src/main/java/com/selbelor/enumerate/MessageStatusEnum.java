/*
 * Gives the string kept in a chat message's status: "0" while unread and "1" once read, each with
 * a Chinese label.
 */
package com.selbelor.enumerate;

/** Read state of a chat message (ChatMessageVO.status). */
public enum MessageStatusEnum {
	UNREAD("0", "未读"),
	READ("1", "已读");

	private final String value;
	private final String desc;

	private MessageStatusEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() { return value; }
	public String getDesc() { return desc; }
}
