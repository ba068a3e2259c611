package com.solvimex.sdkkit.framework.mw.entity;

/**
 * onDatas only logs DATA_LOGIN and DATA_SERVER_ROLE_INFO as unknown.
 */
public enum DataTypes {
	@Deprecated
	DATA_LOGIN,
	DATA_PAY,
	DATA_CREATE_ROLE,
	DATA_ROLE_UPGRADE,
	DATA_BUTTON_CLICK,
	@Deprecated
	DATA_SERVER_ROLE_INFO,

	DATA_ENTER_GAME

}
