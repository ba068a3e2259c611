/*
 * Keeps at most one float button and one menu as static fields, each added straight to the
 * WindowManager as a top-left, non-focusable overlay. Tapping the button adds the menu if it is
 * not already up, then removes the button, so the two swap places.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solvimex.sdkkit.framework.channel.tools.AssetsHelper;

/**
 * The channel's float over the game: a small button (the float logo) whose tap opens the menu
 * (PluginPanel). show and hide add and remove the button, open shows it again, close and destroy
 * remove the menu.
 */
public final class PluginViewUtil {

	private static View button;
	private static PluginPanel panel;

	public static void show(Context context) {
		// A call while the button is up does nothing, so no second overlay is added.
		if (button == null) {
			button = new View(context);
			button.setBackground(AssetsHelper.getImageFromAssets(context));
			button.setOnClickListener(v -> {
				if (panel == null) {
					panel = new PluginPanel(v.getContext());
					add(v.getContext(), panel, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				hide(v.getContext());
			});
			// The button is 80 by 80 pixels; the menu passes WRAP_CONTENT for both sides.
			add(context, button, 80);
		}
	}

	public static void hide(Context context) {
		// remove returns null, so the field is cleared and a later show builds a new button.
		button = remove(context, button);
	}

	public static boolean isShowing() {
		return button != null || panel != null;
	}

	public static void open(Context context) {
		show(context);
	}

	public static void close(Context context) {
		panel = remove(context, panel);
	}

	public static void destroy(Context context) {
		close(context);
	}

	private static void add(Context context, View view, int size) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		windowManager(context).addView(view, params);
	}

	private static <T extends View> T remove(Context context, T view) {
		if (view != null) {
			windowManager(context).removeView(view);
		}
		return null;
	}

	private static WindowManager windowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
