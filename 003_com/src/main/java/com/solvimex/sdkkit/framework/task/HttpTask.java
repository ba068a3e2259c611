package com.solvimex.sdkkit.framework.task;

import com.solvimex.sdkkit.framework.engine.Task;

/**
 * One request to the SDK server: the engine's Task (POST of the post data, reply bytes as
 * getData()) with a tag, the request's path, and the TaskHandler told when it ends.
 */
public class HttpTask extends Task {

	private final Object tag;

	public HttpTask(Object owner, String url, Object header, Object tag, final TaskHandler handler) {
		super(owner, url, header, null, (initiator, task, operation) -> handler.handleTask(initiator, (HttpTask) task));
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}
}
