/*
 * Hands out sequence numbers per account and key: the mapper raises the counter, then reads it
 * back, and the value is returned as text. The vo argument is not used.
 */
package com.selbelor.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import com.selbelor.dao.CodeMapper;
import com.selbelor.service.CodeService;

@Service
public class CodeServiceImpl implements CodeService {

	@Autowired
	private CodeMapper codeMapper;

	/** Its own transaction: the row stays locked from the increase to the read, and a number once given is not given again. */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public String getCode(String elsAccount, String codeKey, Object vo) {
		codeMapper.increase(elsAccount, codeKey);
		Long value = codeMapper.current(elsAccount, codeKey);
		// Null when current finds no value for the account and key.
		return value == null ? null : String.valueOf(value);
	}
}
