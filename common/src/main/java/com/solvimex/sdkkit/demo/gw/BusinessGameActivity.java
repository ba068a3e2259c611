package com.solvimex.sdkkit.demo.gw;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.IHJRGWPlateformBusiness;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

/**
 * Example game for the IHJRGWPlateformBusiness API (the host's part only): it inits the SDK, offers a button for
 * each call and shows every callback it gets. A folder's subclass supplies its business object.
 */
public abstract class BusinessGameActivity extends Activity implements HJRSDKKitPlateformCallBack {

	protected IHJRGWPlateformBusiness business;
	private LinearLayout screen;
	private TextView results;
	/** Numbers the game's orders, so their ids stay unique while the process runs. */
	private static int order;

	/**
	 * The folder's business object, reporting to this activity.
	 */
	protected abstract IHJRGWPlateformBusiness createBusiness();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		addButton("登录", v -> business.login(this));
		addButton("支付", v -> business.pay(payParams(1)));
		addButton("空数量支付", v -> business.pay(payParams("")));
		addButton("查询订单", v -> {
			ParamsContainer params = new ParamsContainer();
			params.putString("appOrderId", "game-order-" + order);
			business.getOrderInfo(params);
		});
		addButton("用户中心", v -> business.userCenter());
		addButton("注销", v -> business.logout());
		addButton("退出", v -> business.exitGame(this));
		addButton("设置上下文", v -> business.setContext(this));
		addButton("当前CP", v -> show("getCurrentCp cp=" + business.getCurrentCp()));
		results = new TextView(this);
		screen.addView(results);
		setContentView(screen);
		business = createBusiness();
		business.init(this);
	}

	/**
	 * The 13 entries a pay call carries; amount, productid and an int count are Integers.
	 */
	private ParamsContainer payParams(Object count) {
		ParamsContainer params = new ParamsContainer();
		params.put("amount", 6);
		params.put("productid", 1001);
		params.put("product_num", count);
		params.putString("productName", "60金币");
		params.putString("productDesc", "60个金币");
		params.putString("appOrderId", "game-order-" + (++order));
		params.putString("serviceid", "s1");
		params.putString("serviceName", "一区");
		params.putString("roleId", "r1");
		params.putString("roleName", "勇者");
		params.putString("roleLevel", "10");
		params.putString("userId", "u1");
		params.putString("extInfo", "ext");
		return params;
	}

	protected void addButton(String label, View.OnClickListener action) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(action);
		screen.addView(button, screen.getChildCount() - (results == null ? 0 : 1));
	}

	protected void show(String line) {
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
}
