/*
 * Passes the message unchanged to MsgMapper.insert, so whatever fields the caller set are what
 * gets stored.
 */
package com.selbelor.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.selbelor.dao.MsgMapper;
import com.selbelor.service.MsgService;
import com.selbelor.vo.MsgVO;

/**
 * Stores each message in the message centre (table els_msg) for its receiver, unhandled.
 */
@Service
public class MsgServiceImpl implements MsgService {

	@Autowired
	private MsgMapper msgMapper;

	@Override
	public void sendMsg(MsgVO msgVO) {
		msgMapper.insert(msgVO);
	}
}
