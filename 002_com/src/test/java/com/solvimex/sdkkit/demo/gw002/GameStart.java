/*
 * Runs 002's example game from start to end against a local SdkServer and prints what it
 * collected, with no assertions of its own. Each Sim.step names the game button to tap, the popup
 * button to tap next or null, and the callback text it expects or null. The order matters: payment
 * and order queries need the login before them.
 */
package com.solvimex.sdkkit.demo.gw002;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 002's example game against the stand-in server, each button in turn, then what it got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		// The SDK singletons are cleared first, because Robolectric keeps static state across test
		// classes.
		GwBusinessTest.freshProcess();
		SdkServer.start("http://127.0.0.1:18002").latestVersion = "2.0.3";
		GwGameActivity game = Robolectric.buildActivity(GwGameActivity.class).setup().get();
		Sim.await(() -> game.results().toString().contains("initCallBack"));
		Sim.step(game, game::results, "登录", "登录成功", "loginCallBack");
		Sim.step(game, game::results, "支付", "支付成功", "payCallBack");
		Sim.step(game, game::results, "查询订单", null, "getOrderResultCallBack");
		Sim.step(game, game::results, "空数量支付", null, "payCallBack");
		// The step stops at the switch-account popup, so the login popup it opens is tapped here.
		// The second successful login then reports switch=true.
		Sim.step(game, game::results, "用户中心", "切换帐号", null);
		Sim.tap(Sim.popup().getContentView(), "登录成功");
		Sim.await(() -> game.results().toString().contains("switch=true"));
		Sim.step(game, game::results, "注销", "注销成功", "logoutCallBack");
		Sim.step(game, game::results, "设置上下文", null, null);
		Sim.step(game, game::results, "当前CP", null, "getCurrentCp");
		Sim.step(game, game::results, "统计上报", null, null);
		Sim.tap(game.getWindow().getDecorView(), "退出");
		// Confirming exit is the last action, after every other button has been tried.
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		System.out.println("== 002 example game: what the SDK answered ==\n" + game.results());
	}
}
