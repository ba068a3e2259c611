package com.solvimex.sdkkit.framework.mw.account;

import com.solvimex.sdkkit.framework.mw.openapi.PlatformCollectionsImpl;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;

/**
 * The account and role store under the names PluginHandler and 010's data collector use: SessionInfo,
 * plus whether the last login switched user and the user mark reported to statistics.
 */
public final class AccountManager {
	private static final AccountManager instance = new AccountManager();
	private final SessionInfo session = SessionInfo.getInstance();
	private boolean switchUser = false;

	public static AccountManager getInstance() {
		return instance;
	}

	/** True when the last login came while another user was logged in. */
	public boolean getSwitchUserFlag() {
		return switchUser;
	}

	public void updateLoginState() {
		switchUser = session.isLoggedIn();
		session.markLoggedIn();
	}

	/** Logs the user out; the device's push token stays. */
	public void clearLoginInfo() {
		String pushToken = session.getDeviceToken();
		session.reset();
		session.setDeviceToken(pushToken);
		switchUser = false;
	}

	/** userId@cp, e.g. "100001@genc". */
	public String getUserMark() {
		return session.getUserId() + "@" + PlatformCollectionsImpl.getInstance().getCurrentCp();
	}

	public void setUserId(String userId) {
		session.setUserId(userId);
	}

	public void setUserName(String userName) {
		session.setUserName(userName);
	}

	public String getOpenId() {
		return session.getOpenId();
	}

	public void setOpenId(String openId) {
		session.setOpenId(openId);
	}

	public void setAuthToken(String token) {
		session.setToken(token);
	}

	public String getPushToken() {
		return session.getDeviceToken();
	}

	public void setPushToken(String pushToken) {
		session.setDeviceToken(pushToken);
	}

	public String getServerNo() {
		return session.getServerId();
	}

	public void setServerNo(String serverNo) {
		session.setServerId(serverNo);
	}

	public String getRoleServerName() {
		return session.getServerName();
	}

	public void setRoleServerName(String serverName) {
		session.setServerName(serverName);
	}

	public String getRoleId() {
		return session.getRoleId();
	}

	public void setRoleId(String roleId) {
		session.setRoleId(roleId);
	}

	public String getRoleName() {
		return session.getRoleName();
	}

	public void setRoleName(String roleName) {
		session.setRoleName(roleName);
	}

	public Integer getRoleLevel() {
		return session.getRoleLevel();
	}

	public void setRoleLevel(Integer roleLevel) {
		session.setRoleLevel(roleLevel);
	}
}
