/*
 * Drives 008's example game from start to exit and prints what it got back. It starts the server,
 * builds the activity and waits for the init callback. It then taps each button in a fixed order:
 * login, the report and recorder buttons, push, share, pay, order query, account switch, logout
 * and exit. Last it prints the game's results and the log lines of three plug-in tags.
 */
package com.solvimex.sdkkit.demo.genc;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 008's example game against the stand-in server, each button in turn, then what it got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	private GencGameActivity game;

	@Test
	public void run() throws Exception {
		// External storage is marked mounted before the activity is built, so storage checks made
		// during setup see it as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		// Started before the activity so that the requests made at init have a server to reach.
		SdkServer.start("http://127.0.0.1:18008");
		game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
		// No button is tapped until the init result line has reached the game's results.
		Sim.await(() -> game.results().toString().contains("initCallBack"));
		Sim.step(game, game::results, "进入游戏", null, null);
		Sim.step(game, game::results, "登录", "账号一", "loginCallBack");
		// These buttons need no follow-up choice and wait for no callback; they are tapped one
		// after another in this order.
		for (String button : new String[] { "用户信息", "当前渠道", "切换上下文", "创建角色", "角色升级", "支付上报", "按钮点击",
				"推送上报", "推送标签", "开始录制", "暂停录制", "继续录制", "停止录制", "回放视频", "分享视频", "视频中心",
				"删除视频" }) {
			Sim.step(game, game::results, button, null, null);
		}
		Sim.step(game, game::results, "推送", "游戏内推送", "pushReceiveCallBack");
		Sim.step(game, game::results, "推送", "通知栏推送", null);
		Sim.step(game, game::results, "分享", "分享", null);
		Sim.step(game, game::results, "支付", "支付成功", "payCallBack");
		Sim.step(game, game::results, "查询订单", null, "getOrderResultCallBack");
		Sim.step(game, game::results, "用户中心", "切换帐号", null);
		// The switch-account popup chooses account two, and the wait below holds until the results
		// show a login marked as a switch.
		Sim.tap(Sim.popup().getContentView(), "账号二");
		Sim.await(() -> game.results().toString().contains("switch=true"));
		Sim.step(game, game::results, "注销", "注销成功", "logoutCallBack");
		Sim.step(game, game::results, "退出", null, null);
		// Exiting asks for confirmation in a dialog; the test taps its confirm button there.
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		System.out.println("== 008 example game: what the SDK answered ==\n" + game.results() + "== what the plug-ins did ==");
		for (String tag : new String[] { "SDKPushCore", "SDKShareCore", "ScreenRecorder" }) {
			// Only the log lines under these three tags are printed, one per line, each prefixed
			// with its tag.
			ShadowLog.getLogsForTag(tag).forEach(l -> System.out.println(tag + ": " + l.msg));
		}
	}
}
