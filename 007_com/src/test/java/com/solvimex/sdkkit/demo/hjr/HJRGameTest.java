package com.solvimex.sdkkit.demo.hjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.channel.plugins.FloatingWindow;
import com.solvimex.sdkkit.framework.channel.plugins.KuaifaMyWindowManager;
import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;
import com.velvevo.sdk.standard.core.SDKKitCore;
import com.velvevo.sdk.standard.core.SDKKitCoreProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** 007's jobs through its example game against the stand-in server, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HJRGameTest {

	private SdkServer server;
	private ActivityController<HJRGameActivity> controller;
	private HJRGameActivity game;

	@Before
	public void setUp() throws Exception {
		Sim.mirrorLog();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = SdkServer.start("http://127.0.0.1:18007");
		defaults();
		// the SDK's singletons outlive a test in this JVM; each test starts a new game process
		Object logs = field(LogHandler.class, "logInstance").get(null);
		if (logs != null) {
			((LogHandler) logs).stopCatch();
		}
		for (Class<?> c : new Class<?>[] { HJRSDKKitPlateformCore.class, KFMasterDistributer.class, SDKKitCore.class,
				SDKKitCoreProxy.class, HTTPInvokeHelper.class, LogHandler.class, KuaifaMyWindowManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c
						|| f.getName().equals("smallWindow") || f.getName().equals("logInstance")) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		SessionInfo.getInstance().reset();
	}

	@After
	public void defaults() {
		server.latestVersion = "2.0.4";
		server.versionControl = 0;
		server.gameVersion = 0;
		server.refusing.clear();
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private void start() {
		controller = Robolectric.buildActivity(HJRGameActivity.class).setup();
		game = controller.get();
	}

	private void started() {
		start();
		await("initCallBack status=1 msg=初始化成功");
	}

	private void loggedIn() {
		started();
		tap("登录");
		popup("账号一");
		await("loginCallBack status=1");
	}

	private void tap(String label) {
		Sim.tap(game.getWindow().getDecorView(), label);
	}

	private static void popup(String button) {
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		Sim.tap(Sim.popup().getContentView(), button);
	}

	private void await(String text) {
		Sim.await(() -> game.results().toString().contains(text));
	}

	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
	}

	private static boolean floating() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.anyMatch(v -> v instanceof FloatingWindow);
	}

	private static String dialogText() {
		View root = Sim.dialog().getWindow().getDecorView();
		return ((TextView) root.findViewById(android.R.id.message)).getText().toString();
	}

	// J1
	@Test
	public void createCoreNeedsCallbackOnceAndKeepsTheFirst() {
		try {
			HJRSDKKitPlateformCore.initHJRPlateform(null);
			fail();
		} catch (NullPointerException e) {
			assertEquals("The callBack object can not be null!", e.getMessage());
		}
		started();
		assertSame(HJRSDKKitPlateformCore.initHJRPlateform(null), HJRSDKKitPlateformCore.initHJRPlateform(game));
	}
}
