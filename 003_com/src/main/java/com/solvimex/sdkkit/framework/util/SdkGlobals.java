package com.solvimex.sdkkit.framework.util;

/**
 * The channel (manifest meta-data HJR_CHANNEL) and the screen size the SDK runs with.
 */
public final class SdkGlobals {

	public static String channel = "";
	public static int screenWidth;
	public static int screenHeight;
}
