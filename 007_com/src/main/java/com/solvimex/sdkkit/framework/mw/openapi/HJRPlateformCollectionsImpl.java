/*
 * Routes game data reports by DataTypes to the matching KFMasterDistributer call, after filling in
 * identity fields from UserInfoCache. Enter-game reports write the role and server into that
 * cache. Pay and role-upgrade reports read them back, so they depend on an enter-game report
 * coming first. Role-upgrade reports also store the new level, and only button clicks are checked
 * by ParamsVerify.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.cache.UserInfoCache;
import com.solvimex.sdkkit.framework.mw.entity.ACTIONS;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.helper.ParamsVerify;
import com.solvimex.sdkkit.framework.mw.helper.Parser;
import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * Completes the collected game data with the cached user info and
 * dispatches it to the platform.
 */
public class HJRPlateformCollectionsImpl implements IHJRPlateformCollections {

	private Activity currentActivity = null;

	protected HJRPlateformCollectionsImpl() {
	}

	@Override
	public void onDatas(DataTypes dt, ParamsContainer sExtras) {
		// Only the extras are null-checked; a null data type makes the Java switch throw a
		// NullPointerException.
		if (sExtras == null) {
			throw new NullPointerException(
					"The method onDatas arguments can not be null!");
		}
		Bundle bundle = Parser.parseMapToBundle(sExtras);
		switch (dt) {
		case DATA_PAY:
			// The cached user, server and role values replace any the caller sent under these
			// keys. The caller's role_id is removed because the role is sent as rolemark.
			bundle.putString("usermark", UserInfoCache.create().getUserId());
			bundle.putString("serverno", UserInfoCache.create().getServerId());
			bundle.putString("role_server_name",
					UserInfoCache.create().getServerName());
			bundle.putString("rolemark", UserInfoCache.create().getRoleId());
			bundle.putString("grade",
					UserInfoCache.create().getRoleLevel() + "");
			bundle.putString("role_name", UserInfoCache.create().getRoleName());
			bundle.remove("role_id");
			KFMasterDistributer.getDistributerInstance(currentActivity)
					.onPay(bundle);
			break;
		case DATA_CREATE_ROLE:
			bundle.putString("usermark", UserInfoCache.create().getUserId());
			KFMasterDistributer.getDistributerInstance(currentActivity)
					.onCreateRole(bundle);
			break;
		case DATA_ROLE_UPGRADE:
			bundle.putString("usermark", UserInfoCache.create().getUserId());
			bundle.putString("serverno", UserInfoCache.create().getServerId());
			bundle.putString("role_server_name",
					UserInfoCache.create().getServerName());
			bundle.putString("role_id", UserInfoCache.create().getRoleId());
			bundle.putString("role_name", UserInfoCache.create().getRoleName());
			// The new level is read as an int from grade. Bundle.getInt gives 0 when the key is
			// missing or is not an int, and that 0 is then cached.
			UserInfoCache.create().setRoleLevel(bundle.getInt("grade"));
			KFMasterDistributer.getDistributerInstance(currentActivity)
					.onUpgrade(bundle);
			break;
		case DATA_BUTTON_CLICK:
			// Button clicks are the only data type validated before dispatch.
			ParamsVerify.validate(ACTIONS.ACTION_DATAS, bundle, 2);
			KFMasterDistributer.getDistributerInstance(currentActivity)
					.onButtonClick(bundle);
			break;
		case DATA_ENTER_GAME:
			// The cache is written before anything is sent, so later pay and upgrade reports and
			// the business pay request use this role and server.
			UserInfoCache.create().setRoleId(bundle.getString("role_id"));
			UserInfoCache.create().setRoleName(bundle.getString("role_name"));
			UserInfoCache.create().setRoleLevel(bundle.getInt("role_level"));
			UserInfoCache.create().setServerId(bundle.getString("serverno"));
			UserInfoCache.create().setServerName(
					bundle.getString("role_server_name"));

			// Party name and VIP level are sent as the fixed text "default".
			bundle.putString("role_party_name", "default");
			bundle.putString("role_vip_level", "default");
			KFMasterDistributer.getDistributerInstance(currentActivity)
					.onServerRoleInfo(bundle);
			// entering the game is also reported as a login
			bundle.clear();
			// The cleared bundle is reused, so the login report carries only the cached user id,
			// the server id and a user type of "1".
			bundle.putString("usermark", UserInfoCache.create().getUserId());
			bundle.putString("serverno", UserInfoCache.create().getServerId());
			bundle.putString("usertype", "1");
			KFMasterDistributer.getDistributerInstance(currentActivity)
					.onLogin(bundle);

			break;
		default:
			// Data types without a case are only logged and are not dispatched.
			HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
			break;
		}
	}
}
