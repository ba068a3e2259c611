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

	public static PlatformCollectionsImpl getInstance() {
		if (instance == null) {
			instance = new PlatformCollectionsImpl();
		}
		return instance;
	}

	@Override
	public final void onDatas(DataTypes dataTypes, ParamsContainer paramsContainer) {
		// A null dataTypes also fails, because a switch on a null enum throws.
		if (paramsContainer == null) {
			throw new NullPointerException("The method onDatas arguments can not be null!");
		}
		Bundle ingredient = ParamsBundler.toBundle(paramsContainer);
		switch (dataTypes) {
		case DATA_PAY:
			// Missing amount or ordernumber only shows a warning, so the pay report is still sent.
			ParamsVerify.checkRequired(activity, "data_pay", ingredient);
			// The user mark joins the user id and the current cp, e.g. "u1" and "c2" give "u1@c2".
			ingredient.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			// Server and role come from the values stored by earlier create, enter or upgrade
			// events, which override whatever the caller passed.
			ingredient.putString("serverno", GameRoleInfo.getInstance().getServerNo());
			ingredient.putString("role_server_name", GameRoleInfo.getInstance().getServerName());
			ingredient.putString("rolemark", GameRoleInfo.getInstance().getRoleId());
			ingredient.putString("grade", GameRoleInfo.getInstance().getRoleLevel() + "");
			ingredient.putString("role_name", GameRoleInfo.getInstance().getRoleName());
			// The role id travels as "rolemark" instead, so the caller's role_id key is dropped.
			ingredient.remove("role_id");
			PluginDispatcher.dispatch("doTjPay", ingredient, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_CREATE_ROLE:
			HLog.i("createROle","unknown DataTypes");
			ParamsVerify.checkRequired(activity, "create_role", ingredient);
			// Stores role and server so later pay and upgrade reports can fill them in.
			GameRoleInfo.getInstance().setRoleId(ingredient.getString("role_id"));
			GameRoleInfo.getInstance().setServerNo(ingredient.getString("serverno"));
			GameRoleInfo.getInstance().setServerName(ingredient.getString("role_server_name"));
			ingredient.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			GameRoleInfo.getInstance().setRoleName(ingredient.getString("role_name"));
			PluginDispatcher.dispatch("doTjCreateRole", ingredient, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_ROLE_UPGRADE:
			int level = 0;
			ParamsVerify.checkRequired(activity, "update_role", ingredient);
			ingredient.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			ingredient.putString("serverno", GameRoleInfo.getInstance().getServerNo());
			ingredient.putString("role_server_name", GameRoleInfo.getInstance().getServerName());
			ingredient.putString("role_id", GameRoleInfo.getInstance().getRoleId());
			ingredient.putString("role_name", GameRoleInfo.getInstance().getRoleName());
			// The level may arrive as an int or a string. A string "12" makes getInt return -1 and
			// is then parsed to 12. A missing or unparseable value, or an int -1, ends up as 0.
			if ((level = ingredient.getInt("role_level", -1)) == -1) {
				try {
					level = Integer.parseInt(ingredient.getString("role_level"));
				} catch (Exception ex) {
					Log.e("ooooo","level error 1: " + ex);
					level = 0;
				}
			}
			// This stored level becomes the "grade" of later pay reports.
			GameRoleInfo.getInstance().setRoleLevel(level);
			PluginDispatcher.dispatch("doTjUpgrade", ingredient, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_BUTTON_CLICK:
			// A click report must hold exactly two entries or an IllegalArgumentException is
			// thrown.
			ParamsVerify.checkSize("android.platform.framework.ACTION_DATAS", ingredient, 2);
			PluginDispatcher.dispatch("doTjClick", ingredient, PluginDataTarget.PLUGIN_DATAS, true);
			break;
		case DATA_ENTER_GAME:
			ParamsVerify.checkRequired(activity, "enter_game", ingredient);
			GameRoleInfo.getInstance().setRoleId(ingredient.getString("role_id"));
			GameRoleInfo.getInstance().setRoleName(ingredient.getString("role_name"));
			if ((level = ingredient.getInt("role_level", -1)) == -1) {
				try {
					level = Integer.parseInt(ingredient.getString("role_level"));
				} catch (Exception ex) {
					HLog.i("level error 1:");
					level = 0;
				}
			}
			GameRoleInfo.getInstance().setRoleLevel(level);
			GameRoleInfo.getInstance().setServerNo(ingredient.getString("serverno"));
			GameRoleInfo.getInstance().setServerName(ingredient.getString("role_server_name"));
			// Party and VIP level are always sent as "default".
			ingredient.putString("role_party_name", "default");
			ingredient.putString("role_vip_level", "default");
			PluginDispatcher.dispatch("doTjServerRoleInfo", ingredient, PluginDataTarget.PLUGIN_DATAS, true);
			// 上报登录
			ingredient.clear();
			ingredient.putString("usermark", GameRoleInfo.getInstance().getUserId() + "@" + getCurrentCp());
			ingredient.putString("serverno", GameRoleInfo.getInstance().getServerNo());
			ingredient.putString("usertype", "1");
			PluginDispatcher.dispatch("doTjLogin", ingredient, PluginDataTarget.PLUGIN_DATAS, true);
			break;

		case DATA_PUSH_RECORD:
			PluginDispatcher.dispatch("doTjPushToken", ingredient, PluginDataTarget.PLUGIN_DATAS, true);
			break;

		default:
			HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
			break;
		}
	}
}
