/*
 * Describes an audit delegation and can be sorted with the newest start first.
 */
package com.selbelor.vo;

import java.util.Date;

import com.selbelor.common.BaseVO;

/**
 * An audit delegation: elsAccount_elsSubAccount hands its approvals to
 * elsAccount_targetElsSubAccount from startDate to endDate. Ordered by start date, the latest first.
 */
public class AuditAuthVO extends BaseVO implements Comparable<AuditAuthVO> {
	private static final long serialVersionUID = 1L;

	private String auditAuthId;
	private Date endDate;
	private Date startDate;
	private String targetElsSubAccount;

	public String getAuditAuthId() {
		return auditAuthId;
	}

	public void setAuditAuthId(String auditAuthId) {
		this.auditAuthId = auditAuthId;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getTargetElsSubAccount() {
		return targetElsSubAccount;
	}

	public void setTargetElsSubAccount(String targetElsSubAccount) {
		this.targetElsSubAccount = targetElsSubAccount;
	}

	@Override
	public int compareTo(AuditAuthVO other) {
		// A null start date counts as Long.MIN_VALUE and so sorts last. The arguments to
		// Long.compare are swapped to give newest first: for mine = 1000 and theirs = 2000,
		// compare(2000, 1000) is 1, so this object sorts after the other. Long.compare avoids the
		// overflow a plain subtraction could hit.
		long mine = startDate == null ? Long.MIN_VALUE : startDate.getTime();
		long theirs = other.startDate == null ? Long.MIN_VALUE : other.startDate.getTime();
		return Long.compare(theirs, mine);
	}

}
