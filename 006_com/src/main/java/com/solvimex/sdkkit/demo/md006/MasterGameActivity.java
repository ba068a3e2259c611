package com.solvimex.sdkkit.demo.md006;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.sdkkit.framework.mw.distributer.MasterDistributer;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

/**
 * Example game for folder 006: it does the host's part only. It drives MasterDistributer (init with
 * its own class as the callback class, a button for each call, its lifecycle) and shows every
 * callback it gets.
 */
public class MasterGameActivity extends Activity implements HJRSDKKitPlateformCallBack {

	private TextView results;
	private int order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		addButton(screen, "登录", v -> sdk().login(new Bundle()));
		addButton(screen, "支付", v -> sdk().pay(payBundle("1")));
		addButton(screen, "空数量支付", v -> sdk().pay(payBundle("")));
		addButton(screen, "查询订单", v -> {
			Bundle bundle = new Bundle();
			bundle.putString("appOrderId", "game-order-" + order);
			sdk().getOrderInfo(bundle);
		});
		addButton(screen, "用户中心", v -> sdk().userCenter(new Bundle()));
		addButton(screen, "注销", v -> sdk().logout(new Bundle()));
		addButton(screen, "数据上报", v -> report());
		addButton(screen, "退出", v -> sdk().exitGame(this));
		results = new TextView(this);
		screen.addView(results);
		setContentView(screen);

		Bundle init = new Bundle();
		init.putString("screen_oriention", "0");
		MasterDistributer.getInstance(this).init(this, init, getClass());
		sdk().setContext(this);
	}

	private static MasterDistributer sdk() {
		return MasterDistributer.getInstance();
	}

	private Bundle payBundle(String count) {
		Bundle bundle = new Bundle();
		bundle.putString("productid", "gold60");
		bundle.putString("product_num", count);
		bundle.putString("appOrderId", "game-order-" + (++order));
		bundle.putString("serviceid", "s1");
		bundle.putString("extInfo", "ext");
		bundle.putString("notifyUri", "http://game.example/notify");
		bundle.putInt("amount", 6);
		return bundle;
	}

	/** The statistics calls, each with its own data; the SDK marks the usermark with the channel cp. */
	private void report() {
		Bundle login = statistics();
		sdk().onLogin(login);
		sdk().onCreateRole(statistics());
		sdk().onUpgrade(statistics());
		sdk().onPay(statistics());
		sdk().onButtonClick(statistics());
		sdk().onServerRoleInfo(statistics());
		show("statistics usermark=" + login.getString("usermark"));
	}

	private static Bundle statistics() {
		Bundle data = new Bundle();
		data.putString("usermark", "player1");
		data.putString("roleId", "r1");
		return data;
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
		show("init status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void loginCallBack(String loginUserId, String loginUserName, String loginOpenId, String loginAuthToken,
			boolean switchUserFlag, int retStatus, String retMessage) {
		show("login status=" + retStatus + " msg=" + retMessage + " uid=" + loginUserId + " name=" + loginUserName
				+ " openid=" + loginOpenId + " token=" + loginAuthToken);
	}

	@Override
	public void logoutCallBack(int retStatus, String retMessage) {
		show("logout status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void payCallBack(String payKitOrderId, int retStatus, String retMessage) {
		show("pay status=" + retStatus + " msg=" + retMessage + " order=" + payKitOrderId);
	}

	@Override
	public void getOrderResultCallBack(String orderStatus, int retStatus, String retMessage) {
		show("orderResult status=" + retStatus + " msg=" + retMessage + " orderStatus=" + orderStatus);
	}

	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		show("exit status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	public void pushReceiveCallBack(int retStatus, String retMessage) {
		show("push status=" + retStatus + " msg=" + retMessage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdk().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sdk().onSaveInstanceState(outState);
	}
}
