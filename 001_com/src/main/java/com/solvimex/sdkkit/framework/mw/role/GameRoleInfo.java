/*
 * Keeps no state of its own: every getter and setter forwards to the SessionInfo singleton fetched
 * at call time, so a role or server set here is the same value as one set directly on SessionInfo.
 * The instance is built eagerly, so getInstance never returns null and needs no lock.
 */
package com.solvimex.sdkkit.framework.mw.role;

import com.solvimex.sdkkit.framework.mw.session.SessionInfo;

/**
 * The user and role the data reports carry: SessionInfo (the user is set by the framework's login
 * handling) under the names PlatformCollectionsImpl calls.
 */
public final class GameRoleInfo {

	private static final GameRoleInfo instance = new GameRoleInfo();

	public static GameRoleInfo getInstance() {
		return instance;
	}

	private static SessionInfo session() {
		return SessionInfo.getInstance();
	}

	public String getUserId() {
		return session().getUserId();
	}

	public String getServerNo() {
		return session().getServerId();
	}

	public void setServerNo(String serverNo) {
		session().setServerId(serverNo);
	}

	public String getServerName() {
		return session().getServerName();
	}

	public void setServerName(String serverName) {
		session().setServerName(serverName);
	}

	public String getRoleId() {
		return session().getRoleId();
	}

	public void setRoleId(String roleId) {
		session().setRoleId(roleId);
	}

	public String getRoleName() {
		return session().getRoleName();
	}

	public void setRoleName(String roleName) {
		session().setRoleName(roleName);
	}

	/**
	 * The getter hands back SessionInfo's Integer as it is, while the setter takes a primitive
	 * int, so this class can read a level but can never clear one.
	 */
	public Integer getRoleLevel() {
		return session().getRoleLevel();
	}

	public void setRoleLevel(int roleLevel) {
		session().setRoleLevel(roleLevel);
	}
}
