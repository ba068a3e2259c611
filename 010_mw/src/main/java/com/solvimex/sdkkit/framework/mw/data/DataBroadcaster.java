package com.solvimex.sdkkit.framework.mw.data;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;

/**
 * The parameter check run before a data report, under the name 010's data collector calls:
 * ParamsVerifier's exact key count (the Activity form also shows a Toast).
 */
public final class DataBroadcaster {

	public static void send(Activity activity, String name, Bundle params, int num) {
		ParamsVerifier.verifyActivityParams(activity, name, params, num);
	}

	public static void send(String action, Bundle params, int num) {
		ParamsVerifier.verifyParams(action, params, num);
	}
}
