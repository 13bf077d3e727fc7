package com.selbelor.service;

import com.selbelor.vo.MsgVO;

/**
 * The message centre: the services send their users messages through it.
 */
public interface MsgService {

	/** Stores the message for its receiver (toElsAccount / toElsSubAccount). */
	void sendMsg(MsgVO msgVO);
}
