/*
 * Getters over the SessionInfo singleton; nothing is stored here, so each call sees the session's
 * current values, including changes made through the other GameRoleInfo views.
 */
package com.solvimex.sdkkit.framework.mw.game;

import com.solvimex.sdkkit.framework.mw.session.SessionInfo;

/**
 * The player and role as pay reads them: a view of the one session store (SessionInfo).
 */
public final class GameRoleInfo {

	private static final GameRoleInfo instance = new GameRoleInfo();

	public static GameRoleInfo getInstance() {
		return instance;
	}

	public Integer getLevel() {
		return SessionInfo.getInstance().getRoleLevel();
	}

	public String getServiceId() {
		return SessionInfo.getInstance().getServerId();
	}

	public String getServiceName() {
		return SessionInfo.getInstance().getServerName();
	}

	public String getRoleId() {
		return SessionInfo.getInstance().getRoleId();
	}

	public String getRoleName() {
		return SessionInfo.getInstance().getRoleName();
	}

	/**
	 * The same session field that the data view's setLoginUserId writes.
	 */
	public String getAppUserId() {
		return SessionInfo.getInstance().getUserId();
	}

	public String getAppUserName() {
		return SessionInfo.getInstance().getUserName();
	}
}
