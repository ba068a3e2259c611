/*
 * Validates event Bundles before they are dispatched. checkSize enforces an exact entry count and
 * throws on a mismatch. checkRequired looks up the keys expected for a named action and shows a
 * long Toast on the given Activity for each missing key. It never throws, so callers go on with
 * incomplete data.
 */
package com.solvimex.sdkkit.framework.mw.params;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solvimex.sdkkit.framework.util.HLog;

public final class ParamsVerify {

	/*******************************************************************************
	 * 通过Bundle传输的参数个数强行验证 <br >
	 * <br >
	 * @param action action
	 * @param bundle bundle参数内容 
	 * @param exactCount bundle参数包含个数
	 ******************************************************************************/
	public static void checkSize(String action, Bundle bundle, int exactCount) {
		// Logs the whole bundle before the check, so rejected payloads still appear in the log.
		HLog.i(ParamsVerify.class.getSimpleName(), bundle.toString());
		// The count must match exactly; for example, a click bundle of 3 entries with exactCount 2
		// is rejected.
		if (bundle.size() != exactCount) {
			throw new IllegalArgumentException("The action [" + action + "] argument illegal");
		}
	}

	/*******************************************************************************
	 * 
	 * 强行验证action中的param存在否
	 * 
	 * <br >
	 * <br >
	 * @param activity 用于显示提示的Activity
	 * @param action 方法
	 * @param bundle 要验证的参数
	 * 
	 ******************************************************************************/
	public static void checkRequired(Activity activity, String action, Bundle bundle) {
		// 上报角色信息
		if (action.equals("create_role")) {
			// Each key is checked on its own, so a bundle missing two keys shows two toasts.
			if (!bundle.containsKey("role_id")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_ID" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_name")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_NAME" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("serverno")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_SERVER_ID" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_server_name")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_SERVER_NAME" + "参数", Toast.LENGTH_LONG).show();
			}
		} else if (action.equals("data_pay")) {
			if (!bundle.containsKey("amount")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_AMOUNT" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("ordernumber")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_NAME" + "参数", Toast.LENGTH_LONG).show();
			}
			// This is the only branch that changes the bundle. A missing productdesc is set to the
			// empty string, and because the caller keeps using this bundle, the dispatched pay
			// event always contains that key.
			if (!bundle.containsKey("productdesc")) {
				bundle.putString("productdesc", "");
			}
			//角色更新
		} else if (action.equals("update_role")) {
			// The upgrade check covers only the level and the two time keys;
			// PlatformCollectionsImpl fills in the role id, name and server from stored role info.
			if (!bundle.containsKey("role_level")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_LEVELT" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_createtime")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_CREATETIME" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_upgradetime")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_UPGRADETIME" + "参数", Toast.LENGTH_LONG).show();
			}
			//进入游戏
		} else if (action.equals("enter_game")) {
			// enter_game expects the full role set: id, name, level, server number and server
			// name, plus both time keys.
			if (!bundle.containsKey("role_id")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_ID" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_name")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_NAME" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_level")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_LEVEL" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("serverno")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_SERVER_ID" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_server_name")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_SERVER_NAME" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_createtime")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_CREATETIME" + "参数", Toast.LENGTH_LONG).show();
			}
			if (!bundle.containsKey("role_upgradetime")) {
				Toast.makeText(activity, "缺少" + "ParamsKey.KEY_ROLE_UPGRADETIME" + "参数", Toast.LENGTH_LONG).show();
			}
		} else {
			// Unknown action names are only logged, so no key is checked for them.
			HLog.i("无此类型的参数校验");
		}
	}

}
