/*
 * One counter per elsAccount and codeKey pair, with both keys named by @Param.
 */
package com.selbelor.dao;

import org.apache.ibatis.annotations.Param;

/**
 * The counters behind CodeService, one per account and code name (table els_code).
 */
public interface CodeMapper {

	/** Counts the code one up, creating it at 1. */
	int increase(@Param("elsAccount") String elsAccount, @Param("codeKey") String codeKey);

	/**
	 * Long, so a code that was never counted comes back as null.
	 */
	Long current(@Param("elsAccount") String elsAccount, @Param("codeKey") String codeKey);
}
