/*
 * Robolectric tests that drive 002's example game through its buttons and the channel's popups
 * against a local SdkServer. They read the outcome from the game's callback log, toasts, logcat,
 * the window manager and the server's records. Before each test, start resets the SDK singletons
 * by reflection and the server's failure lists and version settings, so every test begins like a
 * new process with a healthy server. launch builds a fresh activity and zeroes mark, and call
 * moves mark to the end of the log before tapping. result searches only past mark, so each
 * assertion sees just the callbacks caused by the latest action.
 */
package com.solvimex.sdkkit.demo.gw002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.solvimex.sdkkit.framework.channel.plugins.FloatCloseView;
import com.solvimex.sdkkit.framework.channel.plugins.FloatUserCenterView;
import com.solvimex.sdkkit.framework.channel.plugins.FloatWindows;
import com.solvimex.sdkkit.framework.channel.plugins.GameVersionChecker;
import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.solvimex.sdkkit.framework.mw.distributer.MasterDistributer;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRGWPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.IHJRGWPlateformBusiness;
import com.velvevo.sdk.standard.core.SDKKitCore;
import com.velvevo.sdk.standard.core.SDKKitCoreProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** 002's jobs, each from the example game against the stand-in server; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GwBusinessTest {

	private SdkServer server;
	private ActivityController<GwGameActivity> controller;
	private GwGameActivity game;
	/**
	 * This is the log length before the latest call, and result reads only what follows it.
	 */
	private int mark;
	/**
	 * The log capture is expected to write into this folder under external storage, which start
	 * marks as mounted.
	 */
	private final File logDir = new File(Environment.getExternalStorageDirectory(), "HJRFrameworkLog");

	/** Robolectric keeps the SDK's singletons across tests: each test starts them anew, as a new process would. */
	static void freshProcess() throws Exception {
		// Every field cleared here is static. FloatWindows has three that are cleared together, so
		// no view attached in an earlier test carries over.
		clear(SDKKitCore.class, "instance");
		clear(SDKKitCoreProxy.class, "instance");
		clear(MasterDistributer.class, "instance");
		clear(GameVersionChecker.class, "instance");
		clear(LogHandler.class, "logInstance");
		clear(FloatWindows.class, "windowManager", "closeFloat", "userCenterFloat");
	}

	/**
	 * Sets each named static field to null through reflection. If a name no longer exists,
	 * getDeclaredField throws NoSuchFieldException and every test fails in start.
	 */
	private static void clear(Class<?> type, String... fields) throws Exception {
		for (String name : fields) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Before
	public void start() throws Exception {
		// Storage is mounted before launch because init's log capture writes under external
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		freshProcess();
		server = SdkServer.start("http://127.0.0.1:18002");
		// This undoes what tests change: refused and truncated paths, the reported version and
		// versionControl. 2.0.3 is the version the client treats as current, since 2.0.4 brings up
		// the blocking dialog.
		server.refusing.clear();
		server.truncating.clear();
		server.latestVersion = "2.0.3";
		server.versionControl = 0;
	}

	private void launch() {
		controller = Robolectric.buildActivity(GwGameActivity.class).setup();
		game = controller.get();
		// A new activity has an empty log, so the search starts at 0.
		mark = 0;
	}

	/** The last callback line holding part among those since the last call, once there is one. */
	private String result(String part) {
		// The wait guarantees that a line holding part exists past mark, so the backward scan
		// stops before index 0. This holds only while part contains no newline.
		Sim.await(() -> game.results().toString().substring(mark).contains(part));
		String[] lines = game.results().toString().substring(mark).split("\n");
		for (int i = lines.length - 1;; i--) {
			if (lines[i].contains(part)) {
				return lines[i];
			}
		}
	}

	/** Taps a game button, then (when given) a button of the channel popup it opens. */
	private void call(String button, String popupButton) {
		// Taken before the tap, so callbacks from earlier actions are ignored.
		mark = game.results().length();
		Sim.tap(game.getWindow().getDecorView(), button);
		if (popupButton != null) {
			// The popup appears asynchronously, so the test waits for it before tapping.
			Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
			Sim.tap(Sim.popup().getContentView(), popupButton);
		}
	}

	private void login() {
		launch();
		// Login is tapped only after init has reported success.
		result("initCallBack status=1");
		call("登录", "登录成功");
		result("loginCallBack status=1");
	}

	/** The channel's overlay floats among the windows shown. */
	private List<View> floats() {
		// These are the views attached through the application's window manager. Keeping only the
		// two float classes leaves out the game's own windows.
		Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.filter(v -> v instanceof FloatCloseView || v instanceof FloatUserCenterView).collect(Collectors.toList());
	}

	private static boolean logged(String tag, String part) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
	}

	@Test
	public void initReportsSuccessOrFailureAndAnotherSdkVersionBlocksTheGame() {
		launch();
		assertEquals("initCallBack status=1 msg=初始化成功", result("initCallBack"));
		// The channel's init log line lists the amounts 6, 30 and 98. The pay popup later shows
		// the first one.
		assertTrue(logged("DemoFramewokChannel", "initAmount=[6, 30, 98]"));
		mark = game.results().length();
		// A second init on the same core, without relaunching, also reports success.
		SDKKitCore.getInstance().init(game, new Bundle(), SDKKitCoreProxy.getInstance());
		assertEquals("initCallBack status=1 msg=初始化成功", result("initCallBack"));
		// With a truncated sdkversion reply, init still succeeds: an unreadable version answer
		// does not block the game.
		server.truncating.add("sdkversion");
		launch();
		assertEquals("initCallBack status=1 msg=初始化成功", result("initCallBack"));
		server.truncating.clear();
		// A refused tmpuser request alone turns init into status -1.
		server.refusing.add("tmpuser");
		launch();
		assertEquals("initCallBack status=-1 msg=初始化失败", result("initCallBack"));
		// One patch step above 2.0.3 is enough to block the game behind the dialog.
		server.latestVersion = "2.0.4";
		launch();
		Sim.await(() -> Sim.dialog() != null && Sim.find(Sim.dialog().getWindow().getDecorView(), "SDK新版本提示") != null);
		assertNotNull(Sim.find(Sim.dialog().getWindow().getDecorView(), "\n发现新版本：2.0.4\n请前往http://www.sdk-download.example下载\n"));
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		assertTrue(game.isFinishing());
		assertFalse(game.results().toString().contains("initCallBack"));
	}

	@Test
	public void loginFailsByButtonOrServerThenSucceedsOnce() {
		launch();
		result("initCallBack");
		call("登录", "登录失败");
		// A failed button gives status -1, every user field null and switch=false, because nobody
		// was logged in before.
		assertEquals("loginCallBack status=-1 msg=登录失败 uid=null name=null openid=null token=null switch=false", result("loginCallBack"));
		server.refusing.add("simulate");
		call("登录", "登录成功");
		// The server's refusal text becomes the message even though the popup reported success.
		assertTrue(result("loginCallBack").startsWith("loginCallBack status=-1 msg=refused simulate"));
		server.refusing.clear();
		call("登录", "登录成功");
		// token=\w+ accepts whatever token the server issues. switch stays false because the
		// earlier attempts failed.
		assertTrue(result("loginCallBack").matches("loginCallBack status=1 msg=登录成功 uid=100001 name=玩家1 openid=open-100001 token=\\w+ switch=false"));
		// A successful login adds exactly one float.
		assertEquals(1, floats().size());
		// A second login shows a toast instead of a popup, hence no popup button.
		call("登录", null);
		assertEquals("您已经登录过啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payCreatesTheOrderThenReportsItPaidOrNotAndRefusesAnEmptyCount() {
		launch();
		result("initCallBack");
		call("支付", null);
		// Paying before login is stopped with a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		call("登录", "登录成功");
		result("loginCallBack");
		call("支付", null);
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		// The popup shows the first init amount, 6 yuan.
		assertNotNull(Sim.find(Sim.popup().getContentView(), "充值金额：6 元"));
		Sim.tap(Sim.popup().getContentView(), "支付成功");
		String paid = result("payCallBack");
		assertTrue(paid, paid.startsWith("payCallBack status=1 msg=支付成功 order=HJR"));
		// The text after order= is the server's order key, and the server has marked that order
		// paid.
		assertEquals(Boolean.TRUE, server.orders.get(paid.replaceFirst(".*order=", "")).get("paid"));
		call("支付", "支付失败");
		// A declined payment still reaches the server, which records the order unpaid.
		String unpaid = result("payCallBack status=-1 msg=支付失败 order=HJR");
		assertEquals(Boolean.FALSE, server.orders.get(unpaid.replaceFirst(".*order=", "")).get("paid"));
		int orders = server.orders.size();
		call("空数量支付", null);
		assertEquals("payCallBack status=-1 msg=商品数量不能为空 order=null", result("payCallBack"));
		// An empty count is rejected before anything is submitted, so the server's order count is
		// unchanged.
		assertEquals(orders, server.orders.size());
		server.refusing.add("submit");
		call("支付", null);
		// When submit is refused, no order id comes back.
		assertEquals("payCallBack status=-1 msg=refused submit order=null", result("payCallBack"));
	}

	@Test
	public void orderQueryAnswersThePaymentStateOrFailure() {
		login();
		call("支付", "支付成功");
		result("payCallBack");
		call("查询订单", null);
		// A paid order reports orderStatus 1.
		assertEquals("getOrderResultCallBack status=1 msg=支付成功 orderStatus=1", result("getOrderResultCallBack"));
		call("空数量支付", null);
		call("查询订单", null);
		// After an empty-count pay, the next query is expected to fail with -1 and a null
		// orderStatus.
		assertEquals("getOrderResultCallBack status=-1 msg=获取订单失败 orderStatus=null", result("getOrderResultCallBack"));
		server.truncating.add("result");
		call("查询订单", null);
		// A truncated result reply fails the same way.
		assertEquals("getOrderResultCallBack status=-1 msg=获取订单失败 orderStatus=null", result("getOrderResultCallBack"));
	}

	@Test
	public void userCenterSwitchesAccountAndLogoutEndsTheSession() {
		launch();
		result("initCallBack");
		call("用户中心", null);
		// The user center, like pay, needs a login first.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		call("登录", "登录成功");
		result("loginCallBack");
		call("用户中心", "切换帐号");
		assertNotNull(Sim.find(Sim.popup().getContentView(), "示例平台SDK模拟-登录"));
		Sim.tap(Sim.popup().getContentView(), "登录成功");
		// Logging in from the user center's switch popup is reported as an account switch.
		assertTrue(result("loginCallBack").matches("loginCallBack status=1 .* switch=true"));
		call("注销", "注销失败");
		// A failed logout keeps the session.
		assertEquals("logoutCallBack status=-1 msg=注销失败", result("logoutCallBack"));
		call("注销", "注销成功");
		assertEquals("logoutCallBack status=1 msg=注销成功", result("logoutCallBack"));
		// A successful logout removes the float, and a further logout asks for login.
		assertTrue(floats().isEmpty());
		call("注销", null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFloatOpensItsMenuWhoseButtonsGoBackOrToTheUserCenter() {
		login();
		// The first tap expands the float into a menu with a user-center button.
		tapFloat();
		assertTrue(floats().size() == 1 && Sim.find(floats().get(0), "用户中心") != null);
		Sim.tap(floats().get(0), "返回");
		// Back collapses the menu and leaves the float.
		assertTrue(floats().size() == 1 && Sim.find(floats().get(0), "返回") == null);
		tapFloat();
		Sim.tap(floats().get(0), "用户中心");
		assertNotNull(Sim.find(Sim.popup().getContentView(), "示例平台SDK模拟-用户中心"));
		// The user-center button opens its popup and collapses the menu too.
		assertTrue(floats().size() == 1 && Sim.find(floats().get(0), "返回") == null);
	}

	private void tapFloat() {
		// A down then an up at the same point, (5,5) inside the float, make one tap.
		floats().get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		floats().get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void exitDialogConfirmsOrCancels() {
		launch();
		call("退出", null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		// Cancel reports status 0 and confirm reports 1, each with its button's text as the
		// message.
		assertEquals("exitGameCallBack status=0 msg=取消", result("exitGameCallBack"));
		call("退出", null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		assertEquals("exitGameCallBack status=1 msg=确定", result("exitGameCallBack"));
	}

	@Test
	public void setContextReachesTheCoreAndTheCpFallsBackToMatrix() {
		launch();
		call("设置上下文", null);
		assertTrue(logged("DemoFramewokChannel", "setContext[" + game));
		call("当前CP", null);
		// With no key_channel_cp stored in the config preferences, the CP is matrix.
		assertEquals("getCurrentCp cp=matrix", result("cp="));
		game.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("key_channel_cp", "cp7").commit();
		call("当前CP", null);
		assertEquals("getCurrentCp cp=cp7", result("cp="));
		// A stored empty value falls back to matrix as well.
		game.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("key_channel_cp", "").commit();
		call("当前CP", null);
		assertEquals("getCurrentCp cp=matrix", result("cp="));
	}

	@Test
	public void lifecycleHidesAndShowsTheFloatAndTheHooksLog() {
		login();
		// The float is removed while the game is stopped and comes back on resume.
		controller.pause().stop();
		assertTrue(floats().isEmpty());
		controller.restart().resume();
		assertEquals(1, floats().size());
		controller.configurationChange(new Configuration());
		// The remaining lifecycle events and the static app hooks run only so their log lines can
		// be checked below.
		controller.newIntent(new Intent("again")).pause().saveInstanceState(new Bundle()).stop().destroy();
		SDKKitCore.switchAccount(new Bundle());
		SDKKitCore.appOnCreate(new Bundle());
		SDKKitCore.appAttachBaseContext(new Bundle());
		SDKKitCore.appOnTerminate(new Bundle());
		for (String hook : new String[] {"onConfigurationChanged[]", "onNewIntent[Intent { act=again", "onPause[]",
				"onSaveInstanceState[", "onDestroy[]", "switchAccount[", "appOnCreate[", "appAttachBaseContext[", "appOnTerminate["}) {
			assertTrue(hook, logged("DemoFramewokChannel", hook));
		}
	}

	@Test
	public void statisticsReachTheStatisticsPluginWithTheCpInTheUserMark() {
		launch();
		call("统计上报", null);
		for (String event : new String[] {"doTjLogin", "DATA_PAY", "DATA_ROLE_UPGRADE", "DATA_CREATE_ROLE", "DATA_BUTTON_CLICK"}) {
			// For these five events the usermark becomes u1@matrix, that is the CP appended after
			// @.
			assertTrue(event, logged("SDKKitStatistic", event + "[Bundle[{roleId=r1, usermark=u1@matrix}]]"));
		}
		// doTjServerRoleInfo receives the usermark unchanged.
		assertTrue(logged("SDKKitStatistic", "doTjServerRoleInfo[Bundle[{roleId=r1, usermark=u1}]]"));
	}

	@Test
	public void aNewerGameBuildIsPromptedAndDownloadedForInstall() throws Exception {
		// With version control on and the server's game build at 2, launch is expected to offer an
		// update.
		server.versionControl = 1;
		server.gameVersion = 2;
		launch();
		Sim.await(() -> Sim.dialog() != null && Sim.find(Sim.dialog().getWindow().getDecorView(), "更新提示") != null);
		assertNotNull(Sim.find(Sim.dialog().getWindow().getDecorView(), "更新内容：\n stand-in build 2\n修复问题"));
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// The download runs in the background, so the install intent is awaited.
		Sim.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file holds exactly what the server served for build 2.
		assertEquals("stand-in apk /apk/game-2.apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void initStartsLogCaptureUploadsOldLogsAndReportsActivation() throws Exception {
		logDir.mkdirs();
		// This old log file, named like a capture from an earlier run, should be uploaded and then
		// deleted.
		File old = new File(logDir, "2020-01-01-00-00-00.log");
		Files.write(old.toPath(), "I/old: previous run\n".getBytes());
		launch();
		// The wait ends only when the file is gone and the server has been told of its upload.
		Sim.await(() -> !old.exists() && server.notifiedUploads.stream().anyMatch(n -> n.endsWith(old.getName())));
		assertTrue(server.uploads.entrySet().stream().anyMatch(
				e -> e.getKey().endsWith(old.getName()) && new String(e.getValue()).contains("previous run")));
		// Afterwards only the new capture file remains, and it already holds this run's init line.
		Sim.await(() -> logDir.listFiles().length == 1 && read(logDir.listFiles()[0]).contains("I/DemoFramewokChannel: init["));
		assertNotNull(server.last("/user/activate/"));
		// Init also sends the activation report, whose reply (result 0) is only logged.
		Sim.await(() -> logged("DemoFramewokChannel", "activate[{\"info\":{\"result\":0"));
	}

	@Test
	public void actionCountsAreCheckedAndPayValuesConvertedForTheServer() {
		login();
		call("支付", "支付成功");
		Map<String, Object> order = server.orders.get(result("payCallBack").replaceFirst(".*order=", ""));
		// The server receives product_id and product_num as strings and amount as the integer 6.
		assertEquals("1001", order.get("product_id"));
		assertEquals("1", order.get("product_num"));
		assertEquals(6, order.get("amount"));
		// A second initHJRPlateform returns a new API object without relaunching the game.
		IHJRGWPlateformBusiness api = HJRGWPlateformCore.initHJRPlateform(game);
		ParamsContainer twelve = new ParamsContainer();
		for (int i = 0; i < 12; i++) {
			twelve.putString("k" + i, "v");
		}
		// Twelve parameters are more than ACTION_PAY accepts, so pay throws before sending
		// anything.
		assertThrows("ACTION_PAY", IllegalArgumentException.class, () -> api.pay(twelve));
		twelve.clear();
		twelve.putString("appOrderId", "game-order-1");
		twelve.putString("extra", "x");
		// A key beyond appOrderId makes the order query throw in the same way.
		assertThrows("ACTION_ORDER_INFO", IllegalArgumentException.class, () -> api.getOrderInfo(twelve));
	}

	/**
	 * Returns empty text when the file cannot be read, for example when it is deleted between
	 * listFiles and the read, so the await just tries again.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			return "";
		}
	}
}
