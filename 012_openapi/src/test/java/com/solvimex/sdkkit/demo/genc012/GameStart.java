package com.solvimex.sdkkit.demo.genc012;

import android.os.Environment;

import com.solvimex.sdkkit.demo.genc.GencGameActivity;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 008's example game on 012's data reports, against the stand-in server; prints what the statistics plug-in got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		SdkServer.start("http://127.0.0.1:18012");
		GencGameActivity game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
		Sim.await(() -> game.results().toString().contains("initCallBack"));
		Sim.tap(game.getWindow().getDecorView(), "登录");
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		Sim.tap(Sim.popup().getContentView(), "账号一");
		Sim.await(() -> game.results().toString().contains("loginCallBack"));
		for (String button : new String[] { "进入游戏", "创建角色", "角色升级", "支付上报", "按钮点击", "推送上报", "当前渠道" }) {
			if (button.equals("支付上报")) { // 012's upgrade reads role_level, where 008's game sends grade
				ParamsContainer upgrade = new ParamsContainer();
				upgrade.put("role_level", 5);
				HJRSDKKitPlateformCore.initHJRPlateform(game, game).Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, upgrade);
			}
			try {
				Sim.tap(game.getWindow().getDecorView(), button);
			} catch (RuntimeException e) {
				System.out.println(button + " refused: " + e);
			}
		}
		System.out.println("== 012 example game: what it got ==\n" + game.results()
				+ "== what the statistics plug-in received ==\n" + String.join("\n", Sim.statistics()));
	}
}
