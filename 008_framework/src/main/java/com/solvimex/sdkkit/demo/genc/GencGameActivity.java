/*
 * Builds one button per platform call in onCreate and creates the core only afterwards. Each
 * lambda reads the core field at click time, so a click must not come before onCreate ends, and
 * each lifecycle forward relies on onCreate having run. A successful login sets userId, which the
 * button click and push reports send. The order counter links pay, the order query and the pay
 * report.
 */
package com.solvimex.sdkkit.demo.genc;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.demo.CallbackGameActivity;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.util.RequestParamUtil;

/**
 * Example game for the HJRSDKKitPlateformCore API (folder 008; 001, 010, 011 and 012 reuse it): it
 * does the host's part only. It starts the platform, offers a button for each call, forwards its
 * lifecycle, and shows every callback and answer it gets.
 */
public class GencGameActivity extends CallbackGameActivity {

	private HJRSDKKitPlateformCore core;
	/**
	 * Stays "guest" until a successful login, and is sent as usermark and openid.
	 */
	private String userId = "guest";
	/**
	 * Pay increments it before use, so the first pay uses game-order-1 and a later query asks for
	 * that same id. The pay report reads it without incrementing, so before any pay it sends
	 * game-order-0.
	 */
	private int order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addButton("登录", v -> core.User.login(this));
		addButton("用户中心", v -> core.User.userCenter());
		addButton("注销", v -> core.User.logout());
		addButton("用户信息", v -> show("getCurrentLoginedUserInfo " + core.Base.getCurrentLoginedUserInfo()));
		addButton("当前渠道", v -> show("getCurrentCp " + core.Base.getCurrentCp()));
		addButton("切换上下文", v -> core.Base.setContext(this));
		addButton("进入游戏", v -> core.Collections.onDatas(DataTypes.DATA_ENTER_GAME, roleTimes(data("role_id", "r1",
				"role_name", "勇者", "role_level", 3, "serverno", "s1", "role_server_name", "一区"))));
		addButton("创建角色", v -> core.Collections.onDatas(DataTypes.DATA_CREATE_ROLE,
				data("role_id", "r1", "role_name", "勇者", "serverno", "s1", "role_server_name", "一区")));
		// The key this build's upgrade report reads the level from: grade (008, 010) unless the manifest names another.
		String levelKey = RequestParamUtil.metaData(this).getString("GAME_UPGRADE_LEVEL_KEY", "grade");
		// The level key is read once in onCreate and captured by the lambda.
		addButton("角色升级", v -> core.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, roleTimes(data(levelKey, 4))));
		addButton("支付上报", v -> core.Collections.onDatas(DataTypes.DATA_PAY,
				data("amount", 6, "ordernumber", "game-order-" + order, "productdesc", "60金币")));
		addButton("按钮点击", v -> core.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK,
				data("usermark", userId, "button_name", "商城")));
		addButton("推送上报", v -> core.Collections.onDatas(DataTypes.DATA_PUSH_RECORD,
				data("openid", userId, "pushtoken", "game-token", "pushtype", "getui")));
		addButton("支付", v -> core.Pay.pay(data("productid", "gold60", "productName", "60金币", "product_num", "1",
				"amount", 6, "appOrderId", "game-order-" + (++order), "extInfo", "ext")));
		addButton("查询订单", v -> core.Pay.getOrderInfo(data("appOrderId", "game-order-" + order)));
		addButton("推送", v -> core.Push.startWork(this));
		addButton("推送标签", v -> core.Push.setTags("vip,cn"));
		addButton("开始录制", v -> core.Record.startRecord());
		addButton("暂停录制", v -> core.Record.pauseRecord());
		addButton("继续录制", v -> core.Record.resumeRecord());
		addButton("停止录制", v -> core.Record.stopRecord());
		addButton("回放视频", v -> core.Record.playBackVideo());
		addButton("分享视频", v -> core.Record.shareVideo());
		addButton("视频中心", v -> core.Record.videoCenter());
		addButton("删除视频", v -> core.Record.deleteVideo());
		addButton("分享", v -> core.Share.share(data("title", "示例游戏", "content", "一起来玩")));
		addButton("退出", v -> core.Base.exitGame(this));

		// The activity passes itself in both places.
		core = HJRSDKKitPlateformCore.initHJRPlateform(this, this);
	}

	/** Adds the role's creation and upgrade times where this build's reports require them (manifest GAME_ROLE_TIMES: 001, 011). */
	private ParamsContainer roleTimes(ParamsContainer container) {
		// When the flag is absent or false, no times are added.
		if (RequestParamUtil.metaData(this).getBoolean("GAME_ROLE_TIMES")) {
			// Fixed times, with the upgrade 3600 seconds (one hour) after creation.
			container.put("role_createtime", "1700000000");
			container.put("role_upgradetime", "1700003600");
		}
		return container;
	}

	/** A ParamsContainer of key, value pairs. */
	private static ParamsContainer data(Object... pairs) {
		ParamsContainer container = new ParamsContainer();
		// Keys must be Strings at the even indexes, and the count must be even. data("a", 1, "b")
		// throws at i = 2, where index 3 does not exist.
		for (int i = 0; i < pairs.length; i += 2) {
			container.put((String) pairs[i], pairs[i + 1]);
		}
		return container;
	}

	@Override
	public void loginCallBack(String loginUserId, String loginUserName, String loginOpenId, String loginAuthToken,
			boolean switchUserFlag, int retStatus, String retMessage) {
		// Only a success changes userId; a failed login keeps the previous id.
		if (retStatus == STATUS_SUCCESS) {
			userId = loginUserId;
		}
		super.loginCallBack(loginUserId, loginUserName, loginOpenId, loginAuthToken, switchUserFlag, retStatus, retMessage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each forward runs after super, so the base activity handles the event before the
		// platform does.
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
