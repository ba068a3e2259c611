/*
 * Relays the core's result callbacks to the game's platform callback, logging each one, and keeps
 * the user cache in step with login and logout results. Login and logout are the only results that
 * touch the cache; the rest pass straight through.
 */
package com.solvimex.sdkkit.framework.mw.router;

import com.solvimex.sdkkit.framework.mw.cache.UserInfoCache;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.util.HLog;

public class SDKKitCallBackHandler implements SDKKitCallBack {
	
	private final static String TAG = "SDKKitCallBack";
	
	private HJRSDKKitPlateformCallBack gameCallBack = null;
	
	private UserInfoCache userInfoCache;
	
	/**
	 * gameCallBack is always null when the constructor runs, so every construction fetches the
	 * game callback and creates a cache.
	 */
	public SDKKitCallBackHandler() {
		
		if(gameCallBack == null) {
			gameCallBack = HJRSDKKitPlateformCore.getCPHandlerCallback();	
			userInfoCache  = UserInfoCache.create();
		}
	}

	@Override
	public void initCallBack(int retStatus, String retMessage) {
		HLog.i(TAG,"initCallBack-->retStatus#"+retStatus+",retMessage#"+retMessage);
		this.gameCallBack.initCallBack(retStatus, retMessage);
	}
	
	@Override
	public void loginCallBack(String loginUserId, String loginUserName,String loginOpenId, String loginAuthToken, int retStatus,String retMessage) {
		
		// The game receives the cache's login state as read before this result updates it, which
		// the log reports as switchUserFlag.
		this.gameCallBack.loginCallBack(loginUserId,loginUserName,loginOpenId,loginAuthToken,userInfoCache.isLogin(),retStatus, retMessage);
		
		HLog.i(TAG,"loginCallBack-->retStatus#"+retStatus+",retMessage#"+retMessage+
				",loginUserId#"+loginUserId+",loginUserName#"+loginUserName+",loginAuthToken#"+
				"***"+",loginOpenId#"+loginOpenId+",switchUserFlag#"+userInfoCache.isLogin());
		// Only a success stores the account fields and marks the cache logged in; a failure leaves
		// the cache as it was.
		if(retStatus==STATUS_SUCCESS) {
			this.userInfoCache.setOpenId(loginOpenId);
			this.userInfoCache.setUserId(loginUserId);
			this.userInfoCache.setToken(loginAuthToken);
			this.userInfoCache.setUserName(loginUserName);
			this.userInfoCache.logined();
		}
	}

	@Override
	public void logoutCallBack(int retStatus, String retMessage) {
		
		HLog.i(TAG,"logoutCallBack-->retStatus#"+retStatus+",retMessage#"+retMessage);
		// The cache is cleared only on a successful logout, and before the game is notified.
		if(retStatus==STATUS_SUCCESS) {
			this.userInfoCache.reset();
		}
		this.gameCallBack.logoutCallBack(retStatus, retMessage);
	}

	@Override
	public void payCallBack(String payKitOrderId, int retStatus,String retMessage) {
		
		HLog.i(TAG,"payCallBack-->retStatus#"+retStatus+",retMessage#"+retMessage+",payKitOrderId#"+payKitOrderId);
		this.gameCallBack.payCallBack(payKitOrderId, retStatus, retMessage);
	}
	
	@Override
	public void getOrderResultCallBack(String orderStatus, int retStatus,String retMessage) {
		
		HLog.i(TAG,"getOrderResultCallBack-->retStatus#"+retStatus+",retMessage#"+retMessage);
		this.gameCallBack.getOrderResultCallBack(orderStatus, retStatus, retMessage);
	}
	
	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		
		HLog.i(TAG,"exitGameCallBack-->retStatus#"+retStatus+",retMessage#"+retMessage);
		this.gameCallBack.exitGameCallBack(retStatus, retMessage);
	}
}
