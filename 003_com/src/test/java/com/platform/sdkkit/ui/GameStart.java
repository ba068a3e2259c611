/*
 * Runs the example game once from launch to exit in a single process, pressing each of its buttons
 * in turn and printing what came back instead of asserting it. Host.newProcess first resets the
 * SDK's singletons and the local SdkServer, so the launcher and game start as on a fresh device.
 * Each Host.act call waits only when it is given a callback name to expect, so calls passed null
 * move on at once.
 */
package com.platform.sdkkit.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.solvimex.sdkkit.framework.channel.plugins.PluginPanel;
import com.solvimex.sdkkit.framework.channel.plugins.SDKLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkstub.Sim;

/** The start: 003's launcher opens the example game, tapped through every call against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		Host.newProcess();
		// The launcher's intent opens the game, and Host.game blocks until initCallBack is
		// recorded, so every later tap runs after init.
		SDKLauncherActivity game = Host.game(Host.launcher(new SDKLauncher[1])).get();
		Host.act(game, "登录", "账号一", "loginCallBack");
		for (String data : new String[] { "进入游戏", "创建角色", "角色升级" }) {
			Host.act(game, data, null, null);
		}
		Host.act(game, "支付", "支付成功", "payCallBack");
		Host.act(game, "充值统计", null, null);
		Host.act(game, "按钮点击", null, null);
		Host.act(game, "查询订单", null, "getOrderResultCallBack");
		Host.act(game, "推送", "通知栏推送", null);
		Host.act(game, "推送", "游戏内推送", "pushReceiveCallBack");
		Host.act(game, "推送标签", null, null);
		Host.act(game, "分享", "分享", null);
		Host.act(game, "设置上下文", null, null);
		Host.act(game, "切换帐号", null, null);
		Host.act(game, "用户中心", "切换帐号", null);
		// The user centre's switch opens a second popup, and one of its accounts must be tapped
		// before the switch result arrives.
		Sim.tap(Sim.popup().getContentView(), "账号二");
		Sim.await(() -> game.results().toString().contains("switch=true"));
		// Tapping the float's plain View opens its panel, whose 注销 button logs out before the exit
		// dialog is confirmed.
		Host.window(View.class).performClick();
		Sim.tap(Host.window(PluginPanel.class), "注销");
		Host.act(game, "退出", null, null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// Only the plug-ins' own log lines are gathered: statistics by tag, and the rest by
		// message prefix.
		StringBuilder sdk = new StringBuilder();
		ShadowLog.getLogs().stream().filter(l -> l.tag.equals("SDKKitStatistic") || l.msg.startsWith("setTags")
				|| l.msg.startsWith("setContext") || l.msg.startsWith("switchAccount")).forEach(l -> sdk.append(l.msg).append('\n'));
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("== 003 example game: the callbacks it got ==\n" + game.results()
				+ "== the plug-ins' own results ==\n" + sdk + "toast: " + ShadowToast.getTextOfLatestToast()
				+ "\nnotifications: " + shadowOf(nm).getAllNotifications().size());
	}
}
