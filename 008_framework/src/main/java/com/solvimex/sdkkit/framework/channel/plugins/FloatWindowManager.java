/*
 * Adds and removes two overlay views on the device window manager: one placed at the right edge
 * halfway down the screen, and one centered on the screen. All state is static, so at most one of
 * each view is attached at a time. Each show call does nothing while its view is present, and each
 * hide call detaches the view and clears the reference so that a later show builds a fresh one.
 * Layout params are created once and reused, so the positions computed on the first show stay in
 * place for later shows.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 描述：悬浮窗管理
 */

public final class FloatWindowManager {
	/**
	 * Cached on first use by getWindowManager and shared by every show and hide call.
	 */
	private static WindowManager windowManager;

	private static FloatCloseView floatView;
	private static FloatOpenView tipView;

	/**
	 * Built on the first showFloat and kept after hideFloat, so the same object is handed to the
	 * next view and reused.
	 */
	private static WindowManager.LayoutParams floatParams;
	private static WindowManager.LayoutParams tipParams;

	public static void showFloat(Context context) {
		WindowManager wm = getWindowManager(context);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		if (floatView == null) {
			floatView = new FloatCloseView(context);
			if (floatParams == null) {
				floatParams = new WindowManager.LayoutParams();
				floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				floatParams.format = PixelFormat.RGBA_8888;
				floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				floatParams.gravity = Gravity.LEFT | Gravity.TOP;
				floatParams.width = FloatCloseView.floatWidth;
				floatParams.height = FloatCloseView.floatHeight;
				// x is the full screen width, e.g. 1080 on a 1080x1920 display, which puts the
				// left edge at the right border; y is 1920 / 2 = 960.
				floatParams.x = screenWidth;
				floatParams.y = screenHeight / 2;
			}
			floatView.setWindowParams(floatParams);
			wm.addView(floatView, floatParams);
		}
	}

	public static void hideFloat(Context context) {
		if (floatView != null) {
			WindowManager wm = getWindowManager(context);
			wm.removeView(floatView);
			floatView = null;
		}
	}

	public static void showTip(Context context) {
		WindowManager wm = getWindowManager(context);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		if (tipView == null) {
			tipView = new FloatOpenView(context);
			if (tipParams == null) {
				tipParams = new WindowManager.LayoutParams();
				// Centers the view: on a 1080x1920 screen with a 200x100 view, x = 540 - 100 = 440
				// and y = 960 - 50 = 910.
				tipParams.x = screenWidth / 2 - FloatOpenView.floatWidth / 2;
				tipParams.y = screenHeight / 2 - FloatOpenView.floatHeight / 2;

				tipParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				tipParams.format = PixelFormat.RGBA_8888;
				tipParams.gravity = Gravity.LEFT | Gravity.TOP;
				tipParams.width = FloatOpenView.floatWidth;
				tipParams.height = FloatOpenView.floatHeight;
			}
			wm.addView(tipView, tipParams);
		}
	}

	public static void hideTip(Context context) {
		if (tipView != null) {
			WindowManager wm = getWindowManager(context);
			wm.removeView(tipView);
			tipView = null;
		}
	}

	/**
	 * True while either view is attached, because each hide method nulls its reference after
	 * removing the view.
	 */
	public static boolean isShowing() {
		return null != floatView || null != tipView;
	}

	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
