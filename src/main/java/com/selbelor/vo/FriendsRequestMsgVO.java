/*
 * Holds one friend request as a sender and a receiver, each given as an account and a sub-account,
 * plus two group ids named A and B.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

public class FriendsRequestMsgVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Sender and receiver are plain strings, and nothing stops them from naming the same account.
	 */
	private String fromElsAccount;
	private String fromElsSubAccount;
	private String toElsAccount;
	private String toElsSubAccount;

	public String getFromElsAccount() {
		return fromElsAccount;
	}

	public void setFromElsAccount(String fromElsAccount) {
		this.fromElsAccount = fromElsAccount;
	}

	public String getFromElsSubAccount() {
		return fromElsSubAccount;
	}

	public void setFromElsSubAccount(String fromElsSubAccount) {
		this.fromElsSubAccount = fromElsSubAccount;
	}

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getToElsSubAccount() {
		return toElsSubAccount;
	}

	public void setToElsSubAccount(String toElsSubAccount) {
		this.toElsSubAccount = toElsSubAccount;
	}

	private String groupIdA;

	public String getGroupIdA() {
		return groupIdA;
	}

	public void setGroupIdA(String groupIdA) {
		this.groupIdA = groupIdA;
	}

	/**
	 * groupIdA and groupIdB are independent strings. This bean does not record which side each
	 * belongs to or keep them in step with the account fields.
	 */
	private String groupIdB;

	public String getGroupIdB() {
		return groupIdB;
	}

	public void setGroupIdB(String groupIdB) {
		this.groupIdB = groupIdB;
	}
}
