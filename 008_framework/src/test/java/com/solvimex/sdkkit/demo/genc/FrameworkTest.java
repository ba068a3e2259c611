/*
 * Drives the example game activity through the framework under Robolectric. Each test taps the
 * game's buttons and the channel popups and dialogs, then checks the lines the game appends to its
 * results text and the log lines the plug-ins write. The game, the HTTP server and the start-up
 * log snapshot are static and are built by whichever test runs first, so later tests inherit the
 * session left behind. Tests that need a known login state log out or log in first. seen marks how
 * far into the results text the current test has read.
 */
package com.solvimex.sdkkit.demo.genc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solvimex.sdkkit.framework.channel.plugins.DialogCallback;
import com.solvimex.sdkkit.framework.channel.plugins.FloatCloseView;
import com.solvimex.sdkkit.framework.channel.plugins.FloatOpenView;
import com.solvimex.sdkkit.framework.channel.plugins.FloatWindowManager;
import com.solvimex.sdkkit.framework.channel.plugins.SdkPopupWindow;
import com.solvimex.sdkkit.framework.mw.app.SDKBaseApplication;
import com.solvimex.sdkkit.framework.mw.callbacks.PluginCallBack;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkstub.SdkServer;
import sdkstub.Sim;

/**
 * 008's jobs from its example game against the stand-in server. The platform is set up once per
 * process, as in a game, so the tests share one game.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	/**
	 * Static because JUnit makes a new test object for each method, while the game must outlive
	 * them.
	 */
	private static GencGameActivity game;
	/**
	 * A snapshot taken right after start-up, so the init lines stay checkable from any test,
	 * whatever order the tests run in.
	 */
	private static List<String> startLog;
	private static SdkServer server;
	/**
	 * A character offset into game.results(); next() reads only the text after it.
	 */
	private int seen;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		// Only the first test to run starts the server and builds the game, because the platform
		// is set up once per process.
		if (game == null) {
			server = SdkServer.start("http://127.0.0.1:18008");
			game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
			// Start-up is done once the game has printed its init callback, so every plug-in has
			// had init.
			Sim.await(() -> game.results().toString().contains("initCallBack"));
			startLog = ShadowLog.getLogs().stream().map(l -> l.tag + ": " + l.msg).collect(Collectors.toList());
		}
		// Skips output from earlier tests, so next() finds only this test's lines.
		seen = game.results().length();
	}

	/** Lets the game's pending layout pass run before the next test resets the looper under it. */
	@After
	public void settle() {
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	/** Taps a game button, then (when given) a button of the channel popup it opens. */
	private void tap(String button, String popupButton) {
		// The game's buttons are found by their text on the activity's decor view.
		Sim.tap(game.getWindow().getDecorView(), button);
		if (popupButton != null) {
			// The popup opens later than the tap, so the test waits until it is showing before
			// tapping inside it.
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
			Sim.tap(Sim.popup().getContentView(), popupButton);
		}
	}

	/** The next line the game shows that contains part. */
	private String next(String part) {
		// A one-element array, because the lambda cannot assign a local variable.
		String[] found = new String[1];
		Sim.await(() -> {
			// Only text after seen is split. Trailing empty strings are dropped, so a final
			// newline adds no blank line.
			String[] lines = game.results().toString().substring(seen).split("\n");
			for (String line : lines) {
				// Advances past each line and its newline. With "a\nloginCallBack x\n" and seen 0,
				// "a" moves seen to 2 and the match moves it to 18, the end of the text.
				seen += line.length() + 1;
				if (line.contains(part)) {
					found[0] = line;
					return true;
				}
			}
			// Nothing matched, so seen jumps to the end and the next poll checks only lines that
			// arrived since.
			seen = game.results().length();
			return false;
		});
		return found[0];
	}

	private static String log(String tag, String part) {
		// The most recent message for the tag that contains part, because reduce keeps the last
		// one; null when none does.
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.contains(part)).reduce((a, b) -> b).orElse(null);
	}

	private String login(String account) {
		// The login popup lists accounts by name; tapping one answers the login.
		tap("登录", account);
		return next("loginCallBack");
	}

	private static HJRSDKKitPlateformCore core() {
		// The game serves as both the activity and the platform callback.
		return HJRSDKKitPlateformCore.initHJRPlateform(game, game);
	}

	private static ParamsContainer data(String... pairs) {
		// Pairs are read as key, value; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		ParamsContainer container = new ParamsContainer();
		for (int i = 0; i < pairs.length; i += 2) {
			container.put(pairs[i], pairs[i + 1]);
		}
		return container;
	}

	@Test
	public void coreInitialisesEveryPluginAndReportsInitOnce() {
		// Each plug-in logs its own init line, and the channel's line carries the configured game
		// name.
		assertTrue(startLog.stream().anyMatch(l -> l.startsWith("HJRFramewokChannel: init[") && l.contains("gameName=示例游戏")));
		assertTrue(startLog.stream().anyMatch(l -> l.startsWith("SDKKitStatistic: SDKKitStatistic#init[")));
		assertTrue(startLog.stream().anyMatch(l -> l.startsWith("SDKPushCore: SDKPushCore#init#")));
		assertTrue(startLog.stream().anyMatch(l -> l.startsWith("SDKShareCore: SDKShareCore#init#")));
		SDKKitResponse again = new SDKKitResponse();
		again.setHead(new ResponseHead());
		again.getHead().setStatus(1);
		// A second successful reply with code 0 comes after start-up has already reported init.
		PluginCallBack.attach(game).onResponse(again, 0);
		// Splitting with limit -1 keeps trailing pieces, so the count of pieces minus one is the
		// number of occurrences; the game must have seen initCallBack only once.
		assertEquals(1, game.results().toString().split("initCallBack", -1).length - 1);
	}

	@Test
	public void repliesWithoutHeadOrBodyStillReachTheGame() {
		// With no head, PluginCallBack reports STATUS_FAIL; code 16 reaches the game as the
		// order-result callback with the default message.
		PluginCallBack.attach(game).onResponse(new SDKKitResponse(), 16);
		assertTrue(next("getOrderResultCallBack").contains("msg=callback message is null"));
		SDKKitResponse push = new SDKKitResponse();
		push.setHead(new ResponseHead());
		push.getHead().setStatus(1);
		String token = SessionInfo.getInstance().getDeviceToken();
		// A push reply with a head but no body must not change the stored device token.
		PluginCallBack.attach(game).onResponse(push, 4);
		assertEquals(token, SessionInfo.getInstance().getDeviceToken());
	}

	@Test
	public void applicationHooksReachThePlugins() {
		// The attach and create hooks ran when Robolectric made the application, before any test.
		assertNotNull(log("HJRFramewokChannel", "appAttachBaseContext["));
		assertNotNull(log("HJRFramewokChannel", "appOnCreate["));
		// Called directly, because Robolectric does not end the application between tests.
		RuntimeEnvironment.getApplication().onTerminate();
		assertNotNull(log("HJRFramewokChannel", "appOnTerminate["));
		assertTrue(SDKBaseApplication.getApplication() == RuntimeEnvironment.getApplication());
	}

	@Test
	public void loginUpdatesTheSessionAndSwitchingIsFlagged() {
		// Logging out first ensures the first login is not counted as a switch.
		tap("注销", "注销成功");
		next("logoutCallBack");
		String line = login("账号一");
		assertTrue(line, line.contains("status=1 msg=账号一 uid=100001 name=玩家1 openid=open-100001 token=") && line.endsWith("switch=false"));
		assertEquals("100001", SessionInfo.getInstance().getUserId());
		// Account one is still logged in, so AccountManager flags this login as a switch.
		assertTrue(login("账号二").endsWith("switch=true"));
		assertTrue(login("登录失败").contains("status=-1 msg=登录失败"));
		// A failed login leaves the session of the last successful one.
		assertEquals("open-100002", SessionInfo.getInstance().getOpenId());
	}

	@Test
	public void userCenterSwitchesAccount() {
		login("账号一");
		tap("用户中心", "切换帐号");
		// The switch-account entry opens the login popup, where the next account is picked.
		Sim.tap(Sim.popup().getContentView(), "账号二");
		assertTrue(next("loginCallBack").matches(".*status=1 msg=账号二 uid=100002 .*switch=true"));
	}

	@Test
	public void logoutClearsTheUserButKeepsThePushToken() {
		login("账号一");
		// Set directly so the test knows the value that logout must keep.
		SessionInfo.getInstance().setDeviceToken("token-9");
		tap("注销", "注销成功");
		assertTrue(next("logoutCallBack").contains("status=1 msg=注销成功"));
		assertFalse(SessionInfo.getInstance().isLoggedIn());
		assertEquals("token-9", SessionInfo.getInstance().getDeviceToken());
	}

	private String pay() {
		// Entering the game stores the role and server that the pay bundle takes from SessionInfo.
		tap("进入游戏", null);
		tap("支付", null);
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		// The pay popup shows the server id s1 that the wrapper copied from the session.
		assertNotNull(Sim.find(Sim.popup().getContentView(), "区服编号：s1"));
		Sim.tap(Sim.popup().getContentView(), "支付成功");
		return next("payCallBack");
	}

	@Test
	public void payIsReportedAfterTheConfirmingOrderQuery() {
		String line = pay();
		// The order id is everything after "order=" in the callback line.
		String order = line.replaceFirst(".*order=", "");
		assertTrue(line, line.startsWith("payCallBack status=1 msg=支付成功 order=HJR"));
		// The server's last /order/result/ request must be for this same order, so the payment is
		// reported only after that query.
		assertEquals(order, server.last("/order/result/").get("orderid"));
		// roleId came from SessionInfo through the wrapper's pay bundle.
		assertTrue(log("HJRFramewokChannel", "pay[").contains("roleId=r1"));
	}

	@Test
	public void orderQueryGivesTheOrderState() {
		pay();
		// Queries the order that pay() just completed.
		tap("查询订单", null);
		assertTrue(next("getOrderResultCallBack").contains("status=1 msg=支付成功 orderStatus=1"));
	}

	@Test
	public void exitGameAsksThePlugin() {
		tap("退出", null);
		// Cancel in the exit dialog answers with status 0 and does not exit.
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		assertTrue(next("exitGameCallBack").contains("status=0 msg=取消"));
	}

	@Test
	public void setContextReachesThePlugin() {
		tap("切换上下文", null);
		// The plug-in's log line names the activity class it was given.
		assertTrue(log("HJRFramewokChannel", "setContext[").contains("GencGameActivity"));
	}

	@Test
	public void currentCpIsTheManifestOne() {
		tap("当前渠道", null);
		// The cp comes from the manifest's PLATFORM_SDK_CP, which InitApplication stores.
		assertEquals("getCurrentCp genc", next("getCurrentCp"));
	}

	@Test
	public void loggedInUserInfo() {
		login("账号一");
		tap("用户信息", null);
		assertTrue(next("getCurrentLoginedUserInfo").contains("\"loginOpenId\":\"open-100001\""));
		tap("注销", "注销成功");
		// Once logged out, the user info is an empty JSON object.
		tap("用户信息", null);
		assertEquals("getCurrentLoginedUserInfo {}", next("getCurrentLoginedUserInfo"));
	}

	@Test
	public void activityLifecycleReachesThePlugins() {
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A second activity is driven through each hook, while the shared game stays open.
		Robolectric.buildActivity(GencGameActivity.class).setup().newIntent(new Intent("again"))
				.configurationChange(landscape).pause().saveInstanceState(new android.os.Bundle()).stop().destroy();
		for (String hook : new String[] { "onResume[]", "onNewIntent[", "onConfigurationChanged[]", "onPause[]",
				"onSaveInstanceState[", "onStop[]", "onDestroy[]" }) {
			// The hook name is the failure message, so a missing hook names itself.
			assertNotNull(hook, log("HJRFramewokChannel", hook));
		}
	}

	@Test
	public void reportPayCarriesTheRole() {
		tap("进入游戏", null);
		tap("支付上报", null);
		// The pay report names the role and server rolemark and serverno, and it has no role_id
		// field.
		assertTrue(log("SDKKitStatistic", "DATA_PAY[").matches(".*rolemark=r1.*serverno=s1.*"));
		assertFalse(log("SDKKitStatistic", "DATA_PAY[").contains("role_id"));
	}

	@Test
	public void reportCreateRoleCarriesTheUserMark() {
		tap("注销", "注销成功");
		// Logged out, the user id part is empty, so userId@cp reads "@genc".
		tap("创建角色", null);
		assertTrue(log("SDKKitStatistic", "DATA_CREATE_ROLE[").contains("usermark=@genc"));
		login("账号一");
		tap("创建角色", null);
		assertTrue(log("SDKKitStatistic", "DATA_CREATE_ROLE[").contains("usermark=100001@genc"));
	}

	@Test
	public void reportUpgradeKeepsTheLevel() {
		tap("角色升级", null);
		// The level the game reported is kept in the session and then reported as grade.
		assertEquals(Integer.valueOf(4), SessionInfo.getInstance().getRoleLevel());
		assertTrue(log("SDKKitStatistic", "DATA_ROLE_UPGRADE[").contains("grade=4"));
	}

	@Test
	public void reportButtonClick() {
		tap("按钮点击", null);
		assertTrue(log("SDKKitStatistic", "DATA_BUTTON_CLICK[").contains("button_name=商城"));
	}

	@Test
	public void reportEnterGameKeepsRoleAndReportsLogin() {
		tap("进入游戏", null);
		assertEquals("一区", SessionInfo.getInstance().getServerName());
		// Without a VIP level from the game, the role report carries "default".
		assertTrue(log("SDKKitStatistic", "doTjServerRoleInfo[").contains("role_vip_level=default"));
		assertTrue(log("SDKKitStatistic", "doTjLogin[").matches(".*usertype=1.*serverno=s1.*"));
	}

	@Test
	public void reportPushToken() {
		tap("推送上报", null);
		// The game's own token is reported as given.
		assertTrue(log("SDKKitStatistic", "DATA_PUSH_RECORD[").contains("pushtoken=game-token"));
	}

	@Test
	public void wrongParameterCountsAreRefused() {
		try {
			// A data type given the wrong number of parameters is refused with a toast and an
			// exception.
			core().Collections.onDatas(DataTypes.DATA_PAY, data("amount", "6"));
			// AssertionError is not an IllegalArgumentException, so it escapes the catch and fails
			// the test.
			throw new AssertionError("accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("The action [DATA_PAY] argument illegal", ShadowToast.getTextOfLatestToast());
		}
		try {
			core().Pay.getOrderInfo(data("appOrderId", "1", "extra", "2"));
			throw new AssertionError("accepted");
		} catch (IllegalArgumentException e) {
			// The exception message names the refused action.
			assertTrue(e.getMessage().contains("ACTION_ORDER_INFO"));
		}
	}

	@Test
	public void pushShowsItsWindowAndTheInitTokenGoesWithTheNextLogin() {
		tap("推送", "游戏内推送");
		assertEquals("pushReceiveCallBack status=1 msg=游戏内推送", next("pushReceiveCallBack"));
		tap("推送", "通知栏推送");
		NotificationManager notices = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification pushed to the status bar is posted with id 1.
		assertEquals("游戏推送标题", shadowOf(notices).getNotification(1).extras.getString("android.title"));
		login("账号一");
		// The token the push plug-in received at init is reported with the openid of the next
		// login.
		assertTrue(log("SDKKitStatistic", "DATA_PUSH_RECORD[").matches(".*openid=open-100001.*pushtoken=9eda6c0fb0a940b64adf40360024c5ce.*"));
	}

	@Test
	public void pushTags() {
		tap("推送标签", null);
		assertNotNull(log("SDKPushCore", "setTags#vip,cn"));
	}

	/** The recorder keeps its state and clips: a stop keeps a clip, which playback, share and delete act on. */
	@Test
	public void recordingActionsReachTheRecorder() {
		// The first stop comes before any recording, so it must keep no clip; the last playback
		// comes after delete.
		for (String button : new String[] { "停止录制", "开始录制", "暂停录制", "继续录制", "停止录制", "回放视频", "分享视频",
				"视频中心", "删除视频", "回放视频" }) {
			tap(button, null);
		}
		// The whole recorder log is compared in order, so one extra or missing action fails the
		// test.
		assertEquals(Arrays.asList("stopRecord: stopped, clips []", "startRecord: recording", "pauseRecord: paused",
				"resumeRecord: recording", "stopRecord: stopped, clips [clip-1]", "playBackVideo: clip-1", "shareVideo: clip-1",
				"videoCenter: [clip-1]", "deleteVideo: clip-1, clips []", "playBackVideo: no clip"),
				ShadowLog.getLogsForTag("ScreenRecorder").stream().map(l -> l.msg).collect(Collectors.toList()));
	}

	@Test
	public void shareOpensTheSharePopup() {
		tap("分享", "分享");
		assertEquals("Share success", ShadowToast.getTextOfLatestToast());
		assertTrue(log("SDKShareCore", "share#").contains("title=示例游戏"));
	}

	@Test
	public void pluginsComeFromTheConfiguration() {
		// The channel is the first login plug-in.
		PluginEntity channel = SDKBaseApplication.getLoginPlugins().get(0);
		assertEquals("com.velvevo.sdk.standard.core.SDKKitCore", channel.getClassName());
		// The same entity serves login and pay.
		assertTrue(SDKBaseApplication.getPluginMap().get(PluginType.PLUGIN_PAY).contains(channel));
		// The factory name is used exactly as configured.
		assertEquals("getIntance", SDKBaseApplication.getPluginMap().get(PluginType.PLUGIN_DATAS).get(0).getInstanceName());
		core().LifeCycle.onResume();
		// The channel serves several types but gets onResume once, because the wrapper takes each
		// entity only once.
		assertEquals(1, ShadowLog.getLogsForTag("HJRFramewokChannel").stream().filter(l -> l.msg.equals("onResume[]")).count());
	}

	/** Records what a SdkPopupWindow reports, and closes it as its owner would. */
	private static class Buttons implements DialogCallback {
		final List<String> got = new ArrayList<String>();
		SdkPopupWindow window;

		public void setNegativeButton(SDKKitResponse r, int type) {
			// A negative reply is recorded as type, status and message.
			got.add(type + " " + r.getHead().getStatus() + " " + r.getHead().getErrorMsg());
			// The window does not close itself after reporting, so the callback closes it.
			window.dismiss();
		}

		public void setPositiveButton(SDKKitResponse r, int type) {
			// A positive reply also records the response code.
			got.add(type + " " + r.getHead().getStatus() + " " + r.getHead().getErrorMsg() + " " + r.getHead().getCode());
			window.dismiss();
		}
	}

	@Test
	public void platformScreenShowsAndReportsEachType() {
		Buttons buttons = new Buttons();
		buttons.window = SdkPopupWindow.create(game);
		// Each pair is a window type and the button tapped in it; type 1 appears twice, once for
		// an account and once for a failed login.
		String[][] shown = { { "0", "初始化成功" }, { "1", "账号二" }, { "3", "注销成功" }, { "7", "切换帐号" }, { "9", "分享" },
				{ "16", "通知栏推送" }, { "1", "登录失败" } };
		for (String[] type : shown) {
			buttons.window.show(Integer.parseInt(type[0]), buttons);
			Sim.tap(Sim.popup().getContentView(), type[1]);
		}
		buttons.window.show(7, buttons); // left open: the small login window replaces it
		buttons.window.show(1, buttons);
		Sim.tap(Sim.popup().getContentView(), "账号一");
		android.os.Bundle order = new android.os.Bundle();
		order.putString("productid", "gold60");
		order.putInt("amount", 6);
		// The order bundle is shown in the pay window; the amount 6 must appear as the charge.
		buttons.window.showWithParams(6, order, buttons);
		assertNotNull(Sim.find(Sim.popup().getContentView(), "充值金额：6 元"));
		Sim.tap(Sim.popup().getContentView(), "支付失败");
		// The two negative replies, the failed login and the failed payment, have no code field.
		assertEquals(Arrays.asList("0 1 初始化成功 0", "1 1 账号二 1", "3 1 注销成功 0", "7 1 切换帐号 0", "9 1 分享 0",
				"16 1 通知栏推送 0", "1 -1 登录失败", "1 1 账号一 0", "6 -1 支付失败"), buttons.got);
		// Removes any floating window, so it does not stay behind for later tests on the shared
		// game.
		FloatWindowManager.hideFloat(game);
	}

	private static List<View> windows(Class<?> type) {
		// Floating views are added through the application's WindowManager, not the activity's
		// view tree, so they are found in the shadow's view list.
		WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().filter(type::isInstance)
				.collect(Collectors.toList());
	}

	/** Closing the user centre screen brings the floating ball; tapping the ball opens its menu. */
	private View openFloatMenu() {
		SdkPopupWindow.create(game).show(7, new Buttons());
		// The back button is found by its resource name in the game's package.
		Sim.popup().getContentView().findViewById(game.getResources().getIdentifier("sdk_channel_window_backbtn", "id",
				game.getPackageName())).performClick();
		View ball = windows(FloatCloseView.class).get(0);
		// A press and release at the same point act as a tap on the ball.
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// The ball is taken away while its menu is open.
		assertTrue(windows(FloatCloseView.class).isEmpty());
		return windows(FloatOpenView.class).get(0);
	}

	@Test
	public void floatingBallOpensItsMenuAndBackClosesIt() {
		Sim.tap(openFloatMenu(), "返回");
		assertTrue(windows(FloatOpenView.class).isEmpty());
		// Going back leaves exactly one ball.
		assertEquals(1, windows(FloatCloseView.class).size());
		FloatWindowManager.hideFloat(game);
	}

	@Test
	public void floatMenuUserCentre() {
		Sim.tap(openFloatMenu(), "用户中心");
		Sim.tap(Sim.popup().getContentView(), "切换帐号");
		// A failed login picked from the float menu's user centre still reaches the game, and the
		// menu is gone afterwards.
		Sim.tap(Sim.popup().getContentView(), "登录失败");
		assertTrue(next("loginCallBack").contains("status=-1"));
		assertTrue(windows(FloatOpenView.class).isEmpty());
	}

	@Test
	public void floatMenuLogout() {
		// Logging in first gives the float menu's logout a user to clear.
		login("账号一");
		Sim.tap(openFloatMenu(), "注销");
		Sim.tap(Sim.popup().getContentView(), "注销成功");
		assertTrue(next("logoutCallBack").contains("status=1"));
	}
}
