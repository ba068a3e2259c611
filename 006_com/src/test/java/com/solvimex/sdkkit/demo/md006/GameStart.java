/*
 * Drives the 006 example game end to end against a local SdkServer and asserts nothing beyond its
 * waits. It waits for init and confirms the game-update dialog. It then presses each button in
 * order through Sim.step, switches account from the user-centre popup, logs out, reports data and
 * exits. At the end it prints what the game collected.
 */
package com.solvimex.sdkkit.demo.md006;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 006's example game against the stand-in server, each button in turn, then what it got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		SdkServer server = SdkServer.start("http://127.0.0.1:18006");
		server.latestVersion = "2.0.2";
		// With versionControl 1 and a server game version of 2, the server flags a newer build, so
		// the update dialog awaited below appears and must be confirmed before any game button is
		// tapped.
		server.versionControl = 1;
		server.gameVersion = 2;
		MasterGameActivity game = Robolectric.buildActivity(MasterGameActivity.class).setup().get();
		Sim.await(() -> game.results().toString().contains("initCallBack "));
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		Sim.step(game, game::results, "登录", "登录成功", "loginCallBack ");
		Sim.step(game, game::results, "空数量支付", null, "payCallBack ");
		Sim.step(game, game::results, "支付", "支付成功", "payCallBack ");
		Sim.step(game, game::results, "查询订单", null, "getOrderResultCallBack ");
		Sim.step(game, game::results, "用户中心", "切换帐号", null);
		// Switching account opens a second popup, the login one, whose success button is tapped.
		// The await then holds until the result line carries switch=true.
		Sim.tap(Sim.popup().getContentView(), "登录成功");
		Sim.await(() -> game.results().toString().contains("switch=true"));
		Sim.step(game, game::results, "注销", "注销成功", "logoutCallBack ");
		Sim.step(game, game::results, "数据上报", null, "statistics ");
		Sim.tap(game.getWindow().getDecorView(), "退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		System.out.println("== 006 example game: what the SDK answered ==\n" + game.results());
	}
}
