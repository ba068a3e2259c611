package com.solvimex.sdkkit.framework.mw.entity;

import java.util.HashMap;

/**
 * The game's parameters for one call, turned into a Bundle by the converters. A game may also put
 * an Integer, for the values read with getInt (productid, amount, product_num, role_level).
 */
public class ParamsContainer extends HashMap<String, Object> {

	public void putString(String key, String value) {
		put(key, value);
	}
}
