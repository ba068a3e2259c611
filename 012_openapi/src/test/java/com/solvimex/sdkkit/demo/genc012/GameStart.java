package com.solvimex.sdkkit.demo.genc012;

import com.solvimex.sdkkit.demo.genc.GencGame;
import com.solvimex.sdkkit.demo.genc.GencGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkstub.Sim;

/** The start: 008's example game on 012's data reports, against the stand-in server; prints what the statistics plug-in got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		Sim.mirrorLog();
		GencGameActivity game = GencGame.loggedIn("http://127.0.0.1:18012");
		for (String button : new String[] { "进入游戏", "创建角色", "角色升级", "支付上报", "按钮点击", "推送上报", "当前渠道" }) {
			try {
				GencGame.tap(button);
			} catch (RuntimeException e) {
				System.out.println(button + " refused: " + e);
			}
		}
		System.out.println("== 012 example game: what it got ==\n" + game.results()
				+ "== what the statistics plug-in received ==\n" + String.join("\n", Sim.statistics()));
	}
}
