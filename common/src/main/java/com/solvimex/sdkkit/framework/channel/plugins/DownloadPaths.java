package com.solvimex.sdkkit.framework.channel.plugins;

/**
 * The file of the download in progress, installed when the download completes.
 */
public final class DownloadPaths {

	public static String filePath = "";
}
