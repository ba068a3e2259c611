package com.solvimex.sdkkit.framework.mw.params;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solvimex.sdkkit.framework.util.HLog;

/**
 * Describe:params verify
 */
public final class ParamsVerifier {

	/**
	 * Only the number of entries is checked, not their keys or types. A null bundle fails with
	 * NullPointerException before the check.
	 */
	public static void verifyActivityParams(Activity activity, String action, Bundle params, int num) {
		HLog.i("ParamsVerify", params.toString());
		if (params.size() != num) {
			// The toast is shown before the exception is thrown, so the user sees it even if the
			// caller catches the exception.
			Toast toast = Toast.makeText(activity, "The action [" + action + "] argument illegal", Toast.LENGTH_LONG);
			toast.show();
			throw new IllegalArgumentException("The action [" + action + "] argument illegal");
		}
	}
	
	/**
	 * 参数个数校验
	 * @param action
	 * @param params
	 * @param num
	 */
	public static void verifyParams(String action, Bundle params, int num) {
		HLog.i("ParamsVerify", params.toString());
		if (params.size() != num) {
			throw new IllegalArgumentException("The action [" + action + "] argument illegal");
		}
	}
}
