/*
 * Runs a bare host for SDKKitCore. onCreate builds a column of buttons, each sending one request
 * with its own Bundle and this activity as the callback, and then inits the core. Every result,
 * success or error, becomes one text line through show: it is logged and appended to the results
 * view, which tests read back through results(). The order id written by the last pay is kept so
 * the order query asks about it, and each lifecycle step is forwarded to the core after the
 * platform's own handling.
 */
package com.solvimex.sdkkit.demo.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.core.SDKKitCore;

/**
 * Example game for the channel core alone (folder 005): it does the host's part only. It inits the
 * SDK, offers a button for each call, forwards its lifecycle, and shows every callback it gets.
 */
public class ChannelGameActivity extends Activity implements ISDKKitCallBack {

	private TextView results;
	/**
	 * The appOrderId of the most recent pay request; it is empty until the first pay, and the
	 * order query sends it as it stands.
	 */
	private String order = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		addButton(screen, "登录", v -> SDKKitCore.getInstance().login(new Bundle(), this));
		addButton(screen, "支付", v -> SDKKitCore.getInstance().pay(payBundle("1"), this));
		// This sends an order with an empty product_num, but payBundle still replaces order, so a
		// query after it asks about this new id rather than the earlier paid one.
		addButton(screen, "空数量支付", v -> SDKKitCore.getInstance().pay(payBundle(""), this));
		addButton(screen, "查询订单", v -> {
			Bundle bundle = new Bundle();
			bundle.putString("appOrderId", order);
			SDKKitCore.getInstance().getOrderInfo(bundle, this);
		});
		addButton(screen, "用户中心", v -> SDKKitCore.getInstance().userCenter(new Bundle(), this));
		addButton(screen, "注销", v -> SDKKitCore.getInstance().logout(new Bundle(), this));
		addButton(screen, "退出", v -> SDKKitCore.getInstance().exitGame(this, this));
		// The results view exists before init is called, so any callback that arrives after init
		// has somewhere to be appended.
		results = new TextView(this);
		screen.addView(results);
		setContentView(screen);

		Bundle init = new Bundle();
		init.putString("screen_oriention", "0");
		SDKKitCore.getInstance().init(this, init, this);
	}

	private Bundle payBundle(String count) {
		Bundle bundle = new Bundle();
		bundle.putString("productid", "gold60");
		bundle.putString("productName", "60金币");
		bundle.putString("product_num", count);
		// Each pay makes a fresh id of "game-" plus the current time in milliseconds and records
		// it in order before the bundle is sent.
		order = "game-" + System.currentTimeMillis();
		bundle.putString("appOrderId", order);
		bundle.putString("serviceid", "s1");
		bundle.putString("extInfo", "ext");
		bundle.putString("notifyUri", "http://game.example/notify");
		bundle.putInt("amount", 6);
		return bundle;
	}

	private void addButton(LinearLayout screen, String label, View.OnClickListener action) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(action);
		screen.addView(button);
	}

	@Override
	public void onResponse(SDKKitResponse resp, int callbackCode) {
		show("onResponse", resp, callbackCode);
	}

	@Override
	public void onError(SDKKitResponse resp, int errorCode) {
		show("onError", resp, errorCode);
	}

	/**
	 * Builds one line from the kind, the callback code and the head status and message, then adds
	 * the head code, login fields and pay order only when present; the order field comes last, so
	 * a reader can take everything after "order=" as the id.
	 */
	private void show(String kind, SDKKitResponse resp, int code) {
		StringBuilder line = new StringBuilder(kind + " code=" + code + " status=" + resp.getHead().getStatus()
				+ " msg=" + resp.getHead().getErrorMsg());
		if (resp.getHead().getCode() != null) {
			line.append(" head.code=").append(resp.getHead().getCode());
		}
		ResponseBody body = resp.getBody();
		// The login fields are appended together, keyed on the user id being non-null.
		if (body != null && body.getLoginUserId() != null) {
			line.append(" uid=").append(body.getLoginUserId()).append(" token=").append(body.getLoginAuthToken())
					.append(" openid=").append(body.getOpenId()).append(" name=").append(body.getLoginUserName());
		}
		if (body != null && body.getPayKitOrderId() != null) {
			line.append(" order=").append(body.getPayKitOrderId());
		}
		Log.i("Game", line.toString());
		results.append(line + "\n");
	}

	public CharSequence results() {
		return results.getText();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKKitCore.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKKitCore.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKKitCore.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKKitCore.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKKitCore.getInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKKitCore.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SDKKitCore.getInstance().onSaveInstanceState(outState, this);
	}
}
