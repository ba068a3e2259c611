package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

import org.json.JSONObject;

/**
 * define the business between middleware and the utility
 *@see HJRPlateformBusinessImpl
 */
public interface IHJRPlateformBusiness {

	/**
	 * 1.init
	 */
	public void init(Activity activity);

	/**
	 * 2.login
	 */
	public void login(Activity activity);

	/**
	 * 4.pay
	 */
	public void pay(ParamsContainer sExtras);

	/**
	 * 7.userCenter
	 */
	public void userCenter();
	
	/**
	 * 8.logout
	 */
	public void logout();
	
	/**
	 * 8.exitGame
	 */
	public void exitGame(Activity activity);
	
	/**
	 * 8.getOrderInfo
	 */
	public void getOrderInfo(ParamsContainer sExtras);
	
	/**
	 * 8.setContext
	 * @deprecated
	 */
	@Deprecated
	public void setContext(Activity activity);
	

	/**
	 * get Client Id
	 */
	public String getCurrentCp();
	
	/**
	 * Returns loginUserId, loginOpenId, loginUserName and loginAuthToken from the cache, or an
	 * empty object when no user is logged in.
	 */
	public JSONObject getCurrentLoginedUserInfo();
}
