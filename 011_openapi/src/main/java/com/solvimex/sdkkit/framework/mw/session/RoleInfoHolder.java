/*
 * One shared instance forwards every getter and setter to the SessionInfo singleton, so a write
 * through it is read back from SessionInfo and the reverse. The server number maps to the
 * session's server id, and the rest map to fields of the same name.
 */
package com.solvimex.sdkkit.framework.mw.session;

/** The user and role 011's data collector reads and stores, under its names: SessionInfo. */
public final class RoleInfoHolder {
	private static final RoleInfoHolder instance = new RoleInfoHolder();
	/**
	 * Taken once when the holder is created, so every call uses that SessionInfo object.
	 */
	private final SessionInfo session = SessionInfo.getInstance();

	public static RoleInfoHolder getInstance() {
		return instance;
	}

	public String getUserId() {
		return session.getUserId();
	}

	/**
	 * The server number is stored as the session's server id.
	 */
	public String getServerNo() {
		return session.getServerId();
	}

	public void setServerNo(String serverNo) {
		session.setServerId(serverNo);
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

	public Integer getRoleLevel() {
		return session.getRoleLevel();
	}

	public void setRoleLevel(Integer roleLevel) {
		session.setRoleLevel(roleLevel);
	}
}
