/*
 * uflo-core 2.1.5's com.bstek.uflo.model.task.TaskState (Apache License 2.0), carried by this project
 * with three states added at the end: Quized, Replyed and Terminated, which the workflow service
 * (WorkFlowServiceImpl.quizTask, replyTask, terminationInstance) sets and uflo-core lacks.
 * This class shadows the jar's: the project's classes come before the jars on the class path.
 * Task.state is stored by name (@Enumerated(STRING)), so the added names are safe in the tables.
 */
package com.bstek.uflo.model.task;

public enum TaskState {
	Created, Ready, Reserved, InProgress, Completed, Suspended, Canceled, Forwarded, Rollback, Withdraw,
	/**
	 * Placed last, so Created to Withdraw keep ordinals 0 to 9 and these three take 10 to 12; only
	 * code that uses ordinal() or compareTo depends on that order.
	 */
	Quized, Replyed, Terminated
}
