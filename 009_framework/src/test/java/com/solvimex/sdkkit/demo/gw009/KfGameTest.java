/*
 * Each test builds the example game activity against a local SdkServer, taps its buttons and any
 * channel popup, and reads the callback lines the game appends to results(). It also checks the
 * server's recorded requests and orders and the Robolectric log by tag. The mark field ties call
 * and result together: call stores the current results length, and result looks only at text after
 * it, so earlier callbacks of the same name are not matched. launch must run before call or
 * result, since both use the game field.
 */
package com.solvimex.sdkkit.demo.gw009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.solvimex.sdkkit.framework.channel.plugins.ChannelPopupWindow;
import com.solvimex.sdkkit.framework.channel.plugins.ResultCallback;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRGWPlateformCore;
import com.solvimex.sdkkit.framework.util.LogWriter;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** 009's jobs, each from the example game against the stand-in server; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class KfGameTest {

	private SdkServer server;
	private ActivityController<KfGameActivity> controller;
	private KfGameActivity game;
	/**
	 * Offset into game.results() where the current call began; launch sets it back to 0 for a
	 * fresh activity.
	 */
	private int mark;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		server = SdkServer.start("http://127.0.0.1:18009");
		// Each test starts with nothing refused and version control at 0; tests that need
		// otherwise set them before launch.
		server.refusing.clear();
		server.versionControl = 0;
	}

	/**
	 * Builds a new activity with its own results, so a second launch in one test starts matching
	 * from 0 again.
	 */
	private void launch() {
		controller = Robolectric.buildActivity(KfGameActivity.class).setup();
		game = controller.get();
		mark = 0;
		result("initCallBack");
	}

	/** The last callback line holding part among those since the last call, once there is one. */
	private String result(String part) {
		// Waits until the text since mark holds part. The search below reads only that same slice.
		Sim.await(() -> game.results().toString().substring(mark).contains(part));
		String[] lines = game.results().toString().substring(mark).split("\n");
		// The loop has no lower bound and relies on part holding no newline, so that the await
		// above guarantees one line matches. For "loginCallBack a\nloginCallBack b", part
		// "loginCallBack" returns "loginCallBack b".
		for (int i = lines.length - 1;; i--) {
			if (lines[i].contains(part)) {
				return lines[i];
			}
		}
	}

	/** Taps a game button, then (when given) a button of the channel popup it opens. */
	private void call(String button, String popupButton) {
		// Taken before the tap, so callbacks from earlier calls are excluded from the next result.
		mark = game.results().length();
		Sim.tap(game.getWindow().getDecorView(), button);
		if (popupButton != null) {
			// The popup may open after the tap returns, so its button is tapped only once it
			// shows.
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
			Sim.tap(Sim.popup().getContentView(), popupButton);
		}
	}

	/** Whether a log line of the tag holds every part. */
	private static boolean logged(String tag, String... parts) {
		// True when at least one message under the tag contains all the parts, in any order.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> java.util.Arrays.stream(parts).allMatch(l.msg::contains));
	}

	@Test
	public void initSendsTheConfigToTheChannelAndReportsSuccessOrFailure() {
		launch();
		assertEquals("initCallBack status=1 msg=初始化成功", result("initCallBack"));
		assertTrue(logged("HJRFramewokChannel", "gameId=1009"));
		// With the server refusing tmpuser, a fresh launch must report init status -1.
		server.refusing.add("tmpuser");
		launch();
		assertEquals("initCallBack status=-1 msg=初始化失败", result("initCallBack"));
	}

	@Test
	public void loginWaitsForTheVersionCheckThenGivesEitherAccountOrFailure() {
		launch();
		// Only requests made after this count are searched, so the config request made at launch
		// does not satisfy the check.
		int asked = server.requests.size();
		call("登录", "账号一");
		assertTrue(server.requests.stream().skip(asked).anyMatch(r -> String.valueOf(r.get("path")).contains("/sys/gameconfig/")));
		// The token may be any word characters, and the switch value is left open because this is
		// the first login.
		assertTrue(result("loginCallBack").matches("loginCallBack status=1 msg=账号一 uid=100001 name=玩家1 openid=open-100001 token=\\w+ switch=.*"));
		call("登录", "账号二");
		assertTrue(result("loginCallBack").matches("loginCallBack status=1 msg=账号二 uid=100002 .* switch=true"));
		call("登录", "登录失败");
		assertTrue(result("loginCallBack").startsWith("loginCallBack status=-1 msg=登录失败 uid=null"));
	}

	@Test
	public void aNewerGameBuildHoldsTheLoginAndOffersTheDownload() {
		server.versionControl = 1;
		// With version control on and a server build of 2, login shows the update dialog, and no
		// account popup opens.
		server.gameVersion = 2;
		launch();
		call("登录", null);
		Sim.await(() -> Sim.dialog() != null && Sim.find(Sim.dialog().getWindow().getDecorView(), "更新提示") != null);
		assertNull(Sim.popup());
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		Sim.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		// Confirming starts an activity whose intent type is the APK MIME type.
		assertEquals("application/vnd.android.package-archive", shadowOf(game).getNextStartedActivity().getType());
	}

	@Test
	public void payCreatesTheConvertedOrderAndReportsItPaidOrNot() {
		launch();
		call("支付", null);
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		assertNotNull(Sim.find(Sim.popup().getContentView(), "商品编号：1001"));
		Sim.tap(Sim.popup().getContentView(), "支付成功");
		String paid = result("payCallBack");
		assertTrue(paid, paid.startsWith("payCallBack status=1 msg=支付成功 order=HJR"));
		// The order number is everything after "order=", and it keys the server's orders map.
		Map<String, Object> order = server.orders.get(paid.replaceFirst(".*order=", ""));
		assertEquals(Boolean.TRUE, order.get("paid"));
		// The server order keeps product 1001, count 1 and the notify URL as the game sent them.
		assertEquals("1001 1 http://game.example/notify", order.get("product_id") + " " + order.get("product_num") + " " + order.get("notify_url"));
		call("支付", "支付失败");
		// The full failure prefix is given, so the earlier successful pay line cannot match.
		String unpaid = result("payCallBack status=-1 msg=支付失败 order=HJR");
		assertEquals(Boolean.FALSE, server.orders.get(unpaid.replaceFirst(".*order=", "")).get("paid"));
	}

	@Test
	public void orderQueryAnswersThePaymentState() {
		launch();
		call("支付", "支付成功");
		result("payCallBack");
		call("查询订单", null);
		// The query is made after a paid order, so it reports orderStatus=1.
		assertEquals("getOrderResultCallBack status=1 msg=支付成功 orderStatus=1", result("getOrderResultCallBack"));
	}

	@Test
	public void userCenterSwitchesAccountAndLogoutReports() {
		launch();
		call("登录", "账号一");
		result("loginCallBack");
		call("用户中心", null);
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		assertNotNull(Sim.find(Sim.popup().getContentView(), "快发助手SDK模拟-用户中心"));
		Sim.tap(Sim.popup().getContentView(), "切换帐号");
		// The switch popup replaces the user center, so both taps go to the current popup.
		Sim.tap(Sim.popup().getContentView(), "账号二");
		assertTrue(result("loginCallBack").matches("loginCallBack status=1 msg=账号二 uid=100002 .* switch=true"));
		call("注销", "注销成功");
		assertEquals("logoutCallBack status=1 msg=注销成功", result("logoutCallBack"));
	}

	@Test
	public void exitDialogConfirmsOrCancels() {
		launch();
		call("退出", null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		assertEquals("exitGameCallBack status=0 msg=取消", result("exitGameCallBack"));
		call("退出", null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		assertEquals("exitGameCallBack status=1 msg=确定", result("exitGameCallBack"));
	}

	@Test
	public void setContextReachesTheCoreAndTheCpFallsBackToMatrix() {
		launch();
		call("设置上下文", null);
		// The core logs setContext with the game's toString, so the activity itself must have
		// reached the channel.
		assertTrue(logged("HJRFramewokChannel", "setContext[" + game));
		call("当前CP", null);
		// With no key_channel_cp in the "config" preferences, the cp is matrix; once cp7 is
		// written there, the next call returns cp7.
		assertEquals("getCurrentCp cp=matrix", result("cp="));
		game.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("key_channel_cp", "cp7").commit();
		call("当前CP", null);
		assertEquals("getCurrentCp cp=cp7", result("cp="));
	}

	@Test
	public void dataReportsReachTheStatisticsWithTheCpInTheUserMark() {
		launch();
		call("统计上报", null);
		// Each statistic event carries the user id with the cp after "@".
		for (String event : new String[] {"doTjLogin", "DATA_PAY", "DATA_CREATE_ROLE", "DATA_ROLE_UPGRADE", "DATA_BUTTON_CLICK"}) {
			assertTrue(event, logged("SDKKitStatistic", event, "usermark=u1@matrix"));
		}
		assertTrue(logged("SDKKitStatistic", "doTjLogin", "usertype=1") && logged("SDKKitStatistic", "DATA_PAY", "rolemark=1"));
		// The pay report goes without role_id, and the server-role report's usermark has no cp, as
		// "u1," shows.
		assertFalse(logged("SDKKitStatistic", "DATA_PAY", "role_id"));
		assertTrue(logged("SDKKitStatistic", "doTjServerRoleInfo", "usermark=u1,"));
	}

	@Test
	public void lifecycleReachesTheChannel() {
		launch();
		controller.configurationChange(new Configuration());
		// onResume is not triggered here; it comes from setup() in launch, and the rest follow in
		// this order.
		controller.newIntent(new Intent("again")).pause().saveInstanceState(new Bundle()).stop().destroy();
		for (String hook : new String[] {"onResume[]", "onConfigurationChanged[]", "onNewIntent[Intent { act=again", "onPause[]",
				"onSaveInstanceState[", "onStop[]", "onDestroy[]"}) {
			assertTrue(hook, logged("HJRFramewokChannel", hook));
		}
	}

	@Test
	public void channelPopupShowsItsWindowsAndReportsItsButtons() {
		launch();
		StringBuilder got = new StringBuilder();
		// onFailure forwards to onSuccess, so both outcomes are recorded as "type status
		// message;".
		ResultCallback callback = new ResultCallback() {
			public void onSuccess(SDKKitResponse r, int type) {
				got.append(type + " " + r.getHead().getStatus() + " " + r.getHead().getErrorMsg() + ";");
			}

			public void onFailure(SDKKitResponse r, int type) {
				onSuccess(r, type);
			}
		};
		ChannelPopupWindow popup = ChannelPopupWindow.create(game);
		popup.show(1, callback);
		Sim.tap(Sim.popup().getContentView(), "登录成功");
		Sim.tap(Sim.popup().getContentView(), "登录失败");
		// Window type 1 reports status 1 for the success button and -1 for the failure button.
		assertEquals("1 1 登录成功;1 -1 登录失败;", got.toString());
		Sim.popup().getContentView().findViewById(id("kuaifa_channel_window_backbtn")).performClick();
		assertFalse(Sim.popup().isShowing());
		Bundle order = new Bundle();
		order.putString("productid", "p1");
		order.putInt("amount", 6);
		popup.showPayment(0, order, callback);
		assertNotNull(Sim.find(Sim.popup().getContentView(), "充值金额：6 元"));
		Sim.tap(Sim.popup().getContentView(), "支付成功");
		// The recorded type is 6, not the 0 passed to showPayment.
		assertTrue(got.toString().endsWith("6 1 支付成功;"));
		View root = Sim.popup().getContentView();
		// The root is given focus before the back key is sent, and the key must close the popup
		// just as the back button did.
		root.setFocusableInTouchMode(true);
		root.requestFocus();
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(Sim.popup().isShowing());
	}

	private int id(String name) {
		// Looks the id up by name in the game's package resources.
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	@Test
	public void loggerPrintsOnlyRegisteredTagsFromTheirLevel() {
		// Logged before KF is registered, so nothing is printed for it.
		LogWriter.logError("kf", "unregistered");
		// Registering KF at level 3 lets kf's warn and error through but not its debug, so the tag
		// level matches kf regardless of case.
		LogWriter.setTagLevel("KF", 3);
		LogWriter.logDebug("kf", "debug");
		LogWriter.logWarn("kf", "warn");
		LogWriter.logError("kf", "error");
		assertEquals("[warn, error]", ShadowLog.getLogsForTag("kf").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()).toString());
	}

	@Test
	public void actionCountsAndConversionsAreChecked() {
		launch();
		HJRGWPlateformCore api = HJRGWPlateformCore.initHJRPlateform(game);
		ParamsContainer params = new ParamsContainer();
		// Twelve keys is a count that pay, order info and button click are expected to reject.
		for (int i = 0; i < 12; i++) {
			params.putString("k" + i, "v");
		}
		assertThrows("ACTION_INIT", IllegalArgumentException.class, () -> api.Business.init(null));
		assertThrows("ACTION_PAY", IllegalArgumentException.class, () -> api.Business.pay(params));
		assertThrows("ACTION_ORDER_INFO", IllegalArgumentException.class, () -> api.Business.getOrderInfo(params));
		assertThrows("ACTION_DATAS", IllegalArgumentException.class, () -> api.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK, params));
		// The same twelve keys under DATA_ENTER_GAME are only logged as an unknown type, with
		// nothing thrown.
		api.Collections.onDatas(DataTypes.DATA_ENTER_GAME, params);
		assertTrue(logged("HJRPlateformCollectionsImpl", "unknown DataTypes"));
		int orders = server.orders.size();
		call("空数量支付", null);
		assertTrue(result("payCallBack").startsWith("payCallBack status=-1 msg=商品数量不能为空"));
		// The empty-count pay fails before any order reaches the server.
		assertEquals(orders, server.orders.size());
	}
}
