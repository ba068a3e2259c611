package com.solvimex.sdkkit.demo.gw;

import android.os.Bundle;

import com.solvimex.sdkkit.demo.CallbackGameActivity;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.IHJRGWPlateformBusiness;

/**
 * Example game for the IHJRGWPlateformBusiness API (the host's part only): it inits the SDK, offers a button for
 * each call and shows every callback it gets. A folder's subclass supplies its business object.
 */
public abstract class BusinessGameActivity extends CallbackGameActivity {

	protected IHJRGWPlateformBusiness business;
	/** Numbers the game's orders, so their ids stay unique while the process runs. */
	private static int order;

	/**
	 * The folder's business object, reporting to this activity.
	 */
	protected abstract IHJRGWPlateformBusiness createBusiness();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

}
