/*
 * Gives every workflow adapter the same rollback: rollbackTask passes its arguments straight to
 * updateStatus, so a subclass writes only the status change.
 */
package com.selbelor.uflo.impl;

import com.selbelor.uflo.IWorkFlowAdapter;
import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.vo.CommonAuditVO;

/**
 * Base of the adapters: a rollback only changes the status of the business object, which each
 * adapter writes in updateStatus.
 */
public abstract class WorkFlowAdapter implements IWorkFlowAdapter {

	@Override
	public void rollbackTask(CommonAuditVO commonAuditVO, WorkFlowResult result) {
		updateStatus(commonAuditVO, result);
	}

	/**
	 * Gets exactly what rollbackTask received; the subclass decides which status the result maps
	 * to and where it is written.
	 */
	protected abstract void updateStatus(CommonAuditVO commonAuditVO, WorkFlowResult result);
}
