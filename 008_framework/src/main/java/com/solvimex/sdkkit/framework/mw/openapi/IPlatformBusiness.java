package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

/**
 * <b>API for platform Business.</b>
 */
public interface IPlatformBusiness {
	/**
	 * <b>初始化</b>
	 * 
	 * @param activity
	 *            当前Activity
	 */
	void init(Activity activity);

	/** <b>登录</b> */
	void login(Activity activity);

	/** <b>退出</b> */
	void logout();

	/** <b>支付</b> */
	void pay(ParamsContainer bundle);

	/** <b>用户中心</b> */
	void userCenter();

	/** <b>退出游戏</b> */
	void exitGame(Activity activity);

	/** <b>获取订单信息</b> */
	void getOrderInfo(ParamsContainer bundle);

	/**
	 * <b>设置上下文</b>
	 * 
	 * @param activity
	 *            当前Activity
	 */
	void setContext(Activity activity);
}
