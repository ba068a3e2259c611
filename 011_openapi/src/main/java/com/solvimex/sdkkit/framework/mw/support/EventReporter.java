package com.solvimex.sdkkit.framework.mw.support;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.ParamsVerify;

/**
 * The parameter checks run before a data report, under the names 011's data collector calls:
 * ParamsVerify's required keys per action (a Toast for each missing one) and its exact key count.
 */
public final class EventReporter {

	public static void reportEvent(Activity activity, String action, Bundle params) {
		ParamsVerify.checkRequired(activity, action, params);
	}

	public static void sendAction(String action, Bundle params, int count) {
		ParamsVerify.checkSize(action, params, count);
	}
}
