/*
 * Turns game-side business calls into Bundles and hands them to KFMasterDistributer. Fixed values
 * come from PropertiesConfig and caller values come from a ParamsContainer. init must run first,
 * because it is the only method that loads config, and every other method except getOrderInfo,
 * exitGame, setContext and getCurrentCp reads it. The activity is stored by init and login, and
 * later calls use it to look up the distributer. Several config keys are renamed on the way, so
 * the Bundle key and the config key often differ.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.BundleConverter;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;
import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * SDK形式对接方式下平台业务操作时的实现类,用于对接游戏中业务操作类接口的实现
 * 
 */
public final class PlatformBusinessImpl implements IHJRGWPlateformBusiness {

	private Activity activity;
	private PropertiesConfig config;
	private HJRSDKKitPlateformCallBack callBack;

	/**
	 * A protected constructor on a final class means only code in this package can create an
	 * instance.
	 */
	protected PlatformBusinessImpl(HJRSDKKitPlateformCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void init(Activity activity) {
		if (null == activity)
			throw new IllegalArgumentException(
					"The action [android.hjr.framework.ACTION_INIT] argument is null");

		// Config is loaded here and only here; later calls read this same config.
		this.config = PropertiesConfig.getInstance(activity);
		this.activity = activity;
		Bundle bundle = new Bundle();
		String[] initAmount;
		// A value such as "6|30|98" splits into three entries. A null or empty value stores a null
		// array under the key.
		String src = this.config.getValue("initAmount");
		if (src == null || src.length() == 0) {
			initAmount = null;
		} else {
			initAmount = src.split("\\|");
		}

		bundle.putStringArray("initAmount", initAmount);
		bundle.putString("appId", this.config.getValue("appId"));
		bundle.putString("appKey", this.config.getValue("appKey"));
		bundle.putString("appSecret", this.config.getValue("appSecret"));
		bundle.putString("channelId", this.config.getValue("channelId"));
		bundle.putString("debugMode", this.config.getValue("debugMode"));
		bundle.putString("gameId", this.config.getValue("gameId"));
		bundle.putString("gameName", this.config.getValue("gameName"));
		bundle.putString("gameType", this.config.getValue("gameType"));
		bundle.putString("packageId", this.config.getValue("packageId"));
		bundle.putString("privateKeyTool",
				this.config.getValue("privateKeyTool"));
		bundle.putString("publicKeyChannel",
				this.config.getValue("publicKeyChannel"));
		bundle
				.putString("screen_oriention", this.config.getValue("screen_oriention"));
		bundle.putString("serverId", this.config.getValue("serverId"));
		bundle.putString("toolbar", this.config.getValue("toolbar"));
		bundle.putString("initWay", this.config.getValue("initWay"));
		bundle.putString("merchantId", this.config.getValue("merchantId"));
		// The config keys init_extInfo, init_extInfo1 and init_extInfo2 map to extInfo, extInfo2
		// and extInfo3.
		bundle.putString("extInfo",
				this.config.getValue("init_extInfo"));
		bundle.putString("extInfo2",
				this.config.getValue("init_extInfo1"));
		bundle.putString("extInfo3",
				this.config.getValue("init_extInfo2"));
		// putString above always adds the key, even for a null value, so this branch always runs.
		// "0" turns debug logging on, and any other value or null turns it off.
		if (bundle.containsKey("debugMode")) {
			HLog.DEBUG = "0".equals(bundle.getString("debugMode"));
		}

		ParamsVerifier.verifyParams("android.hjr.framework.ACTION_INIT",
				bundle, 20);

		// Only the callback's class is passed on, not the instance held here.
		KFMasterDistributer.getDistributerInstanceWithContext(activity).init(
				activity, bundle, this.callBack.getClass());
	}

	@Override
	public void login(Activity activity) {
		if (null == activity)
			throw new IllegalArgumentException(
					"The action [android.hjr.framework.ACTION_LOGIN] argument is null");

		// This activity replaces the one from init and is used by later pay, user center, logout,
		// order info and exit calls.
		this.activity = activity;

		Bundle bundle = new Bundle();
		bundle
				.putString("login_type", this.config.getValue("login_type"));
		bundle.putString("login_server_url",
				this.config.getValue("login_server_url"));
		bundle.putString("login_server_port",
				this.config.getValue("login_server_port"));
		bundle.putString("login_server_id",
				this.config.getValue("login_server_id"));
		// The config value must be present, since equals is called on it. "0" gives false and any
		// other text gives true.
		bundle
				.putBoolean("login_show_server", !this.config
						.getValue("login_show_server").equals("0"));
		bundle.putString("extInfo",
				this.config.getValue("login_extInfo"));
		bundle.putString("extInfo2",
				this.config.getValue("login_extInfo1"));
		bundle.putString("extInfo3",
				this.config.getValue("login_extInfo2"));
		// Unlike the other methods, login reaches the distributer through onCreate and runs no
		// parameter check.
		KFMasterDistributer.getDistributerInstanceWithContext(activity)
				.onCreate(bundle);
	}

	@Override
	public void pay(ParamsContainer container) {
		Bundle bundle = BundleConverter.toBundle(container);
		// Checked before productid is converted, so this counts the values exactly as converted
		// from the container.
		ParamsVerifier.verifyParams("android.hjr.framework.ACTION_PAY",
				bundle, 13);
		// An int product id such as 1001 is stored back as the string "1001" under the same key.
		if (bundle.containsKey("productid"))
			bundle.putString("productid",
					String.valueOf(bundle.getInt("productid")));
		// The config key payRate goes out as rate, and grade is always "1".
		bundle.putString("payWay", this.config.getValue("payWay"));
		bundle.putString("rate", this.config.getValue("payRate"));
		bundle.putString("publickey", this.config.getValue("publickey"));
		bundle.putString("privatekey", this.config.getValue("privatekey"));
		bundle.putString("notifyUri", this.config.getValue("notifyUri"));
		bundle.putString("appName", this.config.getValue("appName"));
		bundle.putString("coinname", this.config.getValue("coinname"));
		bundle.putString("grade", "1");
		bundle.putString("extInfo2",
				this.config.getValue("pay_extInfo2"));
		bundle.putString("extInfo3",
				this.config.getValue("pay_extInfo3"));
		// Unlike extInfo2 and extInfo3, this value keeps its config key name.
		bundle.putString("pay_extInfo4",
				this.config.getValue("pay_extInfo4"));
		// An int count becomes text and a missing one "0"; a text count stays, so "" meets the empty-count check.
		bundle.putString("product_num", bundle.get("product_num") instanceof String
				? bundle.getString("product_num") : String.valueOf(bundle.getInt("product_num")));
		// Uses the activity stored by init or login, not one passed in.
		KFMasterDistributer
				.getDistributerInstanceWithContext(this.activity).callPay(
						bundle);
	}

	@Override
	public void userCenter() {
		// Built only from config, with no caller parameters and no check.
		Bundle bundle = new Bundle();
		bundle.putString("extInfo",
				this.config.getValue("usercenter_extInfo"));
		bundle.putString("extInfo2",
				this.config.getValue("usercenter_extInfo2"));
		bundle.putString("extInfo3",
				this.config.getValue("usercenter_extInfo3"));
		KFMasterDistributer.getDistributerInstanceWithContext(this.activity)
				.openUserCenter(bundle);
	}

	@Override
	public void logout() {
		Bundle bundle = new Bundle();
		bundle.putString("extInfo",
				this.config.getValue("logout_extInfo"));
		bundle.putString("extInfo2",
				this.config.getValue("logout_extInfo2"));
		bundle.putString("extInfo3",
				this.config.getValue("logout_extInfo3"));

		KFMasterDistributer.getDistributerInstanceWithContext(this.activity)
				.callLogout(bundle);
	}

	@Override
	public void getOrderInfo(ParamsContainer container) {
		Bundle orderInfo = BundleConverter.toBundle(container);
		// Only the caller's values are sent; no config values are added.
		ParamsVerifier.verifyParams("android.hjr.framework.ACTION_ORDER_INFO",
				orderInfo, 1);
		KFMasterDistributer.getDistributerInstanceWithContext(this.activity)
				.callGetOrderInfo(orderInfo);
	}

	@Override
	public void exitGame(Activity activity) {
		if (null == activity)
			throw new IllegalArgumentException(
					"The action [android.hjr.framework.ACTION_EXITGAME] argument is null");
		// The distributer is looked up with the stored activity, while the activity passed in goes
		// to exitGame.
		KFMasterDistributer.getDistributerInstanceWithContext(this.activity)
				.exitGame(activity);
	}

	@Override
	public void setContext(Activity activity) {
		if (null == activity)
			throw new IllegalArgumentException(
					"The action [android.hjr.framework.ACTION_RECONTEXT] argument is null");
		// The new activity goes only to the distributer. The activity field used by the other
		// methods is left unchanged.
		KFMasterDistributer.getDistributerInstanceWithContext(activity)
				.setContext(activity);
	}

	@Override
	public String getCurrentCp() {
		// Uses the lookup that takes no context.
		return KFMasterDistributer.getDistributerInstance().getCurrentCp();
	}
}
