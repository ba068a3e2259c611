package com.solvimex.sdkkit.framework.util;

/**
 * The channel the SDK runs for (manifest meta-data HJR_CHANNEL), sent with every server request.
 */
public final class ChannelConfig {

	public static String channelId = "";
}
