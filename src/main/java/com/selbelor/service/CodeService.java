package com.selbelor.service;

/**
 * Numbers of documents: the next number of a code name (e.g. "noticeNumber") of an account.
 */
public interface CodeService {

	/** The next number of codeKey for elsAccount (1, 2, 3, ...); vo is the document it is for. */
	String getCode(String elsAccount, String codeKey, Object vo);
}
