/*
 * Holds one friend group: its id, name, description, a class value and two spare columns, all
 * through plain accessors.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class FriendsGroupVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String fbk3;
	/**
	 * groupId is a String, and nothing here generates it.
	 */
	private String groupId;
	private String fbk2;
	/**
	 * Primitive int, so groupClass reads 0 when never set and cannot be null. Callers cannot tell
	 * an unset class from class 0.
	 */
	private int groupClass;
	private String groupDes;
	private String groupName;

	public String getFbk3() {
		return fbk3;
	}

	public void setFbk3(String fbk3) {
		this.fbk3 = fbk3;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getFbk2() {
		return fbk2;
	}

	public void setFbk2(String fbk2) {
		this.fbk2 = fbk2;
	}

	public int getGroupClass() {
		return groupClass;
	}

	public void setGroupClass(int groupClass) {
		this.groupClass = groupClass;
	}

	public String getGroupDes() {
		return groupDes;
	}

	public void setGroupDes(String groupDes) {
		this.groupDes = groupDes;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
