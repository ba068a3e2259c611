package com.solvimex.sdkkit.demo.hjr;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 007's example game against the stand-in server, each button in turn, then what it got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		Sim.mirrorLog();
		// Set before the activity is built, because the SDK writes its log files and update
		// download to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A latest version that differs from the SDK's own blocks init with a dialog (see
		// HJRGameTest), so "2.0.4" is what lets init go on.
		SdkServer.start("http://127.0.0.1:18007").latestVersion = "2.0.4";
		ActivityController<HJRGameActivity> controller = Robolectric.buildActivity(HJRGameActivity.class).setup();
		HJRGameActivity game = controller.get();
		// No tap can work until init has answered, so the run waits for initCallBack first.
		Sim.await(() -> game.results().toString().contains("initCallBack"));
		Sim.step(game, game::results, "登录", "账号一", "loginCallBack");
		// Data reports give no callback, so these taps are not awaited; their effect shows only in
		// the printed log.
		for (String report : new String[] { "进入游戏", "创建角色", "角色升级", "充值上报", "按钮点击", "用户信息" }) {
			Sim.tap(game.getWindow().getDecorView(), report);
		}
		Sim.step(game, game::results, "支付", "支付成功", "payCallBack");
		Sim.step(game, game::results, "查询订单", null, "getOrderResultCallBack");
		Sim.step(game, game::results, "空数量支付", null, "payCallBack");
		// The user centre opens a second popup to pick the account, so that tap is made separately
		// and awaited through the switch=true text.
		Sim.step(game, game::results, "用户中心", "切换帐号", null);
		Sim.tap(Sim.popup().getContentView(), "账号二");
		Sim.await(() -> game.results().toString().contains("switch=true"));
		// Takes the activity through pause, stop, restart, start and resume, so the lifecycle
		// forwards are exercised while the player is logged in.
		controller.pause().stop().restart().start().resume();
		Sim.tap(game.getWindow().getDecorView(), "续接上下文");
		Sim.step(game, game::results, "注销", "注销成功", "logoutCallBack");
		// Exit is cancelled first and then confirmed, so both exitGameCallBack outcomes appear in
		// the results.
		Sim.tap(game.getWindow().getDecorView(), "退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		Sim.tap(game.getWindow().getDecorView(), "退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		System.out.println("== 007 example game: what the SDK answered ==\n" + game.results());
		System.out.println("== the data reports the router handed on ==");
		ShadowLog.getLogsForTag("SDKKitStatistic").forEach(report -> System.out.println(report.msg));
	}
}
