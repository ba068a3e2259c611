/*
 * Gives one process-wide object whose getters and setters read and write the SessionInfo
 * singleton. Every value, including the login flag, lives in SessionInfo rather than here. create
 * returns the same instance on each call, and reset defers entirely to SessionInfo.reset.
 */
package com.solvimex.sdkkit.framework.mw.cache;

import com.solvimex.sdkkit.framework.mw.session.SessionInfo;

/**
 * The logged-in user and the role the game entered with, kept once per process in SessionInfo.
 */
public class UserInfoCache {

	/**
	 * Created lazily by create, which is synchronized so concurrent first calls make only one
	 * instance.
	 */
	private static UserInfoCache instance;
	/**
	 * Fetched once when the cache is built, and every accessor goes through this reference.
	 */
	private final SessionInfo session = SessionInfo.getInstance();

	private UserInfoCache() {
	}

	public static synchronized UserInfoCache create() {
		if (instance == null) {
			instance = new UserInfoCache();
		}
		return instance;
	}

	public String getUserId() {
		return session.getUserId();
	}

	public void setUserId(String userId) {
		session.setUserId(userId);
	}

	public String getUserName() {
		return session.getUserName();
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

	public String getToken() {
		return session.getToken();
	}

	public void setToken(String token) {
		session.setToken(token);
	}

	public String getServerId() {
		return session.getServerId();
	}

	public void setServerId(String serverId) {
		session.setServerId(serverId);
	}

	public String getServerName() {
		return session.getServerName();
	}

	public void setServerName(String serverName) {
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

	public int getRoleLevel() {
		return session.getRoleLevel();
	}

	public void setRoleLevel(int roleLevel) {
		session.setRoleLevel(roleLevel);
	}

	public boolean isLogin() {
		return session.isLoggedIn();
	}

	public void logined() {
		session.markLoggedIn();
	}

	/**
	 * What gets cleared is decided by SessionInfo.reset. Anything else holding SessionInfo sees
	 * the same reset.
	 */
	public void reset() {
		session.reset();
	}
}
