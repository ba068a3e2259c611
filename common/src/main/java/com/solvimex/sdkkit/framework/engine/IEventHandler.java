package com.solvimex.sdkkit.framework.engine;

/**
 * Told when a Task ends: initiator is IEvent.IO or IEvent.PARSER, operation an IEvent.OP_* value.
 */
public interface IEventHandler {

	public void handleTask(int initiator, Task task, int operation);
}
