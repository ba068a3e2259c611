package com.solvimex.sdkkit.framework.engine;

/**
 * One HTTP job for the IOManager: a multipart upload when the parameter is an MFormFile[], a POST
 * of the post data when there is some, else a GET. The reply bytes come back as getData().
 */
public class Task {

	private final String url;
	private Object parameter;
	private final IEventHandler handler;
	private byte[] postData;
	private Object data;
	private volatile boolean failed;
	private volatile boolean canceled;

	public Task(Object owner, String url, Object header, Object parameter, IEventHandler handler) {
		this.url = url;
		this.parameter = parameter;
		this.handler = handler;
	}

	public String getUrl() {
		return url;
	}

	public IEventHandler getHandler() {
		return handler;
	}

	public Object getParameter() {
		return parameter;
	}

	public void setParameter(Object parameter) {
		this.parameter = parameter;
	}

	public byte[] getPostData() {
		return postData;
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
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

	public void cancel() {
		canceled = true;
	}
}
