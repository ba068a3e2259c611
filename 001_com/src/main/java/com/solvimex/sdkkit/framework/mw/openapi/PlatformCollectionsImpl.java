/*
 * Routes game telemetry events to plugins. onDatas turns the caller's ParamsContainer into a
 * Bundle, checks it for the event type, fills in or records role details through the shared
 * GameRoleInfo singleton, and then dispatches it to the PLUGIN_DATAS target under an action name
 * chosen per event. Create-role and enter-game events write the role id, name and server into
 * GameRoleInfo, and enter-game also writes the level. Pay and upgrade events read those values
 * back, so they carry whatever the last create-role or enter-game call stored.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;
import android.util.Log;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginDataTarget;
import com.solvimex.sdkkit.framework.mw.util.ParamsBundler;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerify;
import com.solvimex.sdkkit.framework.mw.role.GameRoleInfo;
import com.solvimex.sdkkit.framework.util.HLog;

public final class PlatformCollectionsImpl extends PlatformBase implements IPlatformCollections {

	protected PlatformCollectionsImpl() {
	}

	private static PlatformCollectionsImpl instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PlatformCollectionsImpl getInstance() {
		if (instance == null) {
			instance = new PlatformCollectionsImpl();
		}
		return instance;
	}

	@Override
	public final void onDatas(DataTypes dataTypes, ParamsContainer paramsContainer) {
		// Only the container is null-checked; a null dataTypes would fail at the enum switch with
		// a NullPointerException.
		if (paramsContainer == null) {
			throw new NullPointerException("The method onDatas arguments can not be null!");
		}
		Bundle bundle = ParamsBundler.toBundle(paramsContainer);
		switch (dataTypes) {
		case DATA_PAY:
			// checkRequired only shows toasts for missing keys, so the event is still sent. It may
			// also add an empty productdesc to this bundle.
			ParamsVerify.checkRequired(activity, "data_pay", bundle);
			// usermark is userId + "@" + the current cp. For example, user 1001 with cp "abc"
			// gives "1001@abc", and every event here that sends usermark builds it the same way.
			bundle.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			bundle.putString("serverno", GameRoleInfo.getInstance().getServerNo());
			bundle.putString("role_server_name", GameRoleInfo.getInstance().getServerName());
			bundle.putString("rolemark", GameRoleInfo.getInstance().getRoleId());
			bundle.putString("grade", GameRoleInfo.getInstance().getRoleLevel() + "");
			bundle.putString("role_name", GameRoleInfo.getInstance().getRoleName());
			// The pay event carries the role id only as rolemark, taken from GameRoleInfo, so the
			// caller's role_id key is removed.
			bundle.remove("role_id");
			PluginDispatcher.dispatch("doTjPay", bundle, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_CREATE_ROLE:
			HLog.i("createROle","unknown DataTypes");
			ParamsVerify.checkRequired(activity, "create_role", bundle);
			// Stores the new role so that later pay and upgrade events can fill in role fields;
			// the level is not set here.
			GameRoleInfo.getInstance().setRoleId(bundle.getString("role_id"));
			GameRoleInfo.getInstance().setServerNo(bundle.getString("serverno"));
			GameRoleInfo.getInstance().setServerName(bundle.getString("role_server_name"));
			bundle.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			GameRoleInfo.getInstance().setRoleName(bundle.getString("role_name"));
			PluginDispatcher.dispatch("doTjCreateRole", bundle, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_ROLE_UPGRADE:
			int level = 0;
			ParamsVerify.checkRequired(activity, "update_role", bundle);
			bundle.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			bundle.putString("serverno", GameRoleInfo.getInstance().getServerNo());
			bundle.putString("role_server_name", GameRoleInfo.getInstance().getServerName());
			bundle.putString("role_id", GameRoleInfo.getInstance().getRoleId());
			bundle.putString("role_name", GameRoleInfo.getInstance().getRoleName());
			// getInt returns the -1 default when the key is absent or holds a String. A string
			// level such as "12" therefore falls through to parsing and yields 12, while a missing
			// or unparsable value ends as 0.
			if ((level = bundle.getInt("role_level", -1)) == -1) {
				try {
					level = Integer.parseInt(bundle.getString("role_level"));
				} catch (Exception ex) {
					Log.e("ooooo","level error 1: " + ex);
					level = 0;
				}
			}
			// Only the level is stored on upgrade. The server and role fields put above come from
			// GameRoleInfo and overwrite whatever the caller sent under those keys.
			GameRoleInfo.getInstance().setRoleLevel(level);
			PluginDispatcher.dispatch("doTjUpgrade", bundle, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_BUTTON_CLICK:
			// A click event must carry exactly two entries; otherwise checkSize throws
			// IllegalArgumentException before anything is sent.
			ParamsVerify.checkSize("android.platform.framework.ACTION_DATAS", bundle, 2);
			PluginDispatcher.dispatch("doTjClick", bundle, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_ENTER_GAME:
			ParamsVerify.checkRequired(activity, "enter_game", bundle);
			GameRoleInfo.getInstance().setRoleId(bundle.getString("role_id"));
			GameRoleInfo.getInstance().setRoleName(bundle.getString("role_name"));
			// Same level rule as the upgrade case: an int is used as is, a string such as "7" is
			// parsed, and anything else becomes 0.
			if ((level = bundle.getInt("role_level", -1)) == -1) {
				try {
					level = Integer.parseInt(bundle.getString("role_level"));
				} catch (Exception ex) {
					HLog.i("level error 1:");
					level = 0;
				}
			}
			GameRoleInfo.getInstance().setRoleLevel(level);
			GameRoleInfo.getInstance().setServerNo(bundle.getString("serverno"));
			GameRoleInfo.getInstance().setServerName(bundle.getString("role_server_name"));
			// Party name and VIP level are always sent as the fixed value "default".
			bundle.putString("role_party_name", "default");
			bundle.putString("role_vip_level", "default");
			PluginDispatcher.dispatch("doTjServerRoleInfo", bundle, PluginDataTarget.PLUGIN_DATAS, true);
			// 上报登录
			bundle.clear();
			bundle.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			bundle.putString("serverno", GameRoleInfo.getInstance().getServerNo());
			bundle.putString("usertype", "1");
			PluginDispatcher.dispatch("doTjLogin", bundle, PluginDataTarget.PLUGIN_DATAS, true);
			break;

		case DATA_PUSH_RECORD:
			// Push records are dispatched without any check or change.
			PluginDispatcher.dispatch("doTjPushToken", bundle, PluginDataTarget.PLUGIN_DATAS, true);
			break;

		default:
			// Unhandled types are logged and dropped without dispatch.
			HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
			break;
		}
	}
}
