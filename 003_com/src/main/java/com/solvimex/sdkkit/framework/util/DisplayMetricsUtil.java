/*
 * Gets the default display's size from its DisplayMetrics, via the Activity's WindowManager, as a
 * two-element pixel array.
 */
package com.solvimex.sdkkit.framework.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DisplayMetricsUtil {

	/**
	 * {width, height} in pixels.
	 */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
