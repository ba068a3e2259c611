/*
 * Drives the example game activity under Robolectric against a local SdkServer on port 18009 and
 * presses its buttons in an order that depends on earlier ones: login before the switch, pay
 * before the order query, the user-center switch before logout. At the end it prints every
 * callback line the game collected.
 */
package com.solvimex.sdkkit.demo.gw009;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 009's example game against the stand-in server, each button in turn, then what it got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		// Set before the activity is built, so the SDK finds external storage mounted from its
		// first call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		SdkServer.start("http://127.0.0.1:18009");
		KfGameActivity game = Robolectric.buildActivity(KfGameActivity.class).setup().get();
		// No button is pressed until the init callback appears in the game's results.
		Sim.await(() -> game.results().toString().contains("initCallBack"));
		Sim.step(game, game::results, "登录", "账号一", "loginCallBack");
		// A second login while an account is already in is expected to report switch=true.
		Sim.step(game, game::results, "登录", "账号二", "switch=true");
		Sim.step(game, game::results, "支付", "支付成功", "payCallBack");
		Sim.step(game, game::results, "查询订单", null, "getOrderResultCallBack");
		Sim.step(game, game::results, "用户中心", "切换帐号", null);
		Sim.tap(Sim.popup().getContentView(), "账号一");
		// Two occurrences of switch=true split the text into 3 pieces. This works only because
		// more text follows the second one, since split drops trailing empty strings.
		Sim.await(() -> game.results().toString().split("switch=true").length == 3);
		Sim.step(game, game::results, "注销", "注销成功", "logoutCallBack");
		Sim.step(game, game::results, "设置上下文", null, null);
		Sim.step(game, game::results, "当前CP", null, "getCurrentCp");
		Sim.step(game, game::results, "统计上报", null, null);
		// Exit opens a dialog rather than the channel popup, so it is tapped and confirmed by hand
		// instead of through step.
		Sim.tap(game.getWindow().getDecorView(), "退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		System.out.println("== 009 example game: what the SDK answered ==\n" + game.results());
	}
}
