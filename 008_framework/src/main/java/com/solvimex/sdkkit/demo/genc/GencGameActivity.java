package com.solvimex.sdkkit.demo.genc;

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
 * Example game for the HJRSDKKitPlateformCore API (folder 008; 001, 010, 011 and 012 reuse it): it
 * does the host's part only. It starts the platform, offers a button for each call, forwards its
 * lifecycle, and shows every callback and answer it gets.
 */
public class GencGameActivity extends Activity implements HJRSDKKitPlateformCallBack {

	private HJRSDKKitPlateformCore core;
	private TextView results;
	private String userId = "guest";
	private int order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		addButton(screen, "登录", v -> core.User.login(this));
		addButton(screen, "用户中心", v -> core.User.userCenter());
		addButton(screen, "注销", v -> core.User.logout());
		addButton(screen, "用户信息", v -> show("getCurrentLoginedUserInfo " + core.Base.getCurrentLoginedUserInfo()));
		addButton(screen, "当前渠道", v -> show("getCurrentCp " + core.Base.getCurrentCp()));
		addButton(screen, "切换上下文", v -> core.Base.setContext(this));
		addButton(screen, "进入游戏", v -> core.Collections.onDatas(DataTypes.DATA_ENTER_GAME, data("role_id", "r1",
				"role_name", "勇者", "role_level", 3, "serverno", "s1", "role_server_name", "一区")));
		addButton(screen, "创建角色", v -> core.Collections.onDatas(DataTypes.DATA_CREATE_ROLE,
				data("role_id", "r1", "role_name", "勇者", "serverno", "s1", "role_server_name", "一区")));
		addButton(screen, "角色升级", v -> core.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, data("grade", 4)));
		addButton(screen, "支付上报", v -> core.Collections.onDatas(DataTypes.DATA_PAY,
				data("amount", 6, "ordernumber", "game-order-" + order, "productdesc", "60金币")));
		addButton(screen, "按钮点击", v -> core.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK,
				data("usermark", userId, "button_name", "商城")));
		addButton(screen, "推送上报", v -> core.Collections.onDatas(DataTypes.DATA_PUSH_RECORD,
				data("openid", userId, "pushtoken", "game-token", "pushtype", "getui")));
		addButton(screen, "支付", v -> core.Pay.pay(data("productid", "gold60", "productName", "60金币", "product_num", "1",
				"amount", 6, "appOrderId", "game-order-" + (++order), "extInfo", "ext")));
		addButton(screen, "查询订单", v -> core.Pay.getOrderInfo(data("appOrderId", "game-order-" + order)));
		addButton(screen, "推送", v -> core.Push.startWork(this));
		addButton(screen, "推送标签", v -> core.Push.setTags("vip,cn"));
		addButton(screen, "开始录制", v -> core.Record.startRecord());
		addButton(screen, "暂停录制", v -> core.Record.pauseRecord());
		addButton(screen, "继续录制", v -> core.Record.resumeRecord());
		addButton(screen, "停止录制", v -> core.Record.stopRecord());
		addButton(screen, "回放视频", v -> core.Record.playBackVideo());
		addButton(screen, "分享视频", v -> core.Record.shareVideo());
		addButton(screen, "视频中心", v -> core.Record.videoCenter());
		addButton(screen, "删除视频", v -> core.Record.deleteVideo());
		addButton(screen, "分享", v -> core.Share.share(data("title", "示例游戏", "content", "一起来玩")));
		addButton(screen, "退出", v -> core.Base.exitGame(this));
		results = new TextView(this);
		screen.addView(results);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(screen);
		setContentView(scroll);

		core = HJRSDKKitPlateformCore.initHJRPlateform(this, this);
	}

	/** A ParamsContainer of key, value pairs. */
	private static ParamsContainer data(Object... pairs) {
		ParamsContainer container = new ParamsContainer();
		for (int i = 0; i < pairs.length; i += 2) {
			container.put((String) pairs[i], pairs[i + 1]);
		}
		return container;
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
		if (retStatus == STATUS_SUCCESS) {
			userId = loginUserId;
		}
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
