/*
 * Turns game statistics events into plugin calls. Each event's params become a Bundle, are
 * checked, are merged with the role and server data kept in GameRoleInfo, and are passed by name
 * to the data plugin through invokePlugin. The events also update GameRoleInfo, so order matters:
 * entering the game stores role id, level and server, creating a role stores the name, and an
 * upgrade stores the level. Later pay and upgrade events read those stored values back.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.session.GameRoleInfo;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;
import com.solvimex.sdkkit.framework.mw.util.ParamsBundler;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * 统计管理接口类
 * 
 */
public final class PlatformCollectionsImpl extends PlatformBase implements IPlatformCollections {

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static PlatformCollectionsImpl instance;

	protected PlatformCollectionsImpl() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on each later call.
	 */
	public static PlatformCollectionsImpl getInstance() {
		if (instance == null) {
			instance = new PlatformCollectionsImpl();
		}
		return instance;
	}

	/**
	 * Throws NullPointerException when params is null; a null type also throws, from the switch.
	 */
	@Override
	public final void onDatas(DataTypes type, ParamsContainer params) {
		if (null == params) {
			throw new NullPointerException("The method onDatas arguments can not be null!");
		}
		final Bundle map = ParamsBundler.toBundle(params);

		switch (type) {
			case DATA_PAY:
				// The event is checked before the role fields below are added to the map.
				ParamsVerifier.verifyActivityParams(currentActivity, "DATA_PAY", map, 3);
				// The user mark joins the stored user id and the current cp with an @, so user
				// 1001 and cp abc give 1001@abc.
				map.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
				map.putString("serverno", GameRoleInfo.getInstance().getServerNo());
				map.putString("role_server_name", GameRoleInfo.getInstance().getServerName());
				map.putString("rolemark", GameRoleInfo.getInstance().getRoleId());// 对应角色id
				map.putString("grade", GameRoleInfo.getInstance().getRoleLevel() + "");
				map.putString("role_name", GameRoleInfo.getInstance().getRoleName());
				// The caller's role_id is dropped, leaving the stored role id only under rolemark.
				map.remove("role_id");
				invokePlugin("doTjPay", map, PluginType.PLUGIN_DATAS, true);
				break;
			case DATA_CREATE_ROLE:
				ParamsVerifier.verifyActivityParams(currentActivity, "DATA_CREATE_ROLE", map, 4);
				map.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
				// Keeps the new role's name so later pay and upgrade events send it.
				GameRoleInfo.getInstance().setRoleName(map.getString("role_name"));
				invokePlugin("doTjCreateRole", map, PluginType.PLUGIN_DATAS, true);
				break;
			case DATA_ROLE_UPGRADE:// 角色升级
				ParamsVerifier.verifyActivityParams(currentActivity, "DATA_ROLE_UPGRADE", map, 3);
				map.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
				map.putString("serverno", GameRoleInfo.getInstance().getServerNo());
				map.putString("role_server_name", GameRoleInfo.getInstance().getServerName());
				// Stored role id and name overwrite whatever the caller passed under these keys.
				map.putString("role_id", GameRoleInfo.getInstance().getRoleId());
				map.putString("role_name", GameRoleInfo.getInstance().getRoleName());
				// "role_level" must be an int or a numeric string here; a missing or non-numeric
				// value throws NumberFormatException.
				GameRoleInfo.getInstance().setRoleLevel(Integer.valueOf(String.valueOf(map.get("role_level"))));
				// The new level is already stored, so a later pay event sends it as grade.
				invokePlugin("doTjUpgrade", map, PluginType.PLUGIN_DATAS, true);
				break;
			case DATA_BUTTON_CLICK:// 按钮点击
				// Click data is checked under its action, without the game's Activity.
				ParamsVerifier.verifyParams("android.platform.framework.ACTION_DATAS", map, 2);
				invokePlugin("doTjClick", map, PluginType.PLUGIN_DATAS, true);
				break;
			case DATA_ENTER_GAME:// 进入游戏
				ParamsVerifier.verifyActivityParams(currentActivity, "DATA_ENTER_GAME", map, 7);
				// Stores role and server from the caller's map; later events read these values
				// back from GameRoleInfo.
				GameRoleInfo.getInstance().setRoleId(map.getString("role_id"));
				GameRoleInfo.getInstance().setRoleName(map.getString("role_name"));
				// Read as an int or a numeric string, as the upgrade takes it; 0 when the key is missing.
				GameRoleInfo.getInstance().setRoleLevel(map.getInt("role_level", Integer.valueOf(map.getString("role_level", "0"))));
				GameRoleInfo.getInstance().setServerNo(map.getString("serverno"));
				GameRoleInfo.getInstance().setServerName(map.getString("role_server_name"));
				// Party and VIP level are always sent as the fixed value default.
				map.putString("role_party_name", "default");
				map.putString("role_vip_level", "default");
				invokePlugin("doTjServerRoleInfo", map, PluginType.PLUGIN_DATAS, true);// 角色登录上传
				
				// The same map is reused for the login event, so it is emptied first and then
				// carries only usermark, serverno and usertype.
				map.clear();// 清空传入数据
				map.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
				map.putString("serverno", GameRoleInfo.getInstance().getServerNo());
				map.putString("usertype", "1");
				invokePlugin("doTjLogin", map, PluginType.PLUGIN_DATAS, true);
				break;
			case DATA_PUSH_RECORD: // 推送记录
				// Forwarded unchanged, with no check.
				invokePlugin("doTjPushToken", map, PluginType.PLUGIN_DATAS, true);
				break;
			// Any other type is only logged, and no plugin is called.
			default:
				HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
				break;
		}

	}

}
