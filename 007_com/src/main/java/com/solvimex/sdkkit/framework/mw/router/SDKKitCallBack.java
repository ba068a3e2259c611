/*
 * Declares the results the core reports back, one callback per operation, each with a status and
 * message; STATUS_SUCCESS is the value the handler in this package tests before changing its user
 * cache.
 */
package com.solvimex.sdkkit.framework.mw.router;

public interface SDKKitCallBack {

	public static final int STATUS_SUCCESS = 1;
	
	public static final int STATUS_FAIL = -1;

	public void initCallBack(int retStatus, String retMessage);

	public void loginCallBack(String loginUserId, String loginUserName,	String loginOpenId, String loginAuthToken, int retStatus,String retMessage);

	public void logoutCallBack(int retStatus, String retMessage);

	public void payCallBack(String payKitOrderId, int retStatus,String retMessage);
	
	public void getOrderResultCallBack(String orderStatus, int retStatus,String retMessage);

	public void exitGameCallBack(int retStatus, String retMessage);

}
