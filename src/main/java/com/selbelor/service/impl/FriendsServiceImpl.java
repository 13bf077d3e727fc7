/*
 * Answers whether an account's sub-account has another account as a friend, by building a
 * relationship query from the three codes and counting the matching rows.
 */
package com.selbelor.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.selbelor.dao.FriendsMapper;
import com.selbelor.service.FriendsService;
import com.selbelor.vo.FriendsRelationshipVO;

@Service
public class FriendsServiceImpl implements FriendsService {

	@Autowired
	private FriendsMapper friendsMapper;

	@Override
	public boolean isMyfriend(String elsAccount, String elsSubAccount, String friendElsAccount) throws Exception {
		FriendsRelationshipVO friendsRelationshipVO = new FriendsRelationshipVO();
		friendsRelationshipVO.setElsAccount(elsAccount);
		friendsRelationshipVO.setElsSubAccount(elsSubAccount);
		friendsRelationshipVO.setFriendElsAccount(friendElsAccount);
		// Any positive count means yes, so duplicate relationship rows still give true; zero gives
		// false.
		return friendsMapper.findIsMyFriend(friendsRelationshipVO) > 0;
	}
}
