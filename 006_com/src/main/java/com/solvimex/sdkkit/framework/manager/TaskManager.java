package com.solvimex.sdkkit.framework.manager;

import com.solvimex.sdkkit.framework.engine.IEventHandler;
import com.solvimex.sdkkit.framework.io.IOManager;
import com.solvimex.sdkkit.framework.task.Task;
import com.solvimex.sdkkit.framework.task.TaskHandler;

/**
 * Posts each task's request data to its url on the SDK's I/O engine (off the caller's thread),
 * then hands the task, with the reply bytes or marked failed, to its TaskHandler.
 */
public final class TaskManager {

    private static TaskManager instance;

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void addTask(final Task task) {
        com.solvimex.sdkkit.framework.engine.Task io = new com.solvimex.sdkkit.framework.engine.Task(null,
                task.getUrl(), null, task.getTag(), new IEventHandler() {
            @Override
            public void handleTask(int initiator, com.solvimex.sdkkit.framework.engine.Task done, int operation) {
                task.setResult(done.getData());
                task.setFailed(done.isFailed());
                task.setCanceled(done.isCanceled());
                ((TaskHandler) task.getHandler()).handleTask(initiator, task, operation);
            }
        });
        io.setPostData(task.getRequestData());
        IOManager.getInstance().addTask(io);
    }
}
