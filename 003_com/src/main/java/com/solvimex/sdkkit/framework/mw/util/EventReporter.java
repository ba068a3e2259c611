package com.solvimex.sdkkit.framework.mw.util;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;

/**
 * The check of a statistics event before it goes to the data plug-ins: the number of entries the
 * event takes. A wrong count is shown (on the game's Activity, when given) and thrown.
 */
public final class EventReporter {

	public static void reportEvent(Activity activity, String event, Bundle params, int num) {
		ParamsVerifier.verifyActivityParams(activity, event, params, num);
	}

	public static void broadcast(String action, Bundle params, int num) {
		ParamsVerifier.verifyParams(action, params, num);
	}
}
