package com.velvevo.sdk.standard.beans;

/**
 * One SDK result: a head with status, message and code, and a body with the user or order data.
 */
public class SDKKitResponse {

	private ResponseHead head;
	private ResponseBody body;

	public ResponseHead getHead() {
		return head;
	}

	public void setHead(ResponseHead head) {
		this.head = head;
	}

	public ResponseBody getBody() {
		return body;
	}

	public void setBody(ResponseBody body) {
		this.body = body;
	}
}
