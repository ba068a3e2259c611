/*
 * Forwards game data events to KFMasterDistributer: role login, payment, role creation, level up,
 * button clicks and server role info. Each event's ParamsContainer becomes a Bundle, which is
 * adjusted for some types and checked by ParamsVerifier under one shared action name with a
 * per-type number. It is then passed to the matching forward method.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.BundleConverter;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * SDK形式对接方式下平台采集类信息时的实现类，比如采集角色成长、角色登录或购买道具时的信息等操作
 */
public final class PlatformCollectionsImpl implements IHJRPlateformCollections {
	private Activity activity;

	/**
	 * A protected constructor on a final class means only code in this package can create an
	 * instance.
	 */
	protected PlatformCollectionsImpl() {
	}


	// 当调用平台的数据采集接口时，进行分发给CP
	// 传递给数据转发模块
	@Override
	public void onDatas(DataTypes dataTypes, ParamsContainer container) {
		// Checked first, so a null container never reaches BundleConverter. A null dataTypes
		// throws in the switch below.
		if (null == container)
			throw new NullPointerException(
					"The method onDatas arguments can not be null!");

		Bundle params = BundleConverter.toBundle(container);
		switch (dataTypes) {
		case DATA_LOGIN:
			// Added before the check, so verification sees usertype set to "1".
			params.putString("usertype", "1");
			ParamsVerifier.verifyParams("android.hjr.framework.ACTION_DATAS", params, 3);
			KFMasterDistributer.getDistributerInstanceWithContext(activity)
					.forwardLogin(params);
			break;
		case DATA_PAY:
			// role_id is renamed to rolemark before both the check and the forward. A missing
			// role_id gives a null rolemark.
			params.putString("rolemark", params.getString("role_id"));
			params.remove("role_id");
			ParamsVerifier.verifyParams("android.hjr.framework.ACTION_DATAS", params, 9);
			KFMasterDistributer.getDistributerInstanceWithContext(activity)
					.forwardPay(params);
			break;
		case DATA_CREATE_ROLE:

			// The remaining types are checked and forwarded without changes.
			ParamsVerifier.verifyParams("android.hjr.framework.ACTION_DATAS", params, 5);
			KFMasterDistributer.getDistributerInstanceWithContext(activity)
					.forwardCreateRole(params);
			break;
		case DATA_ROLE_UPGRADE:
			ParamsVerifier.verifyParams("android.hjr.framework.ACTION_DATAS", params, 6);
			KFMasterDistributer.getDistributerInstanceWithContext(activity)
					.forwardUpgrade(params);
			break;
		case DATA_BUTTON_CLICK:
			ParamsVerifier.verifyParams("android.hjr.framework.ACTION_DATAS", params, 2);
			KFMasterDistributer.getDistributerInstanceWithContext(activity)
					.forwardButtonClick(params);
			break;
		case DATA_SERVER_ROLE_INFO:
			ParamsVerifier.verifyParams("android.hjr.framework.ACTION_DATAS", params, 7);
			KFMasterDistributer.getDistributerInstanceWithContext(activity)
					.forwardServerRoleInfo(params);
			break;
		// A type without a case is logged, and nothing is forwarded.
		default:
			HLog.i("HJRPlateformCollectionsImpl", "unknown DataTypes");
		}
	}

}
