package com.solvimex.sdkkit.framework.mw.data;

import com.solvimex.sdkkit.framework.mw.session.SessionInfo;

/**
 * The login and push state as the result hub writes it: a view of the one session store
 * (SessionInfo). A login while one is logged in is a switch of user.
 */
public final class GameRoleInfo {

	private static final GameRoleInfo instance = new GameRoleInfo();

	public static GameRoleInfo getInstance() {
		return instance;
	}

	public boolean isSwitchUser() {
		return SessionInfo.getInstance().isLoggedIn();
	}

	public String getPushToken() {
		return SessionInfo.getInstance().getDeviceToken();
	}

	public void setDeviceToken(String token) {
		SessionInfo.getInstance().setDeviceToken(token);
	}

	public void setOpenId(String openId) {
		SessionInfo.getInstance().setOpenId(openId);
	}

	public void setLoginUserId(String userId) {
		SessionInfo.getInstance().setUserId(userId);
	}

	public void setLoginAuthToken(String token) {
		SessionInfo.getInstance().setToken(token);
	}

	public void setLoginUserName(String userName) {
		SessionInfo.getInstance().setUserName(userName);
	}

	public void onLoginSuccess() {
		SessionInfo.getInstance().markLoggedIn();
	}

	/**
	 * Clears the user and role; the device's push token stays.
	 */
	public void onLogout() {
		String deviceToken = getPushToken();
		SessionInfo.getInstance().reset();
		setDeviceToken(deviceToken);
	}
}
