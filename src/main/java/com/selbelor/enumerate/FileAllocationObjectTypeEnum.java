/*
 * Names the two kinds of object a file can be allocated to. getValue gives the string kept in
 * objectType, and getDesc gives a Chinese label.
 */
package com.selbelor.enumerate;

/** What a file of the file centre is allocated to (ElsFileAllocationVO.objectType). */
public enum FileAllocationObjectTypeEnum {

	MATERIAL("material", "物料"),
	PARTNER("partner", "合作伙伴");

	private final String value;
	private final String desc;

	FileAllocationObjectTypeEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
