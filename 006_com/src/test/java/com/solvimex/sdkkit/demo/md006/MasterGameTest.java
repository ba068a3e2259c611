/*
 * Tests each SDK job of the 006 example game against a local SdkServer, whose public fields steer
 * its replies. The refusing and truncating sets make chosen requests fail, orders holds created
 * orders, and the version fields drive the version gates. start resets these before each test.
 * launch builds the activity, call taps a game button and then a popup button, and line returns
 * the newest result line with a given part. Assertions compare the game's result lines, ShadowLog
 * entries, attached floating windows and the server's order records.
 */
package com.solvimex.sdkkit.demo.md006;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.solvimex.sdkkit.framework.channel.plugins.FloatingWindow;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** 006's jobs, each from the example game through MasterDistributer against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MasterGameTest {

	private SdkServer server;
	/**
	 * Kept so tests can drive lifecycle steps such as pause, stop, restart and configuration
	 * change after launch.
	 */
	private ActivityController<MasterGameActivity> controller;
	private MasterGameActivity game;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		server = SdkServer.start("http://127.0.0.1:18006");
		server.latestVersion = "2.0.2";
		// versionControl 0 keeps the game-update offer away, so only the tests that set it to 1
		// see that dialog.
		server.versionControl = 0;
		// Cleared before each test so that a refusal, truncation or order left by an earlier test
		// can't change this test's replies.
		server.refusing.clear();
		server.truncating.clear();
		server.orders.clear();
	}

	private void launch(String initLine) {
		// Each call builds a fresh activity. A null initLine skips the wait, for tests where init
		// is blocked.
		controller = Robolectric.buildActivity(MasterGameActivity.class).setup();
		game = controller.get();
		if (initLine != null) {
			line(initLine);
		}
	}

	/** The last result line containing part, once there is one. */
	private String line(String part) {
		Sim.await(() -> game.results().toString().contains(part));
		String all = game.results().toString();
		// lastIndexOf picks the newest occurrence and the split cuts at the line end. For example,
		// with results "a x=1\nb\na x=2\n" and part "a ", this returns "a x=2".
		return all.substring(all.lastIndexOf(part)).split("\n")[0];
	}

	private void call(String button, String popupButton) {
		Sim.tap(game.getWindow().getDecorView(), button);
		if (popupButton != null) {
			// The popup shows asynchronously, so the tap waits until it is showing.
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
			Sim.tap(Sim.popup().getContentView(), popupButton);
		}
	}

	/** The floating icons attached now (the shadow lists a view once per addView call). */
	private long floats() {
		// Runs queued main-looper work first, so that window adds and removes posted by the SDK
		// have taken effect before counting.
		ShadowLooper.idleMainLooper();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.filter(v -> v instanceof FloatingWindow && v.isAttachedToWindow()).distinct().count();
	}

	private static boolean logged(String tag, String part) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
	}

	@Test
	public void initReportsSuccessOrTheServersRefusal() {
		launch("initCallBack status=1 msg=初始化成功");
		server.refusing.add("tmpuser");
		// A second launch while the server refuses the tmpuser request must turn init into status
		// -1.
		launch("initCallBack status=-1 msg=初始化失败");
	}

	@Test
	public void initWithoutOrientationStillAnswers() {
		launch("initCallBack status=1");
		com.solvimex.sdkkit.framework.mw.distributer.MasterDistributer.getInstance(game).init(game, new android.os.Bundle(), game.getClass());
		// A second init with an empty Bundle must answer again. Splitting on the phrase gives 3
		// parts once it occurs twice.
		Sim.await(() -> game.results().toString().split("initCallBack status=1").length == 3);
	}

	@Test
	public void sdkVersionGateBlocksAnotherVersionButNotAFailedCheck() {
		server.latestVersion = "2.0.3";
		launch(null);
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		assertNotNull(Sim.find(Sim.dialog().getWindow().getDecorView(), "\n发现新版本：2.0.3\n请前往http://www.gamesdk.example下载\n"));
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// Confirming the notice finishes the activity, as UpdateDialogListener's onClick does, and
		// init never reports. A differing SDK version therefore stops the game.
		assertTrue(game.isFinishing());
		assertFalse(game.results().toString().contains("init"));
		// With the sdkversion request refused, init still succeeds, so a failed check does not
		// block.
		server.refusing.add("sdkversion");
		launch("initCallBack status=1");
	}

	@Test
	public void oldLogFilesAreUploadedAfterInit() throws Exception {
		File old = new File(Environment.getExternalStorageDirectory(), "HJRFrameworkLog/2020-01-01-00-00-00.log");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), "I/old: previous run\n".getBytes());
		launch("initCallBack status=1");
		// Passes only when the old file is deleted and the server was notified of an upload whose
		// name ends with that file's name.
		Sim.await(() -> !old.exists() && server.notifiedUploads.stream().anyMatch(n -> n.endsWith(old.getName())));
	}

	@Test
	public void loginGivesTheUserOrTheFailure() {
		launch("initCallBack status=1");
		call("登录", "登录成功");
		assertTrue(line("loginCallBack ").startsWith("loginCallBack status=1 msg=登录成功 uid=100001 name=玩家1 openid=open-100001 token="));
		call("登录", "登录失败");
		// The failed login is reported with null user fields and switch=true.
		assertEquals("loginCallBack status=-1 msg=登录失败 uid=null name=null openid=null token=null switch=true", line("loginCallBack "));
		// The configured login URL must use https.
		assertTrue(com.solvimex.sdkkit.framework.util.ApiConfig.loginUrl.startsWith("https://"));
	}

	@Test
	public void repliesLackingTheirFieldsFailLoginAndPay() {
		launch("initCallBack status=1");
		// Truncating the simulate reply must fail login. Truncating submit must then fail pay with
		// the order-creation message.
		server.truncating.add("simulate");
		call("登录", "登录成功");
		assertTrue(line("loginCallBack ").startsWith("loginCallBack status=-1 msg=登录失败"));
		server.truncating.add("submit");
		call("支付", null);
		assertEquals("payCallBack status=-1 msg=生成订单失败 order=null", line("payCallBack "));
	}

	@Test
	public void payCreatesAndPaysTheOrderOrRefusesAnEmptyCount() {
		launch("initCallBack status=1");
		call("空数量支付", null);
		assertEquals("payCallBack status=-1 msg=商品数量不能为空 order=null", line("payCallBack "));
		call("支付", "支付失败");
		// Even a failed payment reports an order id of HJR followed by digits.
		assertTrue(line("payCallBack ").matches("payCallBack status=-1 msg=支付失败 order=HJR\\d+"));
		call("支付", "支付成功");
		// The order id is cut from the success line after "order=" and looked up in the server's
		// orders. The server must record it as paid with amount 6.
		String order = line("payCallBack status=1 msg=支付成功").replaceFirst(".*order=", "");
		assertEquals(Boolean.TRUE, server.orders.get(order).get("paid"));
		assertEquals("6", String.valueOf(server.orders.get(order).get("amount")));
	}

	@Test
	public void userCentreSwitchesAccount() {
		launch("initCallBack status=1");
		call("登录", "登录成功");
		line("loginCallBack status=1");
		call("用户中心", null);
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		View content = Sim.popup().getContentView();
		// The negative button's id is resolved by name at runtime from the game package's
		// resources, and it must be hidden in the user-centre popup.
		int negative = game.getResources().getIdentifier("hjr_channel_dialog_negative", "id", game.getPackageName());
		assertEquals(View.GONE, content.findViewById(negative).getVisibility());
		Sim.tap(content, "切换帐号");
		Sim.tap(Sim.popup().getContentView(), "登录成功");
		// Splitting on the success phrase gives 3 parts once the second login, made by the switch,
		// has reported.
		Sim.await(() -> game.results().toString().split("loginCallBack status=1").length == 3);
		assertTrue(line("loginCallBack status=1").endsWith("switch=true"));
	}

	@Test
	public void logoutAnswersEitherButtonAndHidesTheIcon() {
		launch("initCallBack status=1");
		call("登录", "登录成功");
		line("loginCallBack status=1");
		call("注销", "注销失败");
		assertEquals("logoutCallBack status=-1 msg=注销失败", line("logoutCallBack "));
		// Even after the failed logout, no floating icon is attached.
		assertEquals(0, floats());
		call("注销", "注销成功");
		assertEquals("logoutCallBack status=1 msg=注销成功", line("logoutCallBack "));
	}

	@Test
	public void orderQueryGivesThePaidStatus() {
		launch("initCallBack status=1");
		call("支付", "支付成功");
		line("payCallBack status=1");
		call("查询订单", null);
		assertEquals("getOrderResultCallBack status=1 msg=支付成功 orderStatus=1", line("getOrderResultCallBack "));
	}

	@Test
	public void orderStatusMapsUnpaidAndUnknownOrders() {
		launch("initCallBack status=1");
		call("支付", "支付失败");
		line("payCallBack status=-1");
		call("查询订单", null);
		// An unpaid order still queries with status 1 but orderStatus 0.
		assertEquals("getOrderResultCallBack status=1 msg=未支付 orderStatus=0", line("getOrderResultCallBack "));
		server.orders.clear();
		call("查询订单", null);
		// The part includes status=-1 because line only waits until its part appears. A bare
		// prefix would match the earlier query's line at once and return before the new answer.
		assertEquals("getOrderResultCallBack status=-1 msg=获取订单失败 orderStatus=null", line("getOrderResultCallBack status=-1"));
	}

	@Test
	public void exitDialogAnswersConfirmAndCancel() {
		launch("initCallBack status=1");
		call("退出", null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		assertEquals("exitGameCallBack status=0 msg=取消", line("exitGameCallBack "));
		call("退出", null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// Same reason: the cancel line already holds "exitGameCallBack ", so the wait names
		// status=1.
		assertEquals("exitGameCallBack status=1 msg=确定", line("exitGameCallBack status=1"));
	}

	@Test
	public void floatingIconFollowsLoginStopResumeAndConfigChange() {
		launch("initCallBack status=1");
		call("登录", "登录成功");
		line("loginCallBack status=1");
		// One icon after login, none after stop, one again after restart and resume. A
		// configuration change must not add a second one.
		assertEquals(1, floats());
		controller.pause().stop();
		assertEquals(0, floats());
		controller.restart().resume();
		assertEquals(1, floats());
		controller.configurationChange(new Configuration());
		assertEquals(1, floats());
	}

	@Test
	public void lifecycleHooksReachTheCore() {
		launch("initCallBack status=1");
		// One chained run fires every hook. Each hook must then appear under the
		// SDKFramewokChannel tag with its argument text.
		controller.newIntent(new Intent("game.NEW")).saveInstanceState(new android.os.Bundle()).pause().stop().destroy();
		for (String hook : new String[] { "setContext[", "onNewIntent[Intent { act=game.NEW", "onSaveInstanceState[",
				"onPause[]", "onStop[]", "onDestroy[]" }) {
			assertTrue(hook, logged("SDKFramewokChannel", hook));
		}
	}

	@Test
	public void gameUpdateOfferedDownloadsAndOpensTheInstaller() throws Exception {
		server.versionControl = 1;
		server.gameVersion = 2;
		launch("initCallBack status=1");
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		// The dialog shows the server's release note.
		assertNotNull(Sim.find(Sim.dialog().getWindow().getDecorView(), "更新内容：\n stand-in build 2\n修复问题"));
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// The download runs asynchronously, so this polls until an install intent has been
		// started.
		Sim.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's file must hold exactly the bytes the server served for /apk/game-2.apk.
		assertEquals("stand-in apk /apk/game-2.apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void statisticsGetTheCpMarkedUsermark() {
		launch("initCallBack status=1");
		call("数据上报", null);
		// Every statistics event carries the usermark with the default @matrix suffix. Only
		// doTjServerRoleInfo gets the bare usermark.
		assertEquals("statistics usermark=player1@matrix", line("statistics "));
		for (String event : new String[] { "doTjLogin", "DATA_CREATE_ROLE", "DATA_ROLE_UPGRADE", "DATA_PAY", "DATA_BUTTON_CLICK" }) {
			assertTrue(event, logged("SDKKitStatistic", event + "[Bundle[{roleId=r1, usermark=player1@matrix}]]"));
		}
		assertTrue(logged("SDKKitStatistic", "doTjServerRoleInfo[Bundle[{roleId=r1, usermark=player1}]]"));
	}
}
