package com.solvimex.sdkkit.framework.mw.support;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;

/**
 * Checks that an action carries the number of parameters it is sent with; a mismatch throws
 * IllegalArgumentException to the game.
 */
public final class ActionSender {

	public static void send(String action, Bundle params, int num) {
		ParamsVerifier.verifyParams(action, params, num);
	}
}
