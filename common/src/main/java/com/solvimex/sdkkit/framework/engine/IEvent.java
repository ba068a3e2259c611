package com.solvimex.sdkkit.framework.engine;

/**
 * 接口定义：操作事件返回标识
 */
public interface IEvent {
	/**
	 * 操作结果：未知
	 */
	public static final int OP_NONE = 999;
	/**
	 * 成功执行完毕
	 */
	public static final int OP_COMPLETE = 0;

	/**
	 * 事件源：IO线程
	 */
	public static final int IO = 1;

	/**
	 * 事件源：解析器
	 */
	public static final int PARSER = 2;
}
