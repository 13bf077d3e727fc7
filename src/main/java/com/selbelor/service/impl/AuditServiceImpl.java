/*
 * Carries a business object through approval: sendAuditPass both submits and approves,
 * sendAuditNoPass sends it back a level or rejects it, and cancelAuditIncludePass withdraws it.
 * Each call reads the one record for account, key and business id, changes its status and level,
 * and writes it back whole through replace. The ordered levels come fresh from the strategy mapper
 * on every call. Pass and no-pass also copy the new status onto the business object, and success
 * results carry the new status code as their message.
 */
package com.selbelor.service.impl;

import com.selbelor.common.BaseVO;
import com.selbelor.dao.AuditRecordMapper;
import com.selbelor.dao.AuditStretegyMapper;
import com.selbelor.service.AuditService;
import com.selbelor.vo.AuditRecordVO;
import com.selbelor.vo.AuditResultVO;
import com.selbelor.vo.AuditStretegyVO;

import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Approvals kept in els_audit_record, stepping through the levels of els_audit_stretegy:
 * each level names the sub-account that approves it. An account without levels for a key has
 * its objects passed when submitted.
 */
@Service
public class AuditServiceImpl implements AuditService {

	static final String NOT_SUBMITTED = "0";
	static final String IN_AUDIT = "1";
	static final String PASSED = "2";
	static final String NOT_PASSED = "3";

	@Autowired
	private AuditStretegyMapper auditStretegyMapper;

	@Autowired
	private AuditRecordMapper auditRecordMapper;

	@Override
	public AuditResultVO sendAuditPass(String elsAccount, String auditKey, String businessId, String auditElsAccount,
			String auditElsSubAccount, BaseVO businessVO, String opinion) {
		List<AuditStretegyVO> levels = auditStretegyMapper.list(elsAccount, auditKey);
		AuditRecordVO record = auditRecordMapper.read(elsAccount, auditKey, businessId);
		// A missing record or any status but in-audit counts as a submission, so a not-passed
		// object can be submitted again from the first level.
		if (record == null || !IN_AUDIT.equals(record.getAuditStatus())) {
			// submission
			if (record == null) {
				record = new AuditRecordVO();
				record.setElsAccount(elsAccount);
				record.setAuditKey(auditKey);
				record.setBusinessId(businessId);
			} else if (PASSED.equals(record.getAuditStatus())) {
				return result(500, "已审批通过,不能重复提交");
			}
			record.setSubmitSubAccount(auditElsSubAccount);
			// Submission starts at the first entry in list order; with no levels the object passes
			// at once and the level is 0.
			record.setCurrentLevel(levels.isEmpty() ? 0 : levels.get(0).getAuditLevel());
			record.setAuditStatus(levels.isEmpty() ? PASSED : IN_AUDIT);
		} else {
			AuditStretegyVO level = currentLevel(levels, record);
			// The approver must belong to the record's own account and be the sub-account named on
			// the current level; a level absent from the strategy also refuses.
			if (level == null || !elsAccount.equals(auditElsAccount) || !level.getAuditSubAccount().equals(auditElsSubAccount)) {
				return result(500, "您没有审批权限!");
			}
			AuditStretegyVO next = nextLevel(levels, record.getCurrentLevel());
			// With levels 1, 2, 3 and current 2 the record moves to 3; approving at 3 finds no
			// next level, keeps 3 and passes.
			record.setCurrentLevel(next == null ? record.getCurrentLevel() : next.getAuditLevel());
			record.setAuditStatus(next == null ? PASSED : IN_AUDIT);
		}
		// Written on submission too, so the submitter is also stored as the last actor.
		record.setAuditSubAccount(auditElsSubAccount);
		record.setAuditOpinion(opinion);
		auditRecordMapper.replace(record);
		setAuditStatus(businessVO, record.getAuditStatus());
		return result(200, record.getAuditStatus());
	}

