/*
 * Builds an Android Bundle for each platform business request and passes it to the
 * KFMasterDistributer for the current activity. init must run first. It loads the
 * SDKPropertyReader that login, pay, userCenter and logout read their configured values from, and
 * it stores the activity that calls without an activity argument use for dispatch. pay merges the
 * caller's extras, configuration values and the cached user and role from UserInfoCache into one
 * bundle. getCurrentLoginedUserInfo reads that cache back as JSON.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.cache.UserInfoCache;
import com.solvimex.sdkkit.framework.mw.entity.ACTIONS;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.helper.ParamsVerify;
import com.solvimex.sdkkit.framework.mw.helper.Parser;
import com.solvimex.sdkkit.framework.mw.helper.SDKPropertyReader;
import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;
import com.solvimex.sdkkit.framework.mw.router.SDKKitCallBackHandler;
import com.solvimex.sdkkit.framework.util.HLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the business requests with the configured parameters and
 * dispatches them to the platform.
 */
public class HJRPlateformBusinessImpl implements IHJRPlateformBusiness {

	/**
	 * Set by init and login; pay, userCenter, logout, getOrderInfo and exitGame look up the
	 * distributer with it.
	 */
	private Activity currentActivity = null;
	/**
	 * Assigned only in init, so each other method that reads configuration needs init to have run
	 * first.
	 */
	private SDKPropertyReader reader;
	/**
	 * Only its class reaches the distributer, as the last argument of init.
	 */
	private SDKKitCallBackHandler callBack;

	protected HJRPlateformBusinessImpl(SDKKitCallBackHandler cb) {
		callBack = cb;
	}

	@Override
	public void init(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("The action [" + ACTIONS.ACTION_INIT
					+ "] argument is null");
		}
		reader = SDKPropertyReader.getInstance(activity);
		currentActivity = activity;
		Bundle bundle = new Bundle();
		// initAmount is a '|' separated list, so "6|30|98" becomes {"6","30","98"}. A missing or
		// empty value leaves the array null, and that null is still stored under the key.
		String initAmount = reader.getParameter("initAmount");
		String[] amounts = null;
		if(initAmount != null && !"".equals(initAmount)){
			amounts = initAmount.split("\\|");
		}
		
		bundle.putStringArray("initAmount", amounts);
		
		bundle.putString("appId", reader.getParameter("appId"));
		bundle.putString("appKey", reader.getParameter("appKey"));
		bundle.putString("appSecret", reader.getParameter("appSecret"));

