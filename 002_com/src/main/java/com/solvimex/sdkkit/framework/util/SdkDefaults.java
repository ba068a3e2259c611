package com.solvimex.sdkkit.framework.util;

/**
 * Fields are non-final statics, so any reassignment affects every reader.
 */
public final class SdkDefaults {

    public static String defaultText = "";
    public static int initialCount = 0;
    public static int retryCount = 0;
    public static String defaultVersion = "1";
}
