/*
 * Runs the example game once from start to exit against an SdkServer, then prints every callback
 * line, the upload notices and what remains in the log folder. An old log file is seeded first so
 * that the run also covers the upload of earlier logs. Each Sim.step is given the game, its
 * results, a game button, a popup button or null, and the result text to wait for.
 */
package com.solvimex.sdkkit.demo.channel;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start: 005's example game against the stand-in server, each button in turn, then what it got. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File logs = new File(Environment.getExternalStorageDirectory(), "HJRFrameworkLog");
		logs.mkdirs();
		Files.write(new File(logs, "2020-01-01-00-00-00.log").toPath(), "I/game: an earlier run\n".getBytes());
		Sim.mirrorLog();
		SdkServer server = SdkServer.start("http://127.0.0.1:18005");
		ChannelGameActivity game = Robolectric.buildActivity(ChannelGameActivity.class).setup().get();
		Sim.await(() -> game.results().toString().contains("code=0"));
		Sim.step(game, game::results, "登录", "账号一", "code=1");
		Sim.step(game, game::results, "支付", "支付成功", "code=6");
		Sim.step(game, game::results, "查询订单", null, "code=16");
		// No result text is given here; the account is picked on the popup next, and the second
		// account's uid is awaited instead.
		Sim.step(game, game::results, "用户中心", "切换帐号", null);
		Sim.tap(Sim.popup().getContentView(), "账号二");
		Sim.await(() -> game.results().toString().contains("uid=100002"));
		Sim.step(game, game::results, "注销", "注销成功", "code=3");
		Sim.tap(game.getWindow().getDecorView(), "退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// The run ends only once the server has been told of at least one upload.
		Sim.await(() -> !server.notifiedUploads.isEmpty());
		System.out.println("== 005 example game: what the SDK answered ==\n" + game.results() + "uploaded logs: "
				+ server.notifiedUploads + "\nlogs now: " + Arrays.toString(logs.list()));
	}
}
