/*
 * Checks isMyfriend against ChatTestSupport's rows: it is true only for a sub-account with a
 * friend row naming that enterprise, so S/1003 is not a friend and an enterprise is not its own
 * friend.
 */
package com.selbelor.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import com.selbelor.service.FriendsService;

public class FriendsServiceTest extends ChatTestSupport {

	@Autowired
	@Qualifier("friendsServiceImpl")
	FriendsService friendsService;

	@Test
	public void aSubAccountIsFriendOnlyOfTheEnterprisesItAdded() throws Exception {
		assertTrue(friendsService.isMyfriend(s, "1002", p));
		assertFalse(friendsService.isMyfriend(s, "1003", p));
		assertFalse(friendsService.isMyfriend(p, "1002", p));
	}
}
