package com.solvimex.sdkkit.demo.channel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 005's example game against the stand-in server, each button in turn, then what it got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		Sim.mirrorLog();
		SdkServer.start("http://127.0.0.1:18005");
		ChannelGameActivity game = Robolectric.buildActivity(ChannelGameActivity.class).setup().get();
		Sim.await(() -> game.results().toString().contains("code=0"));
		Sim.step(game, game::results, "登录", "账号一", "code=1");
		Sim.step(game, game::results, "支付", "支付成功", "code=6");
		Sim.step(game, game::results, "查询订单", null, "code=16");
		Sim.step(game, game::results, "用户中心", "切换帐号", null);
		Sim.tap(Sim.popup().getContentView(), "账号二");
		Sim.await(() -> game.results().toString().contains("uid=100002"));
		Sim.step(game, game::results, "注销", "注销成功", "code=3");
		Sim.tap(game.getWindow().getDecorView(), "退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		System.out.println("== 005 example game: what the SDK answered ==\n" + game.results());
	}
}
