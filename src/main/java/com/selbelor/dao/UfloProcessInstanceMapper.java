/*
 * Lists running and finished process instances and the deployed processes, each filtered by the
 * fields set on the model object passed in. listProcessName answers only the names.
 */
package com.selbelor.dao;

import com.selbelor.uflo.model.UfloProcess;
import com.selbelor.uflo.model.UfloProcessInstance;

import java.util.List;

/**
 * Process instances of uflo (uflo_process_instance, uflo_his_process_instance) and the processes
 * (uflo_process) for the audit center's lists.
 */
public interface UfloProcessInstanceMapper {

	List<UfloProcessInstance> listHistoryInstances(UfloProcessInstance instance);

	List<UfloProcessInstance> listInstances(UfloProcessInstance instance);

	List<UfloProcess> listProcess(UfloProcess process);

	List<String> listProcessName(UfloProcess process);
}
