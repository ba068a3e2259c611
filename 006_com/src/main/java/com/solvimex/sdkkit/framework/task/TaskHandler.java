package com.solvimex.sdkkit.framework.task;

/**
 * Told when a task has run; type 1 means its I/O is done (reply bytes in task.getResult()).
 */
public interface TaskHandler {

    public void handleTask(int type, Task task, int extra);
}
