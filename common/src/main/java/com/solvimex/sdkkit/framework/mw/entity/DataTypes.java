package com.solvimex.sdkkit.framework.mw.entity;

/**
 * <b>Type of collections supported.</b> 
 * <p>具体使用方式参看 {@link IPlatformCollections#onDatas(DataTypes, ParamsContainer) onDatas}</p>
 * @see IPlatformCollections#onDatas(DataTypes, ParamsContainer)
 */
public enum DataTypes {
	/**
	 * 上报支付
	 */
	DATA_PAY, 
	/**
	 * 上报创角
	 */
	DATA_CREATE_ROLE, 
	/**
	 * 上报角色升级
	 */
	DATA_ROLE_UPGRADE, 
	/**
	 * 上报点击事件
	 */
	DATA_BUTTON_CLICK, 
	/**
	 * 上报进入游戏
	 */
	DATA_ENTER_GAME, 
	/**
	 * 登录上报（旧接口）
	 */
	@Deprecated
	DATA_LOGIN,
	/**
	 * 上报区服角色信息（旧接口）
	 */
	@Deprecated
	DATA_SERVER_ROLE_INFO,
	/**
	 * 上报Push的token
	 */
	DATA_PUSH_RECORD
}
