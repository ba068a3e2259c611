package com.solvimex.sdkkit.framework.task;

/**
 * Told when an HttpTask ends; what is 1 (I/O) with the reply in the task, or the task failed.
 */
public interface TaskHandler {

	void handleTask(int what, HttpTask task);
}
