/*
 * Mutable holder for a game role's id, name, level and server name, plus an order id, a paid flag
 * and on/off switches for logging, push and recording. Fields are written through plain setters
 * with no validation, so any value never set stays null or false.
 */
package com.solvimex.sdkkit.framework.mw.entity;

public final class GameRoleInfo {
	/** appkey */
	private String appKey;
	/** 是否是玩家支付行为 */
	private boolean paid;
	/** 角色等级 */
	private String roleLevel;
	/** 区服名称 */
	private String serverName;
	/** 角色id */
	private String roleId;
	/** 角色名称 */
	private String roleName;
	/** 是否记录日志 */
	private boolean logEnabled;
	/** 是否记录Push */
	private boolean pushEnabled;
	/** 是否记录游戏视频 */
	private boolean recordEnabled;
	/** 服务器订单号 */
	private String orderId;
	/** 描述 */
	private String description;

	public final String getRoleId() {
		return roleId;
	}

	public final void setAppKey(final String appKey) {
		this.appKey = appKey;
	}

	public final String getRoleLevel() {
		return roleLevel;
	}

	public final String getServerName() {
		return serverName;
	}

	public final void setLogEnabled(final boolean enable) {
		logEnabled = enable;
	}

	public final void setPushEnabled(final boolean enable) {
		pushEnabled = enable;
	}

	public final void setRecordEnabled(final boolean enable) {
		recordEnabled = enable;
	}

	public final boolean isLogEnabled() {
		return logEnabled;
	}

	public final boolean isPushEnabled() {
		return pushEnabled;
	}

	public final boolean isRecordEnabled() {
		return recordEnabled;
	}

	public final String getRoleName() {
		return roleName;
	}

	public final boolean isPaid() {
		return paid;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final void setServerName(final String serverName) {
		this.serverName = serverName;
	}

	public final void setRoleId(final String roleId) {
		this.roleId = roleId;
	}

	public final void setRoleLevel(final String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public final void setRoleName(final String roleName) {
		this.roleName = roleName;
	}

	public final void setPaid(final boolean paid) {
		this.paid = paid;
	}

	public final void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	public final void setDescription(final String description) {
		this.description = description;
	}

	@Override
	public final String toString() {
		// Returns the text given to setDescription, which is null until that is called; no other
		// field appears in the result.
		return description;
	}
}