	@Override
	public AuditResultVO cancelAuditIncludePass(String elsAccount, String auditKey, String businessId, String includePass,
			String toStatus, String auditElsAccount, String auditElsSubAccount) {
		AuditRecordVO record = auditRecordMapper.read(elsAccount, auditKey, businessId);
		// An in-audit record can always be withdrawn; a passed one only when includePass is "Y".
		if (record == null || !(IN_AUDIT.equals(record.getAuditStatus())
				|| (PASSED.equals(record.getAuditStatus()) && "Y".equals(includePass)))) {
			return result(500, "当前状态不能撤销审批");
		}
		// The caller chooses the resulting status, and the level resets to 0 whatever it is.
		record.setAuditStatus(toStatus);
		record.setCurrentLevel(0);
		record.setAuditSubAccount(auditElsSubAccount);
		record.setAuditOpinion("撤销审批");
		auditRecordMapper.replace(record);
		return result(200, toStatus);
	}

	@Override
	public boolean checkAuditRight(String auditElsAccount, String auditElsSubAccount, String elsAccount, String auditKey,
			String businessId) {
		AuditRecordVO record = auditRecordMapper.read(elsAccount, auditKey, businessId);
		// Repeats the permission test of sendAuditPass without writing anything.
		if (record == null || !IN_AUDIT.equals(record.getAuditStatus()) || !elsAccount.equals(auditElsAccount)) {
			return false;
		}
		AuditStretegyVO level = currentLevel(auditStretegyMapper.list(elsAccount, auditKey), record);
		return level != null && level.getAuditSubAccount().equals(auditElsSubAccount);
	}

	@Override
	public AuditResultVO sendAuditNoPass(String elsAccount, String auditKey, String businessId, String endAudit,
			String opinion, String auditElsAccount, String auditElsSubAccount, BaseVO businessVO) {
		AuditRecordVO record = auditRecordMapper.read(elsAccount, auditKey, businessId);
		if (record == null || !IN_AUDIT.equals(record.getAuditStatus())) {
			return result(500, "不在审批中");
		}
		List<AuditStretegyVO> levels = auditStretegyMapper.list(elsAccount, auditKey);
		AuditStretegyVO previous = null;
		// Keeps the last entry in list order below the current level, so with levels 1, 2, 3 at
		// level 3 it is 2.
		for (AuditStretegyVO level : levels) {
			if (level.getAuditLevel() < record.getCurrentLevel()) {
				previous = level;
			}
		}
		// At the first level, or when endAudit is "Y", the object is rejected outright; otherwise
		// it stays in audit one level down.
		if ("Y".equals(endAudit) || previous == null) {
			record.setAuditStatus(NOT_PASSED);
			record.setCurrentLevel(0);
		} else {
			record.setCurrentLevel(previous.getAuditLevel());
		}
		record.setAuditSubAccount(auditElsSubAccount);
		record.setAuditOpinion(opinion);
		auditRecordMapper.replace(record);
		setAuditStatus(businessVO, record.getAuditStatus());
		return result(200, record.getAuditStatus());
	}

	@Override
	public List<AuditStretegyVO> getAuditStretegy(String elsAccount, String auditKey, BaseVO businessVO) {
		return auditStretegyMapper.list(elsAccount, auditKey);
	}

	/**
	 * Compares with equals, so boxed Integer values match by value.
	 */
	private static AuditStretegyVO currentLevel(List<AuditStretegyVO> levels, AuditRecordVO record) {
		for (AuditStretegyVO level : levels) {
			if (level.getAuditLevel().equals(record.getCurrentLevel())) {
				return level;
			}
		}
		return null;
	}

	private static AuditStretegyVO nextLevel(List<AuditStretegyVO> levels, Integer current) {
		for (AuditStretegyVO level : levels) {
			// Takes the first entry above the current level in list order, which is the next level
			// when the list ascends.
			if (level.getAuditLevel() > current) {
				return level;
			}
		}
		return null;
	}

	/** The business object takes the status where it has an auditStatus property. */
	private static void setAuditStatus(BaseVO businessVO, String status) {
		if (businessVO == null) {
			return;
		}
		// The property is written through reflection, so business types need no shared status
		// interface.
		BeanWrapper bean = new BeanWrapperImpl(businessVO);
		if (bean.isWritableProperty("auditStatus")) {
			bean.setPropertyValue("auditStatus", status);
		}
	}

	private static AuditResultVO result(int status, String message) {
		AuditResultVO resultVO = new AuditResultVO();
		resultVO.setStatus(status);
		resultVO.setMessage(message);
		return resultVO;
	}
}
