/*
 * The core is created before any button. Each button lambda reads core only when tapped, and init
 * runs after all buttons are added. The pay buttons store the order id they generate, which the
 * order-query button later sends. Each lifecycle override calls super first, then the matching
 * core.LifeCycle method.
 */
package com.solvimex.sdkkit.demo.hjr;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.demo.CallbackGameActivity;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;

/**
 * Example game for the HJR API (folder 007): it does the host's part only. It creates the platform
 * core, inits it, offers a button for each Business and Collections call, forwards its lifecycle to
 * LifeCycle, and shows every callback it gets.
 */
public class HJRGameActivity extends CallbackGameActivity {

	private HJRSDKKitPlateformCore core;
	/**
	 * appOrderId of the latest pay request. It is null until a pay button is tapped, and the order
	 * query sends it as it is.
	 */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		core = HJRSDKKitPlateformCore.initHJRPlateform(this);
		addButton("登录", v -> core.Business.login(this));
		addButton("支付", v -> core.Business.pay(payParams("1")));
		// Same request with an empty product_num, to get the SDK's empty-count refusal.
		addButton("空数量支付", v -> core.Business.pay(payParams("")));
		addButton("查询订单", v -> core.Business.getOrderInfo(params("appOrderId", orderId)));
		addButton("用户中心", v -> core.Business.userCenter());
		addButton("注销", v -> core.Business.logout());
		addButton("退出", v -> core.Business.exitGame(this));
		addButton("续接上下文", v -> core.Business.setContext(this));
		addButton("用户信息", v -> show("user=" + core.Business.getCurrentLoginedUserInfo()
				+ " cp=" + core.Business.getCurrentCp()));
		addButton("进入游戏", v -> {
			ParamsContainer role = params("role_id", "r1", "role_name", "剑客", "serverno", "s1",
					"role_server_name", "一区");
			// role_level goes in through put as an int, unlike the string fields set by params.
			role.put("role_level", 12);
			core.Collections.onDatas(DataTypes.DATA_ENTER_GAME, role);
		});
		addButton("创建角色", v -> core.Collections.onDatas(DataTypes.DATA_CREATE_ROLE,
				params("role_id", "r1", "role_name", "剑客")));
		addButton("角色升级", v -> {
			ParamsContainer upgrade = new ParamsContainer();
			upgrade.put("grade", 13);
			core.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, upgrade);
		});
		addButton("充值上报", v -> core.Collections.onDatas(DataTypes.DATA_PAY,
				params("amount", "6", "role_id", "r1")));
		addButton("按钮点击", v -> core.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK,
				params("button_id", "shop", "button_name", "商城")));

		core.Business.init(this);
	}

	private ParamsContainer payParams(String count) {
		// System.nanoTime makes each request's order id distinct within a run. The id is replaced
		// even when the count is empty.
		orderId = "game-order-" + System.nanoTime();
		ParamsContainer params = params("productid", "gold60", "productName", "60金币", "productDesc", "60枚金币",
				"product_num", count, "appOrderId", orderId, "extInfo", "ext");
		// amount is the int 6 set through put, while every other field is a string.
		params.put("amount", 6);
		return params;
	}

	private static ParamsContainer params(String... keysAndValues) {
		ParamsContainer params = new ParamsContainer();
		// Reads the arguments as key, value pairs. An odd count, such as params("a", "1", "b"),
		// throws ArrayIndexOutOfBoundsException at i + 1.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	@Override
	protected void onResume() {
		super.onResume();
		core.LifeCycle.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		core.LifeCycle.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		core.LifeCycle.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		core.LifeCycle.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		core.LifeCycle.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		core.LifeCycle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		core.LifeCycle.onSaveInstanceState(outState);
	}
}
