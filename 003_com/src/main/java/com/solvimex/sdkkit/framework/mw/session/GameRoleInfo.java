package com.solvimex.sdkkit.framework.mw.session;

/**
 * The player and role as the statistics read and cache them: a view of the one session store
 * (SessionInfo; its server id is the server number here).
 */
public final class GameRoleInfo {

	private static final GameRoleInfo instance = new GameRoleInfo();

	public static GameRoleInfo getInstance() {
		return instance;
	}

	public String getUserId() {
		return SessionInfo.getInstance().getUserId();
	}

	public String getServerNo() {
		return SessionInfo.getInstance().getServerId();
	}

	public void setServerNo(String serverNo) {
		SessionInfo.getInstance().setServerId(serverNo);
	}

	public String getServerName() {
		return SessionInfo.getInstance().getServerName();
	}

	public void setServerName(String serverName) {
		SessionInfo.getInstance().setServerName(serverName);
	}

	public String getRoleId() {
		return SessionInfo.getInstance().getRoleId();
	}

	public void setRoleId(String roleId) {
		SessionInfo.getInstance().setRoleId(roleId);
	}

	public String getRoleName() {
		return SessionInfo.getInstance().getRoleName();
	}

	public void setRoleName(String roleName) {
		SessionInfo.getInstance().setRoleName(roleName);
	}

	public Integer getRoleLevel() {
		return SessionInfo.getInstance().getRoleLevel();
	}

	public void setRoleLevel(Integer roleLevel) {
		SessionInfo.getInstance().setRoleLevel(roleLevel);
	}
}
