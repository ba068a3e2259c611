package com.solvimex.sdkkit.framework.mw.entity;

/**
 * Action names for the SDK requests. The implementations use them in the messages of argument
 * errors and as the first argument to ParamsVerify.validate.
 */
public interface ACTIONS {
	// 1.sdk 初始化
	public static final String ACTION_INIT = "android.hjr.framework.ACTION_INIT";
	// 2.sdk 登陆
	public static final String ACTION_LOGIN = "android.hjr.framework.ACTION_LOGIN";
	// 3.sdk 登出
	public static final String ACTION_LOGOUT = "android.hjr.framework.ACTION_LOGOUT";
	// 3.sdk 个人中心
	public static final String ACTION_USERCENTER = "android.hjr.framework.ACTION_USERCENTER";
	// 3.sdk 切换账号
	public static final String ACTION_SWITCHACCOUNT = "android.hjr.framework.ACTION_SWITCHACCOUNT";
	// 4.SDK 支付
	public static final String ACTION_PAY = "android.hjr.framework.ACTION_PAY";
	// 5.SDK 退出游戏
	public static final String ACTION_EXITGAME = "android.hjr.framework.ACTION_EXITGAME";
	// 6.SDK 查询订单
	public static final String ACTION_ORDER_INFO = "android.hjr.framework.ACTION_ORDER_INFO";
	// 7.SDK 续接上下文
	public static final String ACTION_RECONTEXT = "android.hjr.framework.ACTION_RECONTEXT";
	// 8.SDK 收集数据
	public static final String ACTION_DATAS = "android.hjr.framework.ACTION_DATAS";
}
