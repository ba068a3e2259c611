/*
 * Holds the login session state (flag, server, role, user, open id and tokens) in one process-wide
 * instance returned by getInstance. Every text field starts as an empty string and the role level
 * starts at 0. reset restores exactly those defaults along with the logged-out flag. loggedIn is
 * set only by markLoggedIn and cleared only by reset. toString joins every field as name#value
 * pairs separated by commas, token values included.
 */
package com.solvimex.sdkkit.framework.mw.session;

public class SessionInfo {

	private boolean loggedIn = false;
	private String serverId = "", serverName = "";
	private String roleId = "", roleName = "";
	private Integer roleLevel = 0;
	private String userId = "", userName = "";
	private String openId = "";
	private String token = "";
	private String deviceToken = "";


	public final String getServerId() {
		return serverId;
	}

	public final void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public final String getServerName() {
		return serverName;
	}

	public final void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public final String getRoleId() {
		return roleId;
	}

	public final void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public final String getRoleName() {
		return roleName;
	}

	public final void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public final Integer getRoleLevel() {
		return roleLevel;
	}

	public final void setRoleLevel(Integer roleLevel) {
		this.roleLevel = roleLevel;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getOpenId() {
		return openId;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * No method sets the flag to false except reset, which also clears every other field.
	 */
	public final void markLoggedIn() {
		loggedIn = true;
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public final String getDeviceToken() {
		return deviceToken;
	}

	public final void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public final void reset() {
		loggedIn = false;
		serverId = "";
		serverName = "";
		roleId = "";
		roleName = "";
		roleLevel = 0;
		userId = "";
		userName = "";
		openId = "";
		token = "";
		deviceToken = "";
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// loggedIn is labelled isLogin, so a fresh instance prints
		// isLogin#false,serverId#,serverName#,... and ends with deviceToken#.
		builder.append("isLogin#" + loggedIn + ",");
		builder.append("serverId#" + serverId + ",");
		builder.append("serverName#" + serverName + ",");
		builder.append("roleId#" + roleId + ",");
		builder.append("roleName#" + roleName + ",");
		builder.append("roleLevel#" + roleLevel + ",");
		builder.append("userId#" + userId + ",");
		builder.append("userName#" + userName + ",");
		builder.append("openId#" + openId + ",");
		builder.append("token#" + token + ",");
		builder.append("deviceToken#" + deviceToken);
		return builder.toString();
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private SessionInfo() {
	}
	
	private static SessionInfo instance;
	public static SessionInfo getInstance() {
		// The null check and creation run under the class lock, so concurrent first calls share
		// one instance.
		synchronized (SessionInfo.class) {
			if (instance == null) {
				instance = new SessionInfo();
			}
		}
		return instance;
	}
}
