/*
 * Runs a demo screen for the SDK. onCreate adds one button per SDK call, then gets the plug-in
 * engine with this Activity as host and result callback, and starts it with init. Statistics
 * buttons report through the collections singleton rather than the engine. Each lifecycle override
 * calls super first, then forwards the same event to the SDK's lifecycle object.
 */
package com.platform.sdkkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.demo.CallbackGameActivity;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.IPlatformLifeCycle;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformBase;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformCollectionsImpl;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformLifeCycleImpl;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;

/**
 * Example game of folder 003, the Activity the SDK's launcher (SDKLauncher) opens. It does the
 * host's part only: starts the SDK's plug-in engine, offers a button for each call, forwards its
 * lifecycle, and shows every callback it gets.
 */
public class SDKLauncherActivity extends CallbackGameActivity {

	/**
	 * Set at the end of onCreate; the button lambdas read it only when clicked, so they can be
	 * registered before it exists.
	 */
	private PlatformBaseWrapper sdk;
	private final IPlatformLifeCycle lifeCycle = new PlatformLifeCycleImpl();
	/**
	 * Number of the last paid order. pay increments it first, so the first order is game-order-1,
	 * while the query and pay statistics reuse the current value (game-order-0 before any pay).
	 */
	private int order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addButton("登录", v -> sdk.openLogin(this));
		addButton("支付", v -> pay(1));
		// Same order with product_num as an empty String instead of 1, to see how the pay plug-in
		// answers a missing quantity.
		addButton("空数量支付", v -> pay(""));
		addButton("查询订单", v -> sdk.invokeWithBundle("getOrderInfo", bundle("appOrderId", "game-order-" + order)));
		addButton("用户中心", v -> sdk.openUserCenter());
		addButton("切换帐号", v -> sdk.invokeWithBundle("switchAccount", new Bundle()));
		addButton("注销", v -> sdk.logout());
		addButton("退出", v -> sdk.invokeWithActivity("exitGame", this));
		addButton("设置上下文", v -> sdk.invokeWithObject("setContext", this));
		addButton("推送", v -> sdk.startPush(this));
		addButton("推送标签", v -> sdk.setPushTags("{\"tags\":[\"vip\"]}"));
		addButton("分享", v -> sdk.share(params("title", "示例游戏", "content", "来玩")));
		addButton("进入游戏", v -> data(DataTypes.DATA_ENTER_GAME, "role_id", "r1", "role_name", "勇者",
				"role_level", 1, "serverno", "s1", "role_server_name", "一区", "role_createtime", "1700000000",
				"role_upgradetime", "1700000000"));
		addButton("创建角色", v -> data(DataTypes.DATA_CREATE_ROLE, "role_id", "r1", "role_name", "勇者",
				"serverno", "s1", "role_server_name", "一区"));
		addButton("角色升级", v -> data(DataTypes.DATA_ROLE_UPGRADE, "role_level", "2",
				"role_createtime", "1700000000", "role_upgradetime", "1700003600"));
		addButton("充值统计", v -> data(DataTypes.DATA_PAY, "amount", 6, "ordernumber", "game-order-" + order,
				"productdesc", "60元宝"));
		addButton("按钮点击", v -> data(DataTypes.DATA_BUTTON_CLICK, "button_id", "shop", "button_name", "商城"));

		// Passes this twice: as the Activity the plug-ins run on and as the callback.
		sdk = PlatformBase.getInstance(this, this);
		sdk.init();
	}

	private void pay(Object productNum) {
		// Each call sends a new order id; with order at 2, the id sent is game-order-3.
		sdk.pay(params("productid", 60, "productName", "60元宝", "amount", 6, "product_num", productNum,
				"appOrderId", "game-order-" + (++order), "extInfo", "ext"));
	}

	/**
	 * Reads pairs as key, value, key, value; each key must be a String, and an odd count throws
	 * ArrayIndexOutOfBoundsException at the last key.
	 */
	private static ParamsContainer params(Object... pairs) {
		ParamsContainer params = new ParamsContainer();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		return params;
	}

	private static Bundle bundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	/**
	 * Role and pay statistics skip sdk and go to PlatformCollectionsImpl's singleton.
	 */
	private static void data(DataTypes type, Object... pairs) {
		PlatformCollectionsImpl.getInstance().onDatas(type, params(pairs));
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifeCycle.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifeCycle.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		lifeCycle.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifeCycle.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		lifeCycle.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		lifeCycle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		lifeCycle.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		lifeCycle.onActivityResult(requestCode, resultCode, data);
	}
}
