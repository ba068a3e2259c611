package com.solvimex.sdkkit.framework.task;

/**
 * One request for a channel's own task runner: url, request bytes, a tag the handler knows it by,
 * and the reply bytes as getResult().
 */
public class Task {

	private final String url;
	private final Object tag;
	private final Object handler;
	private byte[] requestData;
	private Object result;
	private volatile boolean failed;
	private volatile boolean canceled;

	public Task(Object owner, String url, Object header, Object tag, Object handler) {
		this.url = url;
		this.tag = tag;
		this.handler = handler;
	}

	public String getUrl() {
		return url;
	}

	public Object getTag() {
		return tag;
	}

	public Object getHandler() {
		return handler;
	}

	public byte[] getRequestData() {
		return requestData;
	}

	public void setRequestData(byte[] requestData) {
		this.requestData = requestData;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
}
