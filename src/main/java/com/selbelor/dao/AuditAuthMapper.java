/*
 * Delegation rows are written one at a time, and insert checks nothing. The overlap test on the
 * ranges from findTimeInterval is the caller's to run first.
 */
package com.selbelor.dao;

import com.selbelor.vo.AuditAuthVO;

import java.util.List;

/** els_audit_auth: audit delegations of sub-accounts (keyed by auditAuthId). */
public interface AuditAuthMapper {

	/** the other delegations of the same sub-account (its ranges, for the overlap check) */
	List<AuditAuthVO> findTimeInterval(AuditAuthVO record);

	int insert(AuditAuthVO record);

	/** a page of the delegations of an account (and sub-account) */
	List<AuditAuthVO> list1(AuditAuthVO record);

	/** all delegations matching the account, sub-account and target */
	List<AuditAuthVO> list2(AuditAuthVO record);

	/**
	 * Integer, so no matching value comes back as null.
	 */
	Integer getTotal(AuditAuthVO record);

	int delete(AuditAuthVO record);

	int update(AuditAuthVO record);

	AuditAuthVO read(AuditAuthVO record);
}
