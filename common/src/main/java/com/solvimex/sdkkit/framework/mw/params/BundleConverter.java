/*
 * Copies each entry of a ParamsContainer into a new Bundle, choosing the typed put method from the
 * runtime class of the value. A null container yields an empty Bundle.
 */
package com.solvimex.sdkkit.framework.mw.params;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

import java.util.ArrayList;
import java.util.List;

public final class BundleConverter {

	public static Bundle toBundle(ParamsContainer container){
		Bundle bundle = new Bundle();
		if (container == null){
			return bundle;
		}
		
		for (String key : container.keySet()) {
			Object value = container.get(key);
			if (value instanceof String){
				bundle.putString(key, String.valueOf(value));
			}else if (value instanceof Integer){
				bundle.putInt(key, Integer.parseInt(String.valueOf(value)));
			}else if (value instanceof Boolean){
				bundle.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
			}else if (value instanceof Float){
				bundle.putFloat(key,Float.valueOf(String.valueOf(value)));
			}else if (value instanceof List<?>){
				bundle.putStringArrayList(key, new ArrayList<String>((List<String>) value));
			}else{
				// Any other type, including a null value, is stored as its String.valueOf text, so
				// a null value becomes "null".
				bundle.putString(key, String.valueOf(value));
			}
		}
		return bundle;
	}
}
