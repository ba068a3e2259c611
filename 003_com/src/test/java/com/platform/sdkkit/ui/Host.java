package com.platform.sdkkit.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.solvimex.sdkkit.framework.channel.plugins.SDKLauncher;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The device around 003's example game: a new process, the launcher as the system starts it. */
public final class Host {

	static SdkServer server;

	/** What a new process has: the SDK's singletons not yet made, the stand-in server as configured. */
	public static void newProcess() throws Exception {
		String[] singletons = { "mw.wrapper.PlatformBaseWrapper#instance", "channel.plugins.ShareChannel#instance",
				"channel.http.HttpInvokeHelper#instance", "mw.session.SessionInfo#instance",
				"channel.plugins.PluginViewUtil#button", "channel.plugins.PluginViewUtil#panel" };
		for (String s : singletons) {
			reset("com.solvimex.sdkkit.framework." + s, null);
		}
		for (String s : new String[] { "sdk.standard.core.SDKKitCore", "push.standard.core.SDKPushCore",
				"share.standard.core.SDKShareCore" }) {
			reset("com.velvevo." + s + "#instance", null);
		}
		reset("com.solvimex.sdkkit.framework.mw.core.PluginsCore#handler",
				new com.solvimex.sdkkit.framework.mw.core.PluginHandler());
		Sim.mirrorLog();
		server = SdkServer.start("http://127.0.0.1:18003");
		server.refusing.clear();
		server.orders.clear();
		server.forcedUpdate = 0;
		server.latestVersion = "1.0.0";
	}

	private static void reset(String field, Object value) throws Exception {
		String[] parts = field.split("#");
		Field f = Class.forName(parts[0]).getDeclaredField(parts[1]);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** SDKLauncher started from the home screen; null when it opened no game. */
	static Intent launcher(SDKLauncher[] launcher) {
		launcher[0] = Robolectric.buildActivity(SDKLauncher.class).setup().get();
		Sim.await(() -> shadowOf(launcher[0]).peekNextStartedActivity() != null);
		return shadowOf(launcher[0]).getNextStartedActivity();
	}

	/** The game's Activity, once the SDK reported init. */
	static ActivityController<SDKLauncherActivity> game(Intent intent) {
		ActivityController<SDKLauncherActivity> game = Robolectric.buildActivity(SDKLauncherActivity.class, intent).setup();
		Sim.await(() -> game.get().results().toString().contains("initCallBack"));
		return game;
	}

	/** Taps a game button, then (when given) a button of the popup it opens; the first new line showing expect. */
	static String act(SDKLauncherActivity game, String button, String popupButton, String expect) {
		int before = game.results().length();
		Sim.tap(game.getWindow().getDecorView(), button);
		if (popupButton != null) {
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
			Sim.tap(Sim.popup().getContentView(), popupButton);
		}
		if (expect == null) {
			return null;
		}
		Sim.await(() -> game.results().toString().substring(before).contains(expect));
		String added = game.results().toString().substring(before);
		return added.substring(added.indexOf(expect)).split("\n")[0];
	}

	/** The window over the game of this class (the float's button is a plain View), or null. */
	static View window(Class<?> type) {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().filter(v -> v.getClass() == type)
				.findFirst().orElse(null);
	}
}
