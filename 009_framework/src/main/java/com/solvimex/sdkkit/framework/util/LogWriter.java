/*
 * Filters android.util.Log output in two stages: a global flag for each severity, then a per-tag
 * minimum level registered with setTagLevel. A message is written only when its tag is registered
 * with a level at or below the level of the call. Tags are lowercased both when stored and when
 * looked up, so matching ignores case.
 */
package com.solvimex.sdkkit.framework.util;

import android.util.Log;

import java.util.Hashtable;

public final class LogWriter {

    /**
     * Hashtable synchronizes each put and get. Keys are lowercased tags and values are the minimum
     * level that passes.
     */
    private static Hashtable<String, Integer> tagLevels = new Hashtable<>();
    private static boolean tagFilterEnabled = true;

    /**
     * Lets a tag through the filter from this level up (1 debug, 3 warn, 4 error).
     */
    public static void setTagLevel(String tag, int level) {
        // A null tag throws NullPointerException when it is lowercased.
        tagLevels.put(tag.toLowerCase(), level);
    }

    public static int level = 0;
    /**
     * These flags are computed once, during class initialization, from the starting level of 0, so
     * all four start out true. Assigning level later does not recompute them.
     */
    public static boolean debugEnabled = level <= 1;
    public static boolean errorEnabled = level <= 4;
    public static boolean infoEnabled = level <= 2;
    public static boolean warnEnabled = level <= 3;

    /**
     * Returns false for a null, empty or unregistered tag. For example, after setTagLevel("Net",
     * 3), a call for "NET" passes at level 3 (warn) and level 4 (error) but fails at level 1
     * (debug).
     */
    private static boolean isTagEnabled(String tag, int level) {
        if (tag != null && tag.length() != 0) {
            Integer tagLevel = tagLevels.get(tag.toLowerCase());
            return tagLevel == null ? false : tagLevel <= level;
        } else {
            return false;
        }
    }

    public static void logError(String tag, String message) {
        if (errorEnabled) {
            // With the tag filter on, even error messages need a registered tag. An unregistered
            // tag is silently dropped.
            if (tagFilterEnabled) {
                if (isTagEnabled(tag, 4)) {
                    Log.e(tag,message);
                }
            } else {
                Log.e(tag, message);
            }
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (errorEnabled) {
            if (tagFilterEnabled) {
                if (isTagEnabled(tag, 4)) {
                    Log.e(tag,message,throwable);
                }
            } else {
                Log.e(tag, message, throwable);
            }
        }
    }

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            if (tagFilterEnabled) {
                if (isTagEnabled(tag, 1)) {
                    Log.d(tag,message);
                }
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void logWarn(String tag, String message) {
        if (warnEnabled) {
            if (tagFilterEnabled) {
                if (isTagEnabled(tag, 3)) {
                    Log.w(tag,message);
                }
            } else {
                Log.w(tag, message);
            }
        }
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        if (warnEnabled) {
            if (tagFilterEnabled) {
                if (isTagEnabled(tag, 3)) {
                    Log.w(tag,message,throwable);
                }
            } else {
                Log.w(tag, message, throwable);
            }
        }
    }
}
