package com.selbelor.service;

import com.selbelor.common.BaseVO;
import com.selbelor.vo.AuditResultVO;
import com.selbelor.vo.AuditStretegyVO;

import java.util.List;

/**
 * Approval of a business object (auditKey + businessId of an account) through the levels of the
 * account's audit strategy for that key. Status: 0 not submitted or withdrawn, 1 in approval,
 * 2 passed, 3 not passed; the business object's auditStatus property is set to it.
 * Results answer status 200 when done, else another status with the reason in message.
 */
public interface AuditService {

	/** Submits the object, or, while it is in approval, passes its current level. */
	public AuditResultVO sendAuditPass(String elsAccount, String auditKey, String businessId, String auditElsAccount,
			String auditElsSubAccount, BaseVO businessVO, String opinion);

	/** Withdraws the object (also a passed one when includePass is "Y"), setting status toStatus. */
	public AuditResultVO cancelAuditIncludePass(String elsAccount, String auditKey, String businessId, String includePass,
			String toStatus, String auditElsAccount, String auditElsSubAccount);

	/** Whether the sub-account approves the object's current level. */
	public boolean checkAuditRight(String auditElsAccount, String auditElsSubAccount, String elsAccount, String auditKey,
			String businessId);

	/** Rejects the object at its current level: "Y" in endAudit ends the approval as not passed,
	 * otherwise it goes back to the previous level (not passed at level one). */
	public AuditResultVO sendAuditNoPass(String elsAccount, String auditKey, String businessId, String endAudit,
			String opinion, String auditElsAccount, String auditElsSubAccount, BaseVO businessVO);

	/** The levels of the account's strategy for auditKey. */
	public List<AuditStretegyVO> getAuditStretegy(String elsAccount, String auditKey, BaseVO businessVO);
}
