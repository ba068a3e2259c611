/*
 * Contract for a request queue: tasks are added one by one and can be cancelled or removed by the
 * object that owns them, or all together.
 */
package com.solvimex.sdkkit.framework.engine;

public interface ITaskManager {

	/**
	 * 增加请求
	 * 
	 * @param request
	 */
	public void addTask(Task request);

	/**
	 * 取消指定类型的请求
	 */
	public void cancelCurrentTask(Object responseListener);

	/**
	 * 移除指定对象所属的请求
	 */
	public void removeTask(Object responseListener);

	/**
	 * 移除所有请求
	 */
	public void removeAllTasks();

	/**
	 * 移除指定等级下的请求
	 */
	public void removeAllTasks(final Object ioHandler);

}
