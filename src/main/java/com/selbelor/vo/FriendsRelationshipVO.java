/*
 * Holds one friend link: the friend's account and sub-account, a target account, when the link was
 * added, a status, a group id and a spare column.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;
import java.util.Date;

public class FriendsRelationshipVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String friendElsAccount;
	private String friendElsSubAccount;
	private String toElsAccount;
	private Date addDateTime;
	/**
	 * Primitive int, so an unset friendStatus reads 0 and cannot be null.
	 */
	private int friendStatus;

	public String getFriendElsAccount() {
		return friendElsAccount;
	}

	public void setFriendElsAccount(String friendElsAccount) {
		this.friendElsAccount = friendElsAccount;
	}

	public String getFriendElsSubAccount() {
		return friendElsSubAccount;
	}

	public void setFriendElsSubAccount(String friendElsSubAccount) {
		this.friendElsSubAccount = friendElsSubAccount;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public Date getAddDateTime() {
		return addDateTime;
	}

	public void setAddDateTime(Date addDateTime) {
		// Keeps the caller's Date instance, so changing that instance afterwards changes
		// addDateTime too.
		this.addDateTime = addDateTime;
	}

	public int getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}

	/**
	 * groupIdA and fbk5 are declared after the methods but behave like the fields above.
	 */
	private String groupIdA;

	public String getGroupIdA() {
		return groupIdA;
	}

	public void setGroupIdA(String groupIdA) {
		this.groupIdA = groupIdA;
	}

	private String fbk5;

	public String getFbk5() {
		return fbk5;
	}

	public void setFbk5(String fbk5) {
		this.fbk5 = fbk5;
	}
}
