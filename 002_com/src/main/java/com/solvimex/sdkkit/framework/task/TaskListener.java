package com.solvimex.sdkkit.framework.task;

/**
 * Told when a Task has run; type 1 is an IO result, with the reply bytes as the task's result.
 */
public interface TaskListener {
	void handleTask(int type, Task task);
}
