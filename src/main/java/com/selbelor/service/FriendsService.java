package com.selbelor.service;

/**
 * Friends between sub-accounts and enterprises.
 */
public interface FriendsService {

	/** Whether the sub-account elsAccount/elsSubAccount has the enterprise friendElsAccount as friend. */
	public boolean isMyfriend(String elsAccount, String elsSubAccount, String friendElsAccount) throws Exception;
}
