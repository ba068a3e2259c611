/*
 * Drives the example activity in Robolectric against an SdkServer on a local port and checks each
 * core job by the text lines the activity shows. A test usually calls launch, which waits for a
 * successful init line, then taps game, popup or dialog buttons through Sim and waits for the
 * matching callback line with awaitResult. The server is steered through its refusing set, and its
 * recorded orders, uploads and requests are checked afterwards. Floating windows are found through
 * the shadow window manager.
 */
package com.solvimex.sdkkit.demo.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import com.solvimex.sdkkit.framework.channel.plugins.FloatingWindow;
import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.core.SDKKitCore;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** 005's jobs, each from the example game against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCoreTest {

	private SdkServer server;
	private ActivityController<ChannelGameActivity> controller;
	private ChannelGameActivity game;
	/**
	 * Index of the first result line not yet consumed by awaitResult; launch resets it, so each
	 * wait only sees lines that came after the previous match.
	 */
	private int seen;
	/**
	 * Log folder on the shadow external storage; start marks storage mounted so the folder can be
	 * created and written.
	 */
	private final File logDir = new File(Environment.getExternalStorageDirectory(), "HJRFrameworkLog");

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		server = SdkServer.start("http://127.0.0.1:18005");
		// Each test begins with no request kinds refused; tests add names such as "tmpuser",
		// "simulate" or "submit" to make that request fail.
		server.refusing.clear();
	}

	private void launch() {
		controller = Robolectric.buildActivity(ChannelGameActivity.class).setup();
		game = controller.get();
		seen = 0;
		// Every test that launches requires init to have succeeded first.
		assertTrue(awaitResult("onResponse code=0").contains("status=1 msg=初始化成功"));
	}

	/** The next callback line the game shows that contains part. */
	private String awaitResult(String part) {
		String[] found = new String[1];
		Sim.await(() -> {
			String[] lines = game.results().toString().split("\n");
			// Scanning resumes at seen and the match is consumed with seen++, so two waits for
			// "code=1" return two different lines, the second only once a newer one appears.
			for (; seen < lines.length; seen++) {
				if (lines[seen].contains(part)) {
					found[0] = lines[seen++];
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Taps a game button, then (when given) a button of the channel popup it opens. */
	private void call(String button, String popupButton) {
		// The game button is found by its label in the activity's view tree; the popup is awaited
		// until it is showing before its own button is tapped.
		Sim.tap(game.getWindow().getDecorView(), button);
		if (popupButton != null) {
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
			Sim.tap(Sim.popup().getContentView(), popupButton);
		}
	}

	private List<View> floats() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.filter(v -> v instanceof FloatingWindow && v.getParent() != null).collect(Collectors.toList());
	}

	@Test
	public void initFailsWhenTheServerRefuses() {
		// The refusal is set before the activity is built, and launch is not used here because
		// launch requires init to succeed.
		server.refusing.add("tmpuser");
		game = Robolectric.buildActivity(ChannelGameActivity.class).setup().get();
		assertTrue(awaitResult("code=0").contains("status=-1 msg=初始化失败"));
	}

	@Test
	public void gameConfigStartsLogCaptureIntoTheLogFolder() throws Exception {
		launch();
		// One log file per process: the path the first capture chose (each test has its own sdcard).
		Field path = LogHandler.class.getDeclaredField("logFilePath");
		path.setAccessible(true);
		File log = new File((String) path.get(LogHandler.newInstance(0, false)));
		// Waits until the file has content that includes the core's log tag.
		Sim.await(() -> log.length() > 0 && read(log).contains("HJRFramewokChannel"));
	}

	@Test
	public void oldLogFilesAreUploadedDeletedAndReported() throws Exception {
		logDir.mkdirs();
		// Two earlier files named by timestamp are written before launch so the core finds them
		// when it starts.
		File old = new File(logDir, "2020-01-01-00-00-00.log");
		File older = new File(logDir, "2019-01-01-00-00-00.log");
		Files.write(old.toPath(), "I/old: previous run\n".getBytes());
		Files.write(older.toPath(), "I/old: run before\n".getBytes());
		launch();
		Sim.await(() -> !old.exists() && !older.exists());
		Sim.await(() -> server.notifiedUploads.stream().anyMatch(n -> n.endsWith(old.getName())));
		assertTrue(server.uploads.entrySet().stream().anyMatch(
				e -> e.getKey().endsWith(old.getName()) && new String(e.getValue()).contains("previous run")));
	}

	@Test
	public void loginWithEitherAccountOrFailure() {
		launch();
		call("登录", "账号一");
		String line = awaitResult("code=1");
		// The first login reports head.code=0; after a user-centre switch the same fields come
		// with head.code=1.
		assertTrue(line, line.contains("status=1 msg=账号一 head.code=0 uid=100001") && line.contains("openid=open-100001 name=玩家1"));
		assertFalse(floats().isEmpty());
		call("登录", "账号二");
		assertTrue(awaitResult("code=1").contains("uid=100002"));
		assertEquals("1", server.last("/user/simulate/").get("type"));
		call("登录", "登录失败");
		assertTrue(awaitResult("code=1").contains("status=-1 msg=登录失败"));
	}

	@Test
	public void loginRefusedByTheServerGivesItsReason() {
		launch();
		server.refusing.add("simulate");
		call("登录", "账号一");
		assertTrue(awaitResult("code=1").contains("status=-1 msg=refused simulate"));
	}

	@Test
	public void payCreatesTheOrderShowsItAndReportsTheOrderId() {
		launch();
		call("支付", null);
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		assertNotNull(Sim.find(Sim.popup().getContentView(), "商品编号：gold60"));
		assertNotNull(Sim.find(Sim.popup().getContentView(), "充值金额：6 元"));
		Sim.tap(Sim.popup().getContentView(), "支付成功");
		String line = awaitResult("code=6");
		assertTrue(line, line.contains("status=1"));
		// Because show writes order= last, stripping everything up to it leaves just the core's
		// order id, which keys server.orders.
		String order = line.replaceFirst(".*order=", "");
		assertEquals(Boolean.TRUE, server.orders.get(order).get("paid"));
		// The test decodes order_no as Base64, and the decoded text begins with the "game-" prefix
		// that payBundle gave appOrderId.
		assertTrue(new String(android.util.Base64.decode(String.valueOf(server.orders.get(order).get("order_no")), 0))
				.startsWith("game-"));
	}

	@Test
	public void payFailureKeepsTheOrderUnpaidAndEmptyCountIsRefused() {
		launch();
		call("支付", "支付失败");
		String line = awaitResult("code=6");
		assertTrue(line, line.contains("status=-1 msg=支付失败"));
		assertEquals(Boolean.FALSE, server.orders.get(line.replaceFirst(".*order=", "")).get("paid"));
		// The order count is taken before the empty-count pay to show that this refusal happens
		// before any order reaches the server.
		int orders = server.orders.size();
		call("空数量支付", null);
		assertTrue(awaitResult("code=6").contains("status=-1 msg=商品数量不能为空"));
		assertEquals(orders, server.orders.size());
		// From here every order submission is refused, and the server's reason comes back as the
		// message.
		server.refusing.add("submit");
		call("支付", null);
		assertTrue(awaitResult("code=6").contains("status=-1 msg=refused submit"));
	}

	@Test
	public void orderQueryAnswersThePaymentStateOrFailure() {
		launch();
		call("支付", "支付成功");
		awaitResult("code=6");
		call("查询订单", null);
		assertTrue(awaitResult("code=16").contains("status=1 msg=支付成功 head.code=1"));
		// The empty-count pay still replaces the activity's order id, so the query that follows
		// asks about an order the server never got, and it must fail.
		call("空数量支付", null);
		call("查询订单", null);
		assertTrue(awaitResult("code=16").contains("status=-1 msg=获取订单失败"));
	}

	@Test
	public void userCenterSwitchesAccountAndLogoutHidesTheFloat() {
		launch();
		call("登录", "账号一");
		awaitResult("code=1");
		call("用户中心", "切换帐号");
		// After the switch, the account is chosen on the popup that is then showing.
		Sim.tap(Sim.popup().getContentView(), "账号二");
		assertTrue(awaitResult("code=1").contains("status=1 msg=账号二 head.code=1 uid=100002"));
		assertFalse(floats().isEmpty());
		call("注销", "注销成功");
		assertTrue(awaitResult("code=3").contains("status=1"));
		assertTrue(floats().toString(), floats().isEmpty());
	}

	@Test
	public void exitDialogConfirmAndCancel() {
		launch();
		call("退出", null);
		// Exit opens a dialog instead of a popup; cancel answers status 0 and confirm answers
		// status 1, both with code 8.
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		assertTrue(awaitResult("code=8").contains("status=0 msg=取消"));
		call("退出", null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		assertTrue(awaitResult("code=8").contains("status=1 msg=确定"));
	}

	@Test
	public void floatFollowsLoginStopResumeAndConfiguration() {
		launch();
		call("注销", "注销成功"); // the core is one per process: an earlier test may have logged in
		awaitResult("code=3");
		// With no user logged in, neither a configuration change nor a stop and restart brings up
		// a float.
		controller.configurationChange(new Configuration());
		assertTrue(floats().isEmpty());
		controller.pause().stop();
		assertTrue(floats().isEmpty());
		controller.restart().resume();
		assertTrue(floats().isEmpty());
		call("登录", "账号一");
		awaitResult("code=1");
		controller.pause().stop();
		assertTrue(floats().isEmpty());
		controller.restart().resume();
		// Once logged in, the float is removed on stop and attached again on resume.
		assertFalse(floats().isEmpty());
		controller.configurationChange(new Configuration());
		assertNotNull(floats().get(0).getBackground());
	}

	@Test
	public void initWithoutScreenOrientationAndPayWithoutBodyStillAnswer() {
		launch();
		SDKKitCore.getInstance().init(game, new android.os.Bundle(), game);
		assertTrue(awaitResult("code=0").contains("status=1"));
		call("支付", null);
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		SDKKitResponse paid = new SDKKitResponse();
		paid.setHead(new ResponseHead());
		// A response with only an empty head, given as the pay confirmation, ends the pay with
		// status -1.
		SDKKitCore.getInstance().setPositiveButton(paid, 6);
		assertTrue(awaitResult("code=6").contains("status=-1"));
	}

	@Test
	public void lifecycleHooksAreLogged() {
		launch();
		controller.newIntent(new Intent("again")).pause().saveInstanceState(new android.os.Bundle()).stop().destroy();
		for (String hook : new String[] {"onPause[]", "onNewIntent[", "onSaveInstanceState[", "onDestroy[]"}) {
			// Each forwarded hook leaves a log line under the core's tag whose message begins with
			// the hook's name.
			assertTrue(hook, ShadowLog.getLogsForTag("HJRFramewokChannel").stream().anyMatch(l -> l.msg.startsWith(hook)));
		}
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			return "";
		}
	}
}
