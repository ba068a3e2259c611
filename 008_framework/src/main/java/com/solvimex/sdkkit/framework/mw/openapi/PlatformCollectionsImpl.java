/*
 * Turns statistics events from the game into plug-in calls of type PLUGIN_DATAS. onDatas converts
 * the container to a Bundle, checks it for the event, adds user and role details held in
 * SessionInfo, and hands it to the shared wrapper under an event name. The enter-game event is
 * what writes the role and server into SessionInfo, so pay and upgrade events read whatever it
 * stored last.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.params.BundleConverter;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * <b>A collections to statistics, like tongji.</b>
 */
public final class PlatformCollectionsImpl extends PlatformBase implements
		IPlatformCollections {
	private static PlatformCollectionsImpl singleton;

	protected PlatformCollectionsImpl() {
	}

	/**
	 * HJRSDKKitPlateformCore creates its own instance with new, so that object is not this one;
	 * both reach the same static wrapper and session.
	 */
	public static PlatformCollectionsImpl getSharedInstance() {
		if (singleton == null) {
			singleton = new PlatformCollectionsImpl();
		}
		return singleton;
	}

	/** The same instance, under the name the plug-in result handler (and 001, 010-012) call. */
	public static PlatformCollectionsImpl getInstance() {
		return getSharedInstance();
	}

	@Override
	public final void onDatas(final DataTypes dataType,
			final ParamsContainer bundle) {
		// A null dataType also throws a NullPointerException, because a switch on a null enum
		// does.
		if (bundle == null) {
			throw new NullPointerException(
					"The method onDatas arguments can not be null!");
		}

		Bundle extras = BundleConverter.toBundle(bundle);

		switch (dataType) {
		case DATA_PAY:
			ParamsVerifier.verifyActivityParams(currentActivity, "DATA_PAY",
					extras, 3);
			// usermark is userId@cp; with user 1001 and no stored channel cp it becomes
			// 1001@matrix, because getCurrentCp falls back to matrix.
			extras.putString("usermark", SessionInfo
					.getInstance().getUserId()
					+ "@" + getCurrentCp());
			extras.putString("serverno", SessionInfo.getInstance().getServerId());
			extras.putString("role_server_name", SessionInfo.getInstance()
					.getServerName());
			extras.putString("rolemark", SessionInfo.getInstance().getRoleId());
			// Appending an empty string turns the stored level into text for the Bundle.
			extras.putString("grade", SessionInfo.getInstance().getRoleLevel()
					+ "");
			extras.putString("role_name", SessionInfo.getInstance()
					.getRoleName());
			// The role goes out as rolemark, so any role_id the caller passed is dropped.
			extras.remove("role_id");
			wrapper.invokePlugin("doTjPay", extras,PluginType.PLUGIN_DATAS,true);
			break;
		case DATA_CREATE_ROLE:
			ParamsVerifier.verifyActivityParams(currentActivity,
					"DATA_CREATE_ROLE", extras,
					4);
			extras.putString("usermark", SessionInfo
					.getInstance().getUserId()
					+ "@" + getCurrentCp());
			wrapper.invokePlugin("doTjCreateRole", extras,PluginType.PLUGIN_DATAS,true);
			break;
		case DATA_ROLE_UPGRADE:
			ParamsVerifier.verifyActivityParams(currentActivity,
					"DATA_ROLE_UPGRADE", extras,
					1);
			extras.putString("usermark", SessionInfo
					.getInstance().getUserId()
					+ "@" + getCurrentCp());
			extras.putString("serverno", SessionInfo.getInstance().getServerId());
			extras.putString("role_server_name", SessionInfo.getInstance()
					.getServerName());
			extras.putString("role_id", SessionInfo.getInstance().getRoleId());
			extras.putString("role_name", SessionInfo.getInstance()
					.getRoleName());

			// Bundle.getInt yields 0 when grade is absent or not stored as an int, and that value
			// becomes the session level.
			SessionInfo.getInstance().setRoleLevel(
					Integer.valueOf(extras.getInt("grade")));
			wrapper.invokePlugin("doTjUpgrade", extras,PluginType.PLUGIN_DATAS,true);
			break;
		case DATA_BUTTON_CLICK:
			// Button clicks are checked without the current Activity and get no session data
			// added.
			ParamsVerifier.verifyParams(
					"android.platform.framework.ACTION_DATAS", extras,
					2);
			wrapper.invokePlugin("doTjClick", extras,PluginType.PLUGIN_DATAS,true);
			break;
		case DATA_ENTER_GAME:
			ParamsVerifier.verifyActivityParams(currentActivity,
					"DATA_ENTER_GAME", extras,
					5);

			// These session writes come before both plug-in calls; the login event below reads
			// serverno back from the session.
			SessionInfo.getInstance().setRoleId(extras.getString("role_id"));
			SessionInfo.getInstance().setRoleName(extras.getString("role_name"));
			SessionInfo.getInstance().setRoleLevel(
					Integer.valueOf(extras.getInt("role_level")));
			SessionInfo.getInstance().setServerId(extras.getString("serverno"));
			SessionInfo.getInstance().setServerName(
					extras.getString("role_server_name"));

			// Party and VIP level are fixed values here, never taken from the caller.
			extras.putString("role_party_name", "default");
			extras.putString("role_vip_level", "default");
			wrapper.invokePlugin("doTjServerRoleInfo", extras,PluginType.PLUGIN_DATAS,true);

			// 同时统计doTjLogin
			extras.clear();
			// The same Bundle is reused after clear(), so the login event carries only usermark,
			// serverno and usertype.
			extras.putString("usermark", SessionInfo
					.getInstance().getUserId()
					+ "@" + getCurrentCp());
			extras.putString("serverno", SessionInfo.getInstance().getServerId());
			extras.putString("usertype", "1");
			wrapper.invokePlugin("doTjLogin", extras,PluginType.PLUGIN_DATAS,true);
			break;
		case DATA_PUSH_RECORD:
			// Push tokens are forwarded with no check and no session data.
			wrapper.invokePlugin("doTjPushToken", extras,PluginType.PLUGIN_DATAS,true);
			break;
		default:
			HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
		}
	}
}
