/*
 * A plain mutable holder of six String fields, each with a getter and setter that store and return
 * it unchanged, so any field that was never set reads back as null.
 */
package com.velvevo.sdk.standard.beans;

/**
 * The user of a login and the order of a pay.
 */
public class ResponseBody {

	/**
	 * No setter checks or clears another field, so one object can carry both the login fields and
	 * the pay field at once.
	 */
	private String loginUserId;
	private String loginAuthToken;
	private String openId;
	private String loginUserName;
	private String payKitOrderId;
	private String extInfo;

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getLoginAuthToken() {
		return loginAuthToken;
	}

	public void setLoginAuthToken(String loginAuthToken) {
		this.loginAuthToken = loginAuthToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public String getPayKitOrderId() {
		return payKitOrderId;
	}

	public void setPayKitOrderId(String payKitOrderId) {
		this.payKitOrderId = payKitOrderId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
}
