/*
 * Carries what a friend-request task needs (a name, a sub-account record and the friends mapper)
 * as a Runnable for a worker thread. The constructor sets all three, and the setters can replace
 * them before the task runs. When run, it reads the account and sub-account from the record and
 * creates its own Redis cluster DAO.
 */
package com.selbelor.message.thread;

import com.selbelor.dao.FriendsMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.MessageChannelEnum;
import com.selbelor.vo.SubAccountVO;

/**
 * 好友请求操作消息处理指令
 */
public class FriendRequestMsgThread implements Runnable{
	/**
	 * Resolved once, when the class loads, from the channel value in MessageChannelEnum.
	 */
	private static final String FRIENDS_REQ_MESSAGE_CHANNEL = 
			MessageChannelEnum.FRIENDS_REQ_MESSAGE_CHANNEL.getValue();
	
	/** 线程名字 */
	private String name;
	
	/** 子账号信息 */
	private SubAccountVO elsSubAccountVO;
	
	/** 好友dao */
	private FriendsMapper friendsMapper;
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SubAccountVO getElsSubAccountVO() {
		return elsSubAccountVO;
	}

	public void setElsSubAccountVO(SubAccountVO elsSubAccountVO) {
		this.elsSubAccountVO = elsSubAccountVO;
	}

	public FriendsMapper getFriendsMapper() {
		return friendsMapper;
	}

	public void setFriendsMapper(FriendsMapper friendsMapper) {
		this.friendsMapper = friendsMapper;
	}

	public FriendRequestMsgThread( String name, SubAccountVO elsSubAccountVO, FriendsMapper friendsMapper ) {
		this.name 	= name;
		this.elsSubAccountVO 	= elsSubAccountVO;
		this.friendsMapper = friendsMapper;
	}
	
	@Override
	public void run() {
		// elsSubAccountVO must be set before run() is called; a null record throws
		// NullPointerException here.
		String elsAccount  	  = elsSubAccountVO.getElsAccount();
		String elsSubAccount  = elsSubAccountVO.getElsSubAccount();
		
		RedisClusterDao redisClusterDao = new RedisClusterDao();
		
	}
	
}
