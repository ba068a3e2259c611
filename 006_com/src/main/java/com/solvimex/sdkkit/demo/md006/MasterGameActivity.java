/*
 * Exercises MasterDistributer from a game activity. onCreate adds one button per call, then inits
 * the distributer with this activity's own class as the callback class and hands it the context.
 * Pay and query share an order counter, the report button sends each statistics hook with a fresh
 * bundle, and every lifecycle step is forwarded after the platform's own handling.
 */
package com.solvimex.sdkkit.demo.md006;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.demo.CallbackGameActivity;
import com.solvimex.sdkkit.framework.mw.distributer.MasterDistributer;

/**
 * Example game for folder 006: it does the host's part only. It drives MasterDistributer (init with
 * its own class as the callback class, a button for each call, its lifecycle) and shows every
 * callback it gets.
 */
public class MasterGameActivity extends CallbackGameActivity {

	/**
	 * Number of the last pay request; it is 0 before any pay, so a query before paying asks for
	 * "game-order-0".
	 */
	private int order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addButton("登录", v -> sdk().login(new Bundle()));
		addButton("支付", v -> sdk().pay(payBundle("1")));
		// The empty-count pay still advances order, so a later query asks for its id.
		addButton("空数量支付", v -> sdk().pay(payBundle("")));
		addButton("查询订单", v -> {
			Bundle bundle = new Bundle();
			bundle.putString("appOrderId", "game-order-" + order);
			sdk().getOrderInfo(bundle);
		});
		addButton("用户中心", v -> sdk().userCenter(new Bundle()));
		addButton("注销", v -> sdk().logout(new Bundle()));
		addButton("数据上报", v -> report());
		addButton("退出", v -> sdk().exitGame(this));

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
		// Pre-increment: the first pay sends "game-order-1" and the second "game-order-2", and the
		// query button then asks for the latest.
		bundle.putString("appOrderId", "game-order-" + (++order));
		bundle.putString("serviceid", "s1");
		bundle.putString("extInfo", "ext");
		bundle.putString("notifyUri", "http://game.example/notify");
		bundle.putInt("amount", 6);
		return bundle;
	}

	/** The statistics calls, each with its own data; the SDK marks the usermark with the channel cp. */
	private void report() {
		// The login bundle is kept so its usermark can be shown after onLogin has run on it.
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
		// Each call gets a new bundle, so whatever one hook writes into it is not seen by the
		// next.
		Bundle data = new Bundle();
		data.putString("usermark", "player1");
		data.putString("roleId", "r1");
		return data;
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
