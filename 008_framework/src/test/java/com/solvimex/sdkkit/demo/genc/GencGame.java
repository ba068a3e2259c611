package com.solvimex.sdkkit.demo.genc;

import android.os.Environment;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** 008's example game as the folders built on 008 drive it: started once per process against the stand-in, logged in. */
public final class GencGame {

	private static GencGameActivity game;

	/** The game against the stand-in at url, logged in with account one (100001). */
	public static GencGameActivity loggedIn(String url) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (game == null) {
			SdkServer.start(url);
			game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
			Sim.await(() -> game.results().toString().contains("initCallBack"));
			tap("登录");
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
			Sim.tap(Sim.popup().getContentView(), "账号一");
			Sim.await(() -> game.results().toString().contains("loginCallBack status=1"));
		}
		return game;
	}

	public static void tap(String button) {
		Sim.tap(game.getWindow().getDecorView(), button);
	}

	/** One data report from the game, given as key, value pairs. */
	public static void report(DataTypes type, Object... pairs) {
		ParamsContainer data = new ParamsContainer();
		for (int i = 0; i < pairs.length; i += 2) {
			data.put((String) pairs[i], pairs[i + 1]);
		}
		HJRSDKKitPlateformCore.initHJRPlateform(game, game).Collections.onDatas(type, data);
	}
}
