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
	 * config is set only in init. login, pay, userCenter and logout read it, so init must run
	 * first.
	 */
	protected PlatformBusinessImpl(HJRSDKKitPlateformCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void init(Activity activity) {
		if (null == activity)
			throw new IllegalArgumentException(
					"The action [android.hjr.framework.ACTION_INIT] argument is null");

		this.config = PropertiesConfig.getInstance(activity);
		this.activity = activity;
		Bundle challengeData = new Bundle();
		String[] initAmount;
		// The value is split on a literal '|'. For example, "6|30|98" becomes ["6","30","98"]. A
		// missing or empty value stores a null array.
		String src = this.config.getValue("initAmount");
		if (src == null || src.length() == 0) {
			initAmount = null;
		} else {
			initAmount = src.split("\\|");
		}

		challengeData.putStringArray("initAmount", initAmount);
		challengeData.putString("appId", this.config.getValue("appId"));
		challengeData.putString("appKey", this.config.getValue("appKey"));
		challengeData.putString("appSecret", this.config.getValue("appSecret"));
		challengeData.putString("channelId", this.config.getValue("channelId"));
		challengeData.putString("debugMode", this.config.getValue("debugMode"));
		challengeData.putString("gameId", this.config.getValue("gameId"));
		challengeData.putString("gameName", this.config.getValue("gameName"));
		challengeData.putString("gameType", this.config.getValue("gameType"));
		challengeData.putString("packageId", this.config.getValue("packageId"));
		challengeData.putString("privateKeyTool",
				this.config.getValue("privateKeyTool"));
		challengeData.putString("publicKeyChannel",
				this.config.getValue("publicKeyChannel"));
		challengeData
				.putString("screen_oriention", this.config.getValue("screen_oriention"));
		challengeData.putString("serverId", this.config.getValue("serverId"));
		challengeData.putString("toolbar", this.config.getValue("toolbar"));
		challengeData.putString("initWay", this.config.getValue("initWay"));
		challengeData.putString("merchantId", this.config.getValue("merchantId"));
		challengeData.putString("extInfo",
				this.config.getValue("init_extInfo"));
		challengeData.putString("extInfo2",
				this.config.getValue("init_extInfo1"));
		challengeData.putString("extInfo3",
				this.config.getValue("init_extInfo2"));
		// The key was put above, so this check passes even when the value is null. DEBUG becomes
		// true only for the exact string "0".
		if (challengeData.containsKey("debugMode")) {
			HLog.DEBUG = "0".equals(challengeData.getString("debugMode"));
		}

		ParamsVerifier.verifyParams("android.hjr.framework.ACTION_INIT",
				challengeData, 20);

		// Passes the callback's class, not the callback instance.
		KFMasterDistributer.getDistributerInstanceWithContext(activity).init(
				activity, challengeData, this.callBack.getClass());
	}

	@Override
	public void login(Activity activity) {
		if (null == activity)
			throw new IllegalArgumentException(
					"The action [android.hjr.framework.ACTION_LOGIN] argument is null");

		this.activity = activity;

		Bundle challengeData = new Bundle();
		challengeData
				.putString("login_type", this.config.getValue("login_type"));
		challengeData.putString("login_server_url",
				this.config.getValue("login_server_url"));
		challengeData.putString("login_server_port",
				this.config.getValue("login_server_port"));
		challengeData.putString("login_server_id",
				this.config.getValue("login_server_id"));
		// Any value other than "0" turns the server list on. The entry must exist, since equals is
		// called on it.
		challengeData
				.putBoolean("login_show_server", !this.config
						.getValue("login_show_server").equals("0"));
		challengeData.putString("extInfo",
				this.config.getValue("login_extInfo"));
		challengeData.putString("extInfo2",
				this.config.getValue("login_extInfo1"));
		challengeData.putString("extInfo3",
				this.config.getValue("login_extInfo2"));
		KFMasterDistributer.getDistributerInstanceWithContext(activity)
				.onCreate(challengeData);
	}

	@Override
	public void pay(ParamsContainer container) {
		Bundle challengeData = BundleConverter.toBundle(container);
		// Checked before productid is converted, so this counts the values exactly as converted
		// from the container.
		ParamsVerifier.verifyParams("android.hjr.framework.ACTION_PAY",
				challengeData, 13);
		// An int productid becomes text, for example 1001 becomes "1001". Bundle.getInt gives 0
		// when the value is not an int.
		if (challengeData.containsKey("productid"))
			challengeData.putString("productid",
					String.valueOf(challengeData.getInt("productid")));
		challengeData.putString("payWay", this.config.getValue("payWay"));
		challengeData.putString("rate", this.config.getValue("payRate"));
		challengeData.putString("publickey", this.config.getValue("publickey"));
		challengeData.putString("privatekey", this.config.getValue("privatekey"));
		challengeData.putString("notifyUri", this.config.getValue("notifyUri"));
		challengeData.putString("appName", this.config.getValue("appName"));
		challengeData.putString("coinname", this.config.getValue("coinname"));
		challengeData.putString("grade", "1");
		challengeData.putString("extInfo2",
				this.config.getValue("pay_extInfo2"));
		challengeData.putString("extInfo3",
				this.config.getValue("pay_extInfo3"));
		challengeData.putString("pay_extInfo4",
				this.config.getValue("pay_extInfo4"));
		// An int count becomes text and a missing one "0"; a text count stays, so "" meets the empty-count check.
		challengeData.putString("product_num", challengeData.get("product_num") instanceof String
				? challengeData.getString("product_num") : String.valueOf(challengeData.getInt("product_num")));
		// Uses the activity saved by init or login; pay takes none of its own.
		KFMasterDistributer
				.getDistributerInstanceWithContext(this.activity).callPay(
						challengeData);
	}

	@Override
	public void userCenter() {
		Bundle challengeData = new Bundle();
		challengeData.putString("extInfo",
				this.config.getValue("usercenter_extInfo"));
		challengeData.putString("extInfo2",
				this.config.getValue("usercenter_extInfo2"));
		challengeData.putString("extInfo3",
				this.config.getValue("usercenter_extInfo3"));
		KFMasterDistributer.getDistributerInstanceWithContext(this.activity)
				.openUserCenter(challengeData);
	}

	@Override
	public void logout() {
		Bundle challengeData = new Bundle();
		challengeData.putString("extInfo",
				this.config.getValue("logout_extInfo"));
		challengeData.putString("extInfo2",
				this.config.getValue("logout_extInfo2"));
		challengeData.putString("extInfo3",
				this.config.getValue("logout_extInfo3"));

		KFMasterDistributer.getDistributerInstanceWithContext(this.activity)
				.callLogout(challengeData);
	}

	@Override
	public void getOrderInfo(ParamsContainer container) {
		Bundle orderInfo = BundleConverter.toBundle(container);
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
		// The distributer is looked up with the saved activity, while exit gets the argument.
		KFMasterDistributer.getDistributerInstanceWithContext(this.activity)
				.exitGame(activity);
	}

	@Override
	public void setContext(Activity activity) {
		if (null == activity)
			throw new IllegalArgumentException(
					"The action [android.hjr.framework.ACTION_RECONTEXT] argument is null");
		// Does not change the activity stored in this class.
		KFMasterDistributer.getDistributerInstanceWithContext(activity)
				.setContext(activity);
	}

	@Override
	public String getCurrentCp() {
		return KFMasterDistributer.getDistributerInstance().getCurrentCp();
	}
}
