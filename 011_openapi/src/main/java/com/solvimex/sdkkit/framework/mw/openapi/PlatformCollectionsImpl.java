/*
 * Routes game statistics events to plugins. onDatas turns the params container into a Bundle,
 * checks the required keys for each event type, and then dispatches a named "doTj..." action with
 * that Bundle. Enter-game and create-role write the role id, name and server into the shared
 * RoleInfoHolder singleton. Upgrade and pay read those values back from the holder, so they send
 * whatever the most recent enter-game or create-role call stored.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;
import android.util.Log;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginDataType;
import com.solvimex.sdkkit.framework.mw.session.RoleInfoHolder;
import com.solvimex.sdkkit.framework.mw.params.BundleConverter;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerify;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * 数据统计接口实现.
 */
public final class PlatformCollectionsImpl extends PlatformBase implements IPlatformCollections {

	private static PlatformCollectionsImpl instance;

	protected PlatformCollectionsImpl() {
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static PlatformCollectionsImpl getInstance() {
		if (instance == null) {
			instance = new PlatformCollectionsImpl();
		}
		return instance;
	}

	/**
	 * 接入数据统计参数传递格式.
	 * 
	 * @param type
	 * 
	 *            <pre>
	 * 数据类型，如
	 * 登录*|*DATA_ENTER_GAME
	 * 创建*|*DATA_CREATE_ROLE
	 * 升级*|*DATA_ROLE_UPGRADE
	 * 充值*|*DATA_PAY
	 * 推送*|*DATA_PUSH_RECORD
	 * 点击*|*DATA_BUTTON_CLICK
	 * </pre>
	 * 
	 * @param params
	 * 
	 *            <pre>
	 * 需要统计的参数，读取的有：
	 * 数据*|*描述
	 * role_id*|*角色ID
	 * role_name*|*角色名称
	 * role_level*|*角色等级
	 * serverno*|*服务器id
	 * role_server_name*|*服务器名称
	 * </pre>
	 * 
	 */
	@Override
	public final void onDatas(DataTypes type, ParamsContainer params) {
		// A null params is rejected before conversion. A null type would also throw, because
		// switching on a null enum throws NullPointerException.
		if (params == null) {
			throw new NullPointerException("The method onDatas arguments can not be null!");
		}
		Bundle bundle = BundleConverter.toBundle(params);
		switch (type) {
		case DATA_ENTER_GAME:

			ParamsVerify.checkRequired(super.context, "enter_game", bundle);

			RoleInfoHolder.getInstance().setRoleId(bundle.getString("role_id"));
			RoleInfoHolder.getInstance().setRoleName(bundle.getString("role_name"));
			// role_level may arrive as an int or as a string. If it is missing or not an int,
			// getInt returns -1 and the string is parsed instead. For example, "12" becomes 12,
			// while "abc" or a missing key both end in the catch and give 0.
			int level = bundle.getInt("role_level", -1);
			if (level == -1) {
				try {
					level = Integer.parseInt(bundle.getString("role_level"));
				} catch (Exception e) {
					HLog.i("level error 1:");
					level = 0;
				}
			}

			RoleInfoHolder.getInstance().setRoleLevel(Integer.valueOf(level));
			RoleInfoHolder.getInstance().setServerNo(bundle.getString("serverno"));
			RoleInfoHolder.getInstance().setServerName(bundle.getString("role_server_name"));

			// 必传参数，使用默认值
			bundle.putString("role_party_name", "default");
			bundle.putString("role_vip_level", "0");

			// Role info is dispatched before usermark and usertype are added, so that plugin call
			// gets the Bundle without them.
			PluginDispatcher.dispatch("doTjServerRoleInfo", bundle, PluginDataType.PLUGIN_DATAS, true);

			// usermark is built as userId@cp, for example "1001@5".
			bundle.putString("usermark", "" + RoleInfoHolder.getInstance().getUserId() + "@" + super.getCurrentCp());
			bundle.putString("serverno", RoleInfoHolder.getInstance().getServerNo());
			bundle.putString("usertype", "1");
			PluginDispatcher.dispatch("doTjLogin", bundle, PluginDataType.PLUGIN_DATAS, true);
			break;

		case DATA_CREATE_ROLE:
			HLog.i("createROle", "unknown DataTypes");
			// Create-role also stores the role name, but not the level.
			ParamsVerify.checkRequired(super.context, "create_role", bundle);

			RoleInfoHolder.getInstance().setRoleId(bundle.getString("role_id"));
			RoleInfoHolder.getInstance().setServerNo(bundle.getString("serverno"));
			RoleInfoHolder.getInstance().setServerName(bundle.getString("role_server_name"));
			bundle.putString("usermark", "" + RoleInfoHolder.getInstance().getUserId() + "@" + super.getCurrentCp());
			RoleInfoHolder.getInstance().setRoleName(bundle.getString("role_name"));
			PluginDispatcher.dispatch("doTjCreateRole", bundle, PluginDataType.PLUGIN_DATAS, true);
			break;

		case DATA_PUSH_RECORD:

			// Push records skip validation and role data and are forwarded as given.
			PluginDispatcher.dispatch("doTjPushToken", bundle, PluginDataType.PLUGIN_DATAS, true);
			break;

		case DATA_ROLE_UPGRADE:
			// Only role_level comes from the caller here. The role id, role name and server fields
			// are overwritten with the values stored in the holder.
			ParamsVerify.checkRequired(super.context, "update_role", bundle);
			bundle.putString("usermark", "" + RoleInfoHolder.getInstance().getUserId() + "@" + super.getCurrentCp());
			bundle.putString("serverno", RoleInfoHolder.getInstance().getServerNo());
			bundle.putString("role_server_name", RoleInfoHolder.getInstance().getServerName());
			bundle.putString("role_id", RoleInfoHolder.getInstance().getRoleId());
			bundle.putString("role_name", RoleInfoHolder.getInstance().getRoleName());
			int levelUpg = bundle.getInt("role_level", -1);
			if (levelUpg == -1) {
				try {
					levelUpg = Integer.parseInt(bundle.getString("role_level"));
				} catch (Exception e) {
					Log.e("ooooo", "level error 1: " + e);
					levelUpg = 0;
				}
			}
			// Storing the new level means a later pay event reports it as grade.
			RoleInfoHolder.getInstance().setRoleLevel(Integer.valueOf(levelUpg));
			PluginDispatcher.dispatch("doTjUpgrade", bundle, PluginDataType.PLUGIN_DATAS, true);
			break;

		case DATA_PAY:
			ParamsVerify.checkRequired(super.context, "data_pay", bundle);
			bundle.putString("usermark", "" + RoleInfoHolder.getInstance().getUserId() + "@" + super.getCurrentCp());
			bundle.putString("serverno", RoleInfoHolder.getInstance().getServerNo());
			bundle.putString("role_server_name", RoleInfoHolder.getInstance().getServerName());
			// The role id is sent as rolemark, and the caller's role_id is removed below, so only
			// rolemark carries it to doTjPay.
			bundle.putString("rolemark", RoleInfoHolder.getInstance().getRoleId());
			bundle.putString("grade", "" + RoleInfoHolder.getInstance().getRoleLevel());
			bundle.putString("role_name", RoleInfoHolder.getInstance().getRoleName());
			bundle.remove("role_id");
			PluginDispatcher.dispatch("doTjPay", bundle, PluginDataType.PLUGIN_DATAS, true);
			break;
		case DATA_BUTTON_CLICK:
			// Click events are checked with checkSize rather than checkRequired.
			ParamsVerify.checkSize("android.platform.framework.ACTION_DATAS", bundle, 2);
			PluginDispatcher.dispatch("doTjClick", bundle, PluginDataType.PLUGIN_DATAS, true);
			break;
		default:
			// Any type without a case is only logged, and nothing is dispatched.
			HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
			break;
		}
	}
}
