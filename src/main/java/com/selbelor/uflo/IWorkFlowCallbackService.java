/*
 * Both hooks take only the WorkFlowResult and return nothing, so an implementation can report
 * failure only by throwing.
 */
package com.selbelor.uflo;

import com.selbelor.uflo.model.WorkFlowResult;

/**
 * Told the result of a batch pass or reject (IWorkFlowService.batchCompleteTask / batchRejectTask);
 * the bean is the one named by the process's interfaceService (uflo_process_business).
 */
public interface IWorkFlowCallbackService {

	void completeCallback(WorkFlowResult result);

	void rejectCallback(WorkFlowResult result);
}
