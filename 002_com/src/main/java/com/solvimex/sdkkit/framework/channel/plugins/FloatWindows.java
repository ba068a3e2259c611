/*
 * Keeps at most one small close float and one user-center float on screen, adding and removing
 * them through a cached WindowManager. Each show method creates its view only when none exists,
 * and each hide method removes the view and clears the reference. The click listeners and
 * FloatCloseView switch between the two floats by hiding one and showing the other.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public final class FloatWindows {

	/** 
	 * 用于展示用户中心浮窗
	 */
	private static FloatUserCenterView userCenterFloat;

	/** 
	 * 用于展示关闭按钮
	 */
	private static FloatCloseView closeFloat;

	/** 
	 * 小悬浮窗的参数
	 */
	private static LayoutParams closeLayoutParams;

	private static LayoutParams userCenterLayoutParams;

	/** 
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager windowManager;

	/** 
	 * 显示关闭浮窗
	 */
	public static void showCloseFloat(Context context) {
		WindowManager wm = getWindowManager(context);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// The params object is created once and reused, so reopening the small float after a drag
		// keeps the dragged position. It starts at x = screen width and y = half the screen
		// height, e.g. (1080, 960) on a 1080x1920 screen.
		if (closeFloat == null) {
			closeFloat = new FloatCloseView(context);
			if (closeLayoutParams == null) {
				closeLayoutParams = new LayoutParams();
				closeLayoutParams.type = LayoutParams.TYPE_PHONE;
				closeLayoutParams.format = PixelFormat.RGBA_8888;
				// Not focusable and not touch-modal, so touches outside the small float go to the
				// windows behind it.
				closeLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				closeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				closeLayoutParams.width = FloatCloseView.viewWidth;
				closeLayoutParams.height = FloatCloseView.viewHeight;
				closeLayoutParams.x = screenWidth;
				closeLayoutParams.y = screenHeight / 2;
			}
			closeFloat.setLayoutParams(closeLayoutParams);
			wm.addView(closeFloat, closeLayoutParams);
		}
	}

	/** 
	 * 隐藏关闭浮窗
	 */
	public static void hideCloseFloat(Context context) {
		if (closeFloat != null) {
			WindowManager wm = getWindowManager(context);
			wm.removeView(closeFloat);
			closeFloat = null;
		}
	}

	/** 
	 * 显示用户中心浮窗
	 */
	public static void showUserCenterFloat(Context context) {
		WindowManager wm = getWindowManager(context);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (userCenterFloat == null) {
			userCenterFloat = new FloatUserCenterView(context);
			if (userCenterLayoutParams == null) {
				userCenterLayoutParams = new LayoutParams();
				// Centres the float from its layout size: a 600x800 view on a 1080x1920 screen
				// gets x = 540 - 300 = 240 and y = 960 - 400 = 560. These values are computed only
				// on the first showing.
				userCenterLayoutParams.x = (screenWidth / 2) - (FloatUserCenterView.viewWidth/2);
				userCenterLayoutParams.y = (screenHeight / 2) - (FloatUserCenterView.viewHeight/2);
				userCenterLayoutParams.type = LayoutParams.TYPE_PHONE;
				userCenterLayoutParams.format = PixelFormat.RGBA_8888;
				userCenterLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				userCenterLayoutParams.width = FloatUserCenterView.viewWidth;
				userCenterLayoutParams.height = FloatUserCenterView.viewHeight;
			}
			wm.addView(userCenterFloat, userCenterLayoutParams);
		}
	}

	/** 
	 * 隐藏用户中心浮窗
	 */
	public static void hideUserCenterFloat(Context context) {
		if (userCenterFloat != null) {
			WindowManager wm = getWindowManager(context);
			wm.removeView(userCenterFloat);
			userCenterFloat = null;
		}
	}

	/** 
	 * 判断浮窗是否展示
	 */
	public static boolean isFloatShowing(){
		if(closeFloat == null && userCenterFloat == null){
			return false;
		}
		else{
			return true;
		}
	}

	/** 
	 * 获取windowManager
	 */
	private static WindowManager getWindowManager(Context context) {
		// The WindowManager from the first context passed in is kept for all later calls.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
