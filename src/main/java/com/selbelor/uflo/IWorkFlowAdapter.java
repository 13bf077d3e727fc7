/*
 * Provides one hook per audit action: start, audit, cancel and rollback. Each hook takes the audit
 * request and the engine's WorkFlowResult and returns nothing, so an implementation can report
 * failure only by throwing.
 */
package com.selbelor.uflo;

import com.selbelor.uflo.model.WorkFlowResult;
import com.selbelor.vo.CommonAuditVO;

/**
 * The business side of an audit: CommonAuditServiceImpl looks the bean up by the adapterName of
 * the audit configuration and tells it the engine's result of each step.
 */
public interface IWorkFlowAdapter {

	void startWorkflow(CommonAuditVO commonAuditVO, WorkFlowResult result);

	void auditOpt(CommonAuditVO commonAuditVO, WorkFlowResult result);

	void cancelAudit(CommonAuditVO commonAuditVO, WorkFlowResult result);

	void rollbackTask(CommonAuditVO commonAuditVO, WorkFlowResult result);
}
