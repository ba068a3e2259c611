package com.solvimex.sdkkit.framework.mw.helper;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.util.ParamsBundler;

/**
 * Turns the game's ParamsContainer into a Bundle (ParamsBundler under the name this layer calls).
 */
public class Parser {

	public static Bundle parseMapToBundle(ParamsContainer params) {
		return ParamsBundler.toBundle(params);
	}
}
