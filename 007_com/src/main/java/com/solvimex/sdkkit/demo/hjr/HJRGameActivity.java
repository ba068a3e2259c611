package com.solvimex.sdkkit.demo.hjr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

/**
 * Example game for the HJR API (folder 007): it does the host's part only. It creates the platform
 * core, inits it, offers a button for each Business and Collections call, forwards its lifecycle to
 * LifeCycle, and shows every callback it gets.
 */
public class HJRGameActivity extends Activity implements HJRSDKKitPlateformCallBack {

	private HJRSDKKitPlateformCore core;
	private TextView results;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		core = HJRSDKKitPlateformCore.initHJRPlateform(this);
		addButton(screen, "登录", v -> core.Business.login(this));
		addButton(screen, "支付", v -> core.Business.pay(payParams("1")));
		addButton(screen, "空数量支付", v -> core.Business.pay(payParams("")));
		addButton(screen, "查询订单", v -> core.Business.getOrderInfo(params("appOrderId", orderId)));
		addButton(screen, "用户中心", v -> core.Business.userCenter());
		addButton(screen, "注销", v -> core.Business.logout());
		addButton(screen, "退出", v -> core.Business.exitGame(this));
		addButton(screen, "续接上下文", v -> core.Business.setContext(this));
		addButton(screen, "用户信息", v -> show("user=" + core.Business.getCurrentLoginedUserInfo()
				+ " cp=" + core.Business.getCurrentCp()));
		addButton(screen, "进入游戏", v -> {
			ParamsContainer role = params("role_id", "r1", "role_name", "剑客", "serverno", "s1",
					"role_server_name", "一区");
			role.put("role_level", 12);
			core.Collections.onDatas(DataTypes.DATA_ENTER_GAME, role);
		});
		addButton(screen, "创建角色", v -> core.Collections.onDatas(DataTypes.DATA_CREATE_ROLE,
				params("role_id", "r1", "role_name", "剑客")));
		addButton(screen, "角色升级", v -> {
			ParamsContainer upgrade = new ParamsContainer();
			upgrade.put("grade", 13);
			core.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, upgrade);
		});
		addButton(screen, "充值上报", v -> core.Collections.onDatas(DataTypes.DATA_PAY,
				params("amount", "6", "role_id", "r1")));
		addButton(screen, "按钮点击", v -> core.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK,
				params("button_id", "shop", "button_name", "商城")));
		results = new TextView(this);
		screen.addView(results);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(screen);
		setContentView(scroll);

		core.Business.init(this);
	}

	private ParamsContainer payParams(String count) {
		orderId = "game-order-" + System.nanoTime();
		ParamsContainer params = params("productid", "gold60", "productName", "60金币", "productDesc", "60枚金币",
				"product_num", count, "appOrderId", orderId, "extInfo", "ext");
		params.put("amount", 6);
		return params;
	}

	private static ParamsContainer params(String... keysAndValues) {
		ParamsContainer params = new ParamsContainer();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	private void addButton(LinearLayout screen, String label, View.OnClickListener action) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(action);
		screen.addView(button);
	}

	private void show(String line) {
		Log.i("Game", line);
		results.append(line + "\n");
	}

	public CharSequence results() {
		return results.getText();
	}

	@Override
	public void initCallBack(int retStatus, String retMessage) {
		show("initCallBack status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void loginCallBack(String loginUserId, String loginUserName, String loginOpenId, String loginAuthToken,
			boolean switchUserFlag, int retStatus, String retMessage) {
		show("loginCallBack status=" + retStatus + " msg=" + retMessage + " uid=" + loginUserId + " name="
				+ loginUserName + " openid=" + loginOpenId + " token=" + loginAuthToken + " switch=" + switchUserFlag);
	}

	@Override
	public void logoutCallBack(int retStatus, String retMessage) {
		show("logoutCallBack status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void payCallBack(String payKitOrderId, int retStatus, String retMessage) {
		show("payCallBack status=" + retStatus + " msg=" + retMessage + " order=" + payKitOrderId);
	}

	@Override
	public void getOrderResultCallBack(String orderStatus, int retStatus, String retMessage) {
		show("getOrderResultCallBack status=" + retStatus + " msg=" + retMessage + " orderStatus=" + orderStatus);
	}

	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		show("exitGameCallBack status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void pushReceiveCallBack(int retStatus, String retMessage) {
		show("pushReceiveCallBack status=" + retStatus + " msg=" + retMessage);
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
