package com.solvimex.sdkkit.framework.util;

/**
 * Dotted version numbers compared part by part, each part parsed as an integer and a missing part
 * counting as 0: "3.1.0" is newer than "3.0.10", and "3.1" is the same as "3.1.0". A non-numeric
 * part throws NumberFormatException.
 */
public final class VersionUtil {

	/** True when version is the same as other or newer. */
	public static boolean isSameOrNewer(String version, String other) {
		String[] mine = version.split("\\."), theirs = other.split("\\.");
		for (int i = 0; i < mine.length || i < theirs.length; i++) {
			int minePart = i < mine.length ? Integer.valueOf(mine[i]) : 0;
			int theirPart = i < theirs.length ? Integer.valueOf(theirs[i]) : 0;
			if (minePart != theirPart) {
				return minePart > theirPart;
			}
		}
		return true;
	}
}
