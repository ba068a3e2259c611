/*
 * Declares the callbacks a game implements to receive the outcome of SDK init, login, logout,
 * payment, order-status query, exit and push receipt.
 */
package com.solvimex.sdkkit.framework.mw.openapi.callback;

/**
 * Callbacks delivered to the game. retStatus is STATUS_SUCCESS (1) or STATUS_FAIL (-1). Unlike
 * SDKKitCallBack, loginCallBack also carries switchUserFlag.
 */
public interface HJRSDKKitPlateformCallBack {

	public static final int STATUS_SUCCESS = 1;
	
	public static final int STATUS_FAIL = -1;
	
	public void initCallBack(int retStatus,String retMessage);
	
	/**
	 * Every method in this interface ends with the retStatus and retMessage pair, and here the
	 * login identity fields come before it.
	 */
	public void loginCallBack(String loginUserId,String loginUserName,String loginOpenId,String loginAuthToken,boolean switchUserFlag,int retStatus,String retMessage);
	
	public void logoutCallBack(int retStatus,String retMessage);
	
	public void payCallBack(String payKitOrderId,int retStatus,String retMessage);
	
	/**
	 * orderStatus is a string, separate from the int retStatus that reports the query itself.
	 */
	public void getOrderResultCallBack(String orderStatus,int retStatus,String retMessage);
	
	public void exitGameCallBack(int retStatus,String retMessage);

	public void pushReceiveCallBack(int retStatus,String retMessage);
	

}
