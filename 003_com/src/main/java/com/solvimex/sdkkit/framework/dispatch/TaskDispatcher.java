package com.solvimex.sdkkit.framework.dispatch;

import com.solvimex.sdkkit.framework.io.IOManager;
import com.solvimex.sdkkit.framework.task.HttpTask;

/**
 * Sends each HttpTask off the caller's thread (the IOManager's workers).
 */
public final class TaskDispatcher {

	private static final TaskDispatcher instance = new TaskDispatcher();

	public static TaskDispatcher getInstance() {
		return instance;
	}

	public void dispatch(HttpTask task) {
		IOManager.getInstance().addTask(task);
	}
}