		bundle.putString("channelId", reader.getParameter("channelId"));
		bundle.putString("debugMode", reader.getParameter("debugMode"));
		bundle.putString("gameId", reader.getParameter("gameId"));
		bundle.putString("gameName", reader.getParameter("gameName"));
		bundle.putString("gameType", reader.getParameter("gameType"));
		bundle.putString("packageId", reader.getParameter("packageId"));
		bundle.putString("privateKeyTool",
				reader.getParameter("privateKeyTool"));
		bundle.putString("publicKeyChannel",
				reader.getParameter("publicKeyChannel"));
		bundle.putString("screen_oriention",
				reader.getParameter("screen_oriention"));
		bundle.putString("serverId", reader.getParameter("serverId"));
		bundle.putString("toolbar", reader.getParameter("toolbar"));
		bundle.putString("initWay", reader.getParameter("initWay"));
		bundle.putString("merchantId", reader.getParameter("merchantId"));
		// The init_extInfo, init_extInfo1 and init_extInfo2 settings are renamed to extInfo,
		// extInfo2 and extInfo3 for the platform.
		bundle.putString("extInfo", reader.getParameter("init_extInfo"));
		bundle.putString("extInfo2", reader.getParameter("init_extInfo1"));
		bundle.putString("extInfo3", reader.getParameter("init_extInfo2"));
		// A debugMode of "0" turns HLog debug output on; any other value, including null, turns it
		// off.
		if (bundle.containsKey("debugMode"))
			HLog.DEBUG = "0".equals(bundle.getString("debugMode"));
		// Validation runs on the finished bundle, before the distributer receives it.
		ParamsVerify.validate(ACTIONS.ACTION_INIT, bundle, 20);
		KFMasterDistributer.getDistributerInstance(activity).init(activity,
				bundle, callBack.getClass());
	}

	@Override
	public void login(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("The action [" + ACTIONS.ACTION_LOGIN
					+ "] argument is null");
		}
		currentActivity = activity;
		Bundle bundle = new Bundle();
		// Reads through the reader loaded by init, so login has to follow init.
		bundle.putString("login_type", reader.getParameter("login_type"));
		bundle.putString("login_server_url",
				reader.getParameter("login_server_url"));
		bundle.putString("login_server_port",
				reader.getParameter("login_server_port"));
		bundle.putString("login_server_id",
				reader.getParameter("login_server_id"));
		String showServer = reader.getParameter("login_show_server");
		// Any value other than "0" asks the platform to show the server list.
		bundle.putBoolean("login_show_server", !showServer.equals("0"));
		bundle.putString("extInfo", reader.getParameter("login_extInfo"));
		bundle.putString("extInfo2", reader.getParameter("login_extInfo1"));
		bundle.putString("extInfo3", reader.getParameter("login_extInfo2"));
		KFMasterDistributer.getDistributerInstance(activity).login(bundle);
	}

	@Override
	public void pay(ParamsContainer sExtras) {
		// The caller's extras are converted and validated first. The configured and cached values
		// added below are not part of that check, and they replace any caller value under the same
		// key.
		Bundle bundle = Parser.parseMapToBundle(sExtras);
		ParamsVerify.validate(ACTIONS.ACTION_PAY, bundle, 7);
		// An integer product id such as 42 is rewritten as the text "42", so the platform receives
		// it as a string.
		if (bundle.get("productid") instanceof Integer)
			bundle.putString("productid",
					String.valueOf(bundle.getInt("productid")));

		bundle.putString("payWay", reader.getParameter("payWay"));
		bundle.putString("rate", reader.getParameter("payRate"));
		bundle.putString("publickey", reader.getParameter("publickey"));
		bundle.putString("privatekey", reader.getParameter("privatekey"));

		bundle.putString("notifyUri", reader.getParameter("notifyUri"));
		bundle.putString("appName", reader.getParameter("appName"));
		bundle.putString("coinname", reader.getParameter("coinname"));
		// grade and roleLevel both carry the cached role level as text. That level is set by the
		// enter-game and role-upgrade data reports.
		bundle.putString("grade", UserInfoCache.create().getRoleLevel() + "");
		bundle.putString("extInfo2", reader.getParameter("pay_extInfo2"));
		bundle.putString("extInfo3", reader.getParameter("pay_extInfo3"));
		bundle.putString("pay_extInfo4", reader.getParameter("pay_extInfo4"));
		// A count given as text is kept, so "" reaches the platform's empty-count check; an int
		// count, or none (sent as "0"), is written as text.
		bundle.putString("product_num",
				bundle.get("product_num") instanceof String ? bundle.getString("product_num") :
				String.valueOf(bundle.getInt("product_num")));

		// Server and role fields come from UserInfoCache, which is filled when the game reports
		// entering the game.
		bundle.putString("serviceid", UserInfoCache.create().getServerId());
		bundle.putString("servicename", UserInfoCache.create().getServerName());
		bundle.putString("roleId", UserInfoCache.create().getRoleId());
		bundle.putString("roleName", UserInfoCache.create().getRoleName());
		bundle.putString("roleLevel", UserInfoCache.create().getRoleLevel()
				+ "");
		bundle.putString("appUserId", UserInfoCache.create().getUserId());
		bundle.putString("appUserName", UserInfoCache.create().getUserName());

		// Dispatches through the activity stored by init or login, because pay takes no activity.
		KFMasterDistributer.getDistributerInstance(currentActivity).pay(
				bundle);
	}

	@Override
	public void userCenter() {
		Bundle bundle = new Bundle();
		bundle.putString("extInfo", reader.getParameter("usercenter_extInfo"));
		bundle.putString("extInfo2",
				reader.getParameter("usercenter_extInfo2"));
		bundle.putString("extInfo3",
				reader.getParameter("usercenter_extInfo3"));
		KFMasterDistributer.getDistributerInstance(currentActivity).userCenter(
				bundle);
	}

	@Override
	public void logout() {
		Bundle bundle = new Bundle();
		bundle.putString("extInfo", reader.getParameter("logout_extInfo"));
		bundle.putString("extInfo2", reader.getParameter("logout_extInfo2"));
		bundle.putString("extInfo3", reader.getParameter("logout_extInfo3"));
		KFMasterDistributer.getDistributerInstance(currentActivity).logout(
				bundle);
	}

	@Override
	public void getOrderInfo(ParamsContainer sExtras) {
		// Order queries are validated and forwarded without any added configuration values.
		Bundle bundle = Parser.parseMapToBundle(sExtras);
		ParamsVerify.validate(ACTIONS.ACTION_ORDER_INFO, bundle, 1);
		KFMasterDistributer.getDistributerInstance(currentActivity)
				.getOrderResult(bundle);
	}

	@Override
	public void exitGame(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("The action [" + ACTIONS.ACTION_EXITGAME
					+ "] argument is null");
		}
		// The null check applies to the argument, which is passed on, while the distributer is
		// looked up with the stored activity.
		KFMasterDistributer.getDistributerInstance(currentActivity).exitGame(
				activity);
	}

	@Override
	@Deprecated
	public void setContext(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("The action [" + ACTIONS.ACTION_RECONTEXT
					+ "] argument is null");
		}
		// Looks up the distributer with the given activity rather than the stored one.
		KFMasterDistributer.getDistributerInstance(activity).setContext(
				activity);
	}

	@Override
	@Deprecated
	public String getCurrentCp() {
		// Uses the distributer accessor that takes no activity.
		return KFMasterDistributer.getDistributerInstance().getCurrentCp();
	}

	@Override
	public JSONObject getCurrentLoginedUserInfo() {
		JSONObject user = new JSONObject();
		// With no logged-in user this returns an empty object, not null.
		if (!UserInfoCache.create().isLogin())
			return user;
		try {
			user.put("loginUserId", UserInfoCache.create().getUserId());
			user.put("loginOpenId", UserInfoCache.create().getOpenId());
			user.put("loginUserName", UserInfoCache.create().getUserName());
			user.put("loginAuthToken", UserInfoCache.create().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
