package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

/**
 * <b>API for user.</b>
 */
public interface IPlatformUser {
	/** 登录 */
	void login(Activity context);
	
	/** 用户中心 */
	void userCenter();
	/** 注销登录 */
	void logout();
}
