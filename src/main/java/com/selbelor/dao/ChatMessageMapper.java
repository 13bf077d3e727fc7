/*
 * MyBatis mapper over one message table. insert stores a row, updateChatMessagerReaded changes one
 * receiver's row, and the finders read conversations, unread messages and the newest message of
 * each conversation.
 */
package com.selbelor.dao;

import java.util.List;

import com.selbelor.vo.ChatMessageVO;

/**
 * The chat messages kept in MySQL (els_chat_message), one row per receiver of a message.
 */
public interface ChatMessageMapper {

	/** The newest pageSize messages between from and to (both ways), oldest first. */
	public List<ChatMessageVO> findChatMessage(ChatMessageVO chatMessageVO);

	public int insertChatMessage(ChatMessageVO chatMessageVO);

	/** Sets status of the receiver's row of the message (uuid, to, businessType/businessID). */
	public int updateChatMessagerReaded(ChatMessageVO chatMessageVO);

	/** The unread messages sent to toElsAccount/toElsSubAccount. */
	public List<ChatMessageVO> findMyUnreadChatMessage(ChatMessageVO chatMessageVO);

	/** The newest message of each conversation of fromElsAccount/fromElsSubAccount, newest first. */
	public List<ChatMessageVO> findNewestChatRecord(ChatMessageVO chatMessageVO);

	/**
	 * Paired by name with getChatCount, and both take the same ChatMessageVO.
	 */
	public List<ChatMessageVO> getChatList(ChatMessageVO chatMessageVO);

	public int getChatCount(ChatMessageVO chatMessageVO);

	/**
	 * A separate statement from findChatMessage that takes the same VO type.
	 */
	public List<ChatMessageVO> findChatMessageHis(ChatMessageVO chatMessageVO);
}
