/*
 * Copies every entry of a ParamsContainer into a new Bundle, choosing the Bundle type from the
 * value's runtime class; a null container gives an empty Bundle.
 */
package com.solvimex.sdkkit.framework.mw.util;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 将ParamsContainer转为Bundle<br>
 * 注意Bundle中自定义对象的处理.
 */
public final class ParamsBundler {

	public static Bundle toBundle(ParamsContainer params) {
		Bundle bundle = new Bundle();
		if (params == null)
			return bundle;

		Set<String> keys = params.keySet();
		for (String key : keys) {
			Object val = params.get(key);
			if (val instanceof String) {
				bundle.putString(key, String.valueOf(val));
			} else if (val instanceof Integer) {
				bundle.putInt(key, Integer.parseInt(String.valueOf(val)));
			} else if (val instanceof Boolean) {
				bundle.putBoolean(key, Boolean.parseBoolean(String.valueOf(val)));
			} else if (val instanceof Float) {
				bundle.putFloat(key, Float.valueOf(String.valueOf(val)));
			} else if (val instanceof List<?>) {
				// The list is stored as a string array list, so it must be an ArrayList, and its
				// element types are not checked.
				bundle.putStringArrayList(key, (ArrayList<String>) val);
			} else if (val instanceof Long) {
				bundle.putLong(key, Long.valueOf(String.valueOf(val)));
			} else {
				// Any other value, including null or a Double, is stored as its String.valueOf
				// text, e.g. null becomes "null".
				bundle.putString(key, String.valueOf(val));
			}
		}

		return bundle;
	}

}
