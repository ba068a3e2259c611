package com.solvimex.sdkkit.framework.mw.helper;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;

/**
 * The parameter-count check of an action (ParamsVerifier under the name this layer calls).
 */
public class ParamsVerify {

	public static void validate(String action, Bundle params, int num) {
		ParamsVerifier.verifyParams(action, params, num);
	}
}
