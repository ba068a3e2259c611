/*
 * Walks the example game through its buttons once, in a fixed order, against a local SdkServer on
 * port 18001. It then prints the collected results and the posted notifications. Nothing is
 * asserted; a step waits only when it names a callback.
 */
package com.solvimex.sdkkit.demo.genc001;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.solvimex.sdkkit.demo.genc.GencGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/**
 * The start: 008's example game in 001's build (001's channel, push and statistics plug-ins) against
 * the stand-in server, each button in turn, then what it got.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	private GencGameActivity game;

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		SdkServer.start("http://127.0.0.1:18001");
		game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
		Sim.await(() -> game.results().toString().contains("initCallBack"));
		step("进入游戏", null);
		step("登录", "loginCallBack", "账号一");
		for (String button : new String[] { "用户信息", "当前渠道", "切换上下文", "创建角色", "角色升级", "支付上报", "按钮点击",
				"推送上报", "推送标签", "开始录制", "暂停录制", "继续录制", "停止录制", "回放视频", "分享视频", "视频中心", "删除视频",
				"分享" }) {
			// Steps that name no callback just tap and move on, so their results may arrive during
			// later steps.
			step(button, null);
		}
		step("推送", "pushReceiveCallBack", "游戏内推送");
		step("推送", null, "通知栏推送");
		step("支付", "payCallBack", "支付成功");
		step("查询订单", "getOrderResultCallBack");
		// Switching closes the user centre and opens the login screen, where account two answers
		// with loginCallBack.
		step("用户中心", "loginCallBack", "切换帐号", "账号二");
		step("注销", "logoutCallBack");
		step("退出", null);
		// The exit confirmation is a dialog rather than a popup, so it is answered after step()
		// returns.
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("== 001 on 008's example game: what the SDK answered ==\n" + game.results()
				+ "notifications posted: " + Shadows.shadowOf(notifications).getAllNotifications());
	}

	/** Taps a game button, then each given button of the channel screens it opens, and waits for expect. */
	private void step(String button, String expect, String... popupButtons) {
		// Text from before the tap is skipped: if the results held 120 characters, expect must
		// appear from index 120 on.
		int before = game.results().length();
		Sim.tap(game.getWindow().getDecorView(), button);
		for (String popupButton : popupButtons) {
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing()
					&& Sim.find(Sim.popup().getContentView(), popupButton) != null);
			Sim.tap(Sim.popup().getContentView(), popupButton);
		}
		if (expect != null) {
			Sim.await(() -> game.results().toString().substring(before).contains(expect));
		}
	}
}
