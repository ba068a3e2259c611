package com.solvimex.sdkkit.demo.hjr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.channel.plugins.FloatingWindow;
import com.solvimex.sdkkit.framework.channel.plugins.KuaifaMyWindowManager;
import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;
import com.solvimex.sdkkit.framework.mw.router.SDKKitCallBackHandler;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;
import com.velvevo.sdk.standard.core.SDKKitCore;
import com.velvevo.sdk.standard.core.SDKKitCoreProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** 007's jobs through its example game against the stand-in server, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HJRGameTest {

	private SdkServer server;
	/**
	 * Set only by start(); null in any test that has not called it yet.
	 */
	private ActivityController<HJRGameActivity> controller;
	private HJRGameActivity game;

	@Before
	public void setUp() throws Exception {
		Sim.mirrorLog();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = SdkServer.start("http://127.0.0.1:18007");
		// Called here as well as after each test, so statics left by a class that ran earlier
		// without this cleanup do not leak in.
		fresh();
	}

	/** A new game process: the stand-in's defaults, and the SDK's singletons (they outlive a test in this JVM) gone. */
	@After
	public void fresh() {
		server.latestVersion = "2.0.4";
		server.versionControl = 0;
		server.gameVersion = 0;
		server.refusing.clear();
		server.truncating.clear();
		// Log capture is stopped before the loop below clears its instance; after that the running
		// capture could no longer be reached.
		Object logs = value(LogHandler.class, "logInstance", null);
		if (logs != null) {
			((LogHandler) logs).stopCatch();
		}
		for (Class<?> c : new Class<?>[] { HJRSDKKitPlateformCore.class, KFMasterDistributer.class, SDKKitCore.class,
				SDKKitCoreProxy.class, HTTPInvokeHelper.class, LogHandler.class, KuaifaMyWindowManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Only static fields typed as the class itself, or as FloatingWindow, are cleared.
				// That covers a class's own instance holder and the floating ball, and leaves
				// constants alone. Such a field must not be final, or the set fails as an
				// AssertionError.
				if (Modifier.isStatic(f.getModifiers()) && (f.getType() == c || f.getType() == FloatingWindow.class)) {
					f.setAccessible(true);
					try {
						f.set(null, null);
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
		// SessionInfo is not in the list above, so its state is reset through its own method.
		SessionInfo.getInstance().reset();
	}

	/**
	 * Reads a field by name from the object given, or from the class when that object is null. Any
	 * reflective failure fails the test.
	 */
	private static Object value(Class<?> c, String name, Object of) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(of);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void start() {
		controller = Robolectric.buildActivity(HJRGameActivity.class).setup();
		game = controller.get();
	}

	/**
	 * Waits for the exact success text. Tests that expect an init failure or a blocking dialog
	 * call start() instead.
	 */
	private void started() {
		start();
		await("initCallBack status=1 msg=初始化成功");
	}

	private void loggedIn() {
		started();
		tap("登录");
		popup("账号一");
		await("loginCallBack status=1");
	}

	private void tap(String label) {
		Sim.tap(game.getWindow().getDecorView(), label);
	}

	private static void popup(String button) {
		// Popups appear only after an asynchronous reply, so the tap waits until one is showing.
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		Sim.tap(Sim.popup().getContentView(), button);
	}

	private void await(String text) {
		// Matches anywhere in the accumulated results, so text from an earlier callback can
		// already satisfy a later wait.
		Sim.await(() -> game.results().toString().contains(text));
	}

	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
	}

	private static List<View> balls() {
		// Floating balls are counted among the views the shadow window manager holds; 0 or 1 tells
		// whether the ball is shown.
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
				.filter(v -> v instanceof FloatingWindow).collect(Collectors.toList());
	}

	private static String dialogText() {
		View root = Sim.dialog().getWindow().getDecorView();
		return ((TextView) root.findViewById(android.R.id.message)).getText().toString();
	}

	// J1
	@Test
	public void createCoreNeedsCallbackOnceAndKeepsTheFirst() {
		try {
			HJRSDKKitPlateformCore.initHJRPlateform(null);
			fail();
		} catch (NullPointerException e) {
			assertEquals("The callBack object can not be null!", e.getMessage());
		}
		started();
		// Once a core exists, a null callback no longer throws and returns the same instance as a
		// call with the game, so the first callback is kept.
		assertSame(HJRSDKKitPlateformCore.initHJRPlateform(null), HJRSDKKitPlateformCore.initHJRPlateform(game));
	}

	// J2
	@Test
	public void initFailsWhenTheServerRefuses() {
		server.refusing.add("tmpuser");
		start();
		await("initCallBack status=-1 msg=初始化失败");
	}

	@Test
	public void initWithoutOrientationStillAnswers() {
		started();
		KFMasterDistributer.getDistributerInstance().init(game, new Bundle(), SDKKitCallBackHandler.class);
		// Splitting on the text gives 3 parts when it occurs twice: once from start-up and once
		// from this second init with an empty Bundle.
		Sim.await(() -> game.results().toString().split("initCallBack status=1").length == 3);
	}

	// J3
	@Test
	public void newerSdkVersionBlocksInitAndEndsTheGame() {
		server.latestVersion = "2.0.5";
		start();
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		assertTrue(dialogText().contains("发现新版本：2.0.5"));
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		assertTrue(game.isFinishing());
		// Empty results mean no initCallBack of any kind was sent while the version dialog blocked
		// init.
		assertEquals("", game.results().toString());
	}

	// J4
	@Test
	public void gameConfigStartsLogCapture() {
		started();
		File dir = new File(Environment.getExternalStorageDirectory(), "HJRFrameworkLog");
		// Exactly one file, and it has to be non-empty, so capture is really writing.
		Sim.await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
	}

	// J5
	@Test
	public void oldLogFilesAreUploadedThenRemoved() throws Exception {
		File old = new File(Environment.getExternalStorageDirectory(), "HJRFrameworkLog/old.log");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), "I/Game: earlier run".getBytes());
		started();
		// A leftover file is uploaded under a name ending in "-old.log" and deleted afterwards;
		// its bytes must arrive unchanged.
		Sim.await(() -> !old.exists() && server.notifiedUploads.stream().anyMatch(u -> u.endsWith("-old.log")));
		String name = server.notifiedUploads.stream().filter(u -> u.endsWith("-old.log")).findFirst().get();
		assertEquals("I/Game: earlier run", new String(server.uploads.get(name)));
	}

	// J6
	@Test
	public void loginThroughThePopupAccounts() {
		started();
		tap("登录");
		popup("登录失败");
		await("loginCallBack status=-1 msg=登录失败");
		tap("登录");
		popup("账号二");
		// The text stops at token= because the token value is not fixed by the test.
		await("loginCallBack status=1 msg=账号二 uid=100002 name=玩家2 openid=open-100002 token=");
	}

	// J7
	@Test
	public void newerGameBuildIsOfferedInsteadOfLogin() {
		server.versionControl = 1;
		// With version control on and the server's build at 2, login shows the update dialog
		// instead of the account popup. sameGameBuildLetsLoginGoOn shows that build 1 lets login
		// go on.
		server.gameVersion = 2;
		started();
		tap("登录");
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		assertEquals("更新内容：\n stand-in build 2\n修复问题", dialogText());
		assertNull(Sim.popup());
	}

	// J8
	@Test
	public void payCreatesAnOrderAndReportsThePopupOutcome() {
		started();
		tap("支付");
		// Before login, pay shows a toast and gives no callback.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		tap("登录");
		popup("账号一");
		await("loginCallBack status=1");
		tap("支付");
		popup("支付失败");
		await("payCallBack status=-1 msg=支付失败 order=HJR");
		tap("支付");
		Sim.await(() -> Sim.popup().isShowing());
		assertTrue(Sim.find(Sim.popup().getContentView(), "商品编号：gold60") != null);
		popup("支付成功");
		await("payCallBack status=1 msg=支付成功 order=HJR");
		// Takes the last order id at the end of the results, for example "...order=HJR123" gives
		// "HJR123", and checks that the server marked it paid.
		String id = game.results().toString().replaceAll("(?s).*order=(HJR\\d+)\\s*$", "$1");
		assertEquals(Boolean.TRUE, server.orders.get(id).get("paid"));
		tap("空数量支付");
		// An empty quantity is rejected before any order is created, so the order is null.
		await("payCallBack status=-1 msg=商品数量不能为空 order=null");
	}

	// J9
	@Test
	public void orderQueryAnswersWhetherTheOrderIsPaid() {
		loggedIn();
		tap("支付");
		popup("支付失败");
		await("payCallBack");
		tap("查询订单");
		// The query reports on the latest order: 0 after the failed payment, then 1 after the
		// successful one.
		await("getOrderResultCallBack status=1 msg=未支付 orderStatus=0");
		tap("支付");
		popup("支付成功");
		await("payCallBack status=1");
		tap("查询订单");
		await("getOrderResultCallBack status=1 msg=支付成功 orderStatus=1");
	}

	// J10
	@Test
	public void userCentreSwitchesTheAccount() {
		loggedIn();
		tap("用户中心");
		popup("切换帐号");
		popup("账号二");
		await("msg=账号二 uid=100002 name=玩家2 openid=open-100002");
	}

	// J11
	@Test
	public void logoutEndsTheSession() {
		loggedIn();
		tap("注销");
		popup("注销成功");
		await("logoutCallBack status=1 msg=注销成功");
		tap("用户信息");
		await("user={}");
		// After logout the user info is empty and the floating ball is gone.
		assertTrue(balls().isEmpty());
	}

	// J12
	@Test
	public void exitDialogConfirmsOrCancels() {
		started();
		tap("退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		await("exitGameCallBack status=0 msg=取消");
		tap("退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		await("exitGameCallBack status=1 msg=确定");
	}

	// J13
	@Test
	public void setContextReachesThePlatform() {
		started();
		tap("续接上下文");
		assertTrue(log("HJRFramewokChannel").contains("setContext[" + game + "]"));
	}

	// J14
	@Test
	public void currentCpComesFromTheConfigPrefs() {
		started();
		tap("用户信息");
		await("cp=matrix");
		game.getSharedPreferences("config", 0).edit().putString("key_channel_cp", "kf").commit();
		tap("用户信息");
		// The cp is read from the "config" preferences key on every call, so a change shows at
		// once; here it starts as "matrix".
		await("cp=kf");
	}

	// J15
	@Test
	public void loggedInUserInfoIsEmptyUntilLogin() {
		started();
		tap("用户信息");
		await("user={} ");
		tap("登录");
		popup("账号一");
		await("loginCallBack status=1");
		tap("用户信息");
		await("user={\"loginUserId\":\"100001\",\"loginOpenId\":\"open-100001\",\"loginUserName\":\"玩家1\",\"loginAuthToken\":\"");
	}

	private String report(String... buttons) {
		loggedIn();
		for (String button : buttons) {
			tap(button);
		}
		return log("SDKKitStatistic");
	}

	// J16
	@Test
	public void payReportCarriesTheCachedRole() {
		String log = report("进入游戏", "充值上报");
		assertTrue(log.contains("DATA_PAY[Bundle[{"));
		for (String part : new String[] { "rolemark=r1", "usermark=100001@matrix", "grade=12", "role_name=剑客",
				"serverno=s1", "role_server_name=一区" }) {
			assertTrue(part, log.contains(part));
		}
		// Only the part from DATA_PAY onward is checked, so role_id in earlier reports does not
		// count.
		assertFalse(log.substring(log.indexOf("DATA_PAY")).contains("role_id"));
	}

	// J17
	@Test
	public void createRoleReportCarriesTheUser() {
		assertTrue(report("创建角色").contains("DATA_CREATE_ROLE[Bundle[{usermark=100001@matrix, role_name=剑客, role_id=r1}]]"));
	}

	// J18
	@Test
	public void upgradeReportCachesTheNewLevel() {
		String log = report("进入游戏", "角色升级", "充值上报");
		assertTrue(log.contains("DATA_ROLE_UPGRADE[Bundle[{usermark=100001@matrix, grade=13, role_name=剑客, role_id=r1, serverno=s1, role_server_name=一区}]]"));
		// The upgrade to grade 13 updates the cached role, so the later pay report carries 13
		// rather than the 12 given on entering the game.
		assertTrue(log.substring(log.indexOf("DATA_PAY")).contains("grade=13"));
	}

	// J19
	@Test
	public void buttonClickIsReported() {
		// The user part is null even after login, unlike the other reports, which carry 100001.
		assertTrue(report("按钮点击").contains("DATA_BUTTON_CLICK[Bundle[{button_name=商城, usermark=null@matrix, button_id=shop}]]"));
	}

	// J20
	@Test
	public void enterGameIsReportedAsRoleInfoAndLogin() {
		String log = report("进入游戏");
		assertTrue(log.contains("doTjServerRoleInfo[Bundle[{role_party_name=default, role_name=剑客, role_id=r1, serverno=s1, role_vip_level=default, role_level=12, role_server_name=一区}]]"));
		assertTrue(log.contains("doTjLogin[Bundle[{usermark=100001@matrix, usertype=1, serverno=s1}]]"));
	}

	// J21
	@Test
	public void lifecycleMovesTheFloatAndLogCapture() {
		loggedIn();
		Object logs = value(LogHandler.class, "logInstance", null);
		// The capture process exists only some time after login, so the test waits for it before
		// pausing.
		Sim.await(() -> value(LogHandler.class, "mProcess", logs) != null);
		controller.pause().stop();
		assertTrue(balls().isEmpty());
		// Stopping the activity removes the ball and ends the capture process; restarting brings
		// back exactly one ball.
		Sim.await(() -> !((Process) value(LogHandler.class, "mProcess", logs)).isAlive());
		controller.restart().start().resume().newIntent(new Intent("again"));
		assertEquals(1, balls().size());
		game.onConfigurationChanged(new Configuration());
		controller.saveInstanceState(new Bundle());
		String core = log("HJRFramewokChannel");
		for (String call : new String[] { "onPause[]", "onNewIntent[Intent { act=again", "onConfigurationChanged[]",
				"onSaveInstanceState[" }) {
			assertTrue(call, core.contains(call));
		}
	}

	// J22
	@Test
	public void floatingBallShowsOnceAfterLogin() {
		started();
		assertTrue(balls().isEmpty());
		tap("登录");
		popup("账号一");
		await("loginCallBack status=1");
		// The ball appears only after login followed by a resume, and a touch at (5, 5) answers
		// with a toast.
		controller.pause().resume();
		assertEquals(1, balls().size());
		View ball = balls().get(0);
		ball.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("别点我，请无视我", ShadowToast.getTextOfLatestToast());
	}

	// J23, J24: the router's application hooks and switchAccount, which nothing in 007 calls
	@Test
	public void routerOnlyCallsReachTheCore() {
		started();
		KFMasterDistributer router = KFMasterDistributer.getDistributerInstance();
		Context app = RuntimeEnvironment.getApplication();
		router.onAttachBaseContext(app, new Bundle());
		router.onCreate(app, new Bundle());
		router.onTerminate(app, new Bundle());
		router.switchAccount(new Bundle());
		String core = log("HJRFramewokChannel");
		for (String call : new String[] { "appAttachBaseContext[", "appOnCreate[", "appOnTerminate[", "switchAccount[" }) {
			assertTrue(call, core.contains(call));
		}
	}

	// J25
	@Test
	public void popupCloseAndBackGiveNoResult() {
		started();
		tap("登录");
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing());
		View content = Sim.popup().getContentView();
		content.findViewById(game.getResources().getIdentifier("kuaifa_channel_window_backbtn", "id",
				game.getPackageName())).performClick();
		assertFalse(Sim.popup().isShowing());
		tap("登录");
		Sim.await(() -> Sim.popup().isShowing());
		content.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		content.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(Sim.popup().isShowing());
		// Both the close button and the back key dismiss the popup without any loginCallBack.
		assertFalse(game.results().toString().contains("loginCallBack"));
	}

	// J26
	@Test
	public void updateDownloadsTheApkAndAsksToInstallIt() throws Exception {
		server.versionControl = 1;
		server.gameVersion = 2;
		started();
		tap("登录");
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// Confirming the update downloads the apk from the server to a fixed path, then starts an
		// install activity for it with the apk MIME type.
		Sim.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent install = shadowOf(game).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "kfmaster/apks/kfmaster_update_package.apk");
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("stand-in apk /apk/game-2.apk", new String(Files.readAllBytes(apk.toPath())));
	}

	// rules

	private static void illegal(Runnable call, String message) {
		// Passes only if an IllegalArgumentException with exactly this message is thrown; no
		// exception at all fails with the message.
		try {
			call.run();
			fail(message);
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void actionsCheckTheirArguments() {
		started();
		HJRSDKKitPlateformCore core = HJRSDKKitPlateformCore.initHJRPlateform(game);
		String action = "The action [android.hjr.framework.";
		illegal(() -> core.Business.init(null), action + "ACTION_INIT] argument is null");
		illegal(() -> core.Business.login(null), action + "ACTION_LOGIN] argument is null");
		illegal(() -> core.Business.exitGame(null), action + "ACTION_EXITGAME] argument is null");
		illegal(() -> core.Business.setContext(null), action + "ACTION_RECONTEXT] argument is null");
		ParamsContainer six = new ParamsContainer();
		for (String key : new String[] { "productid", "productName", "amount", "product_num", "appOrderId", "extInfo" }) {
			six.putString(key, "1");
		}
		illegal(() -> core.Business.pay(six), action + "ACTION_PAY] argument illegal");
		illegal(() -> core.Business.getOrderInfo(new ParamsContainer()), action + "ACTION_ORDER_INFO] argument illegal");
		illegal(() -> core.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK, six), action + "ACTION_DATAS] argument illegal");
	}

	@Test
	public void usermarkIsTheUserAtTheCurrentCp() {
		loggedIn();
		game.getSharedPreferences("config", 0).edit().putString("key_channel_cp", "kf").commit();
		tap("进入游戏");
		tap("创建角色");
		String log = log("SDKKitStatistic");
		assertTrue(log.contains("doTjLogin[Bundle[{usermark=100001@kf,"));
		assertTrue(log.contains("DATA_CREATE_ROLE[Bundle[{usermark=100001@kf,"));
		// No usermark appears before the doTjLogin line, and the cp changed after login is the one
		// used in later reports.
		assertFalse(log.substring(0, log.indexOf("doTjLogin")).contains("usermark"));
	}

	@Test
	public void olderSdkVersionBlocksToo() {
		// A lower latest version blocks init just as a higher one does.
		server.latestVersion = "2.0.3";
		start();
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		assertTrue(dialogText().contains("发现新版本：2.0.3"));
	}

	@Test
	public void refusedSdkVersionCheckLetsInitGoOn() {
		// A refused version check does not block, even when the latest version is 9.9.9.
		server.latestVersion = "9.9.9";
		server.refusing.add("sdkversion");
		started();
		assertNull(Sim.dialog());
	}

	@Test
	public void sdkVersionReplyLackingItsFieldsLetsInitGoOn() {
		server.truncating.add("sdkversion");
		started();
	}

	@Test
	public void sameGameBuildLetsLoginGoOn() {
		server.versionControl = 1;
		server.gameVersion = 1;
		started();
		tap("登录");
		popup("账号一");
		await("loginCallBack status=1");
	}

	@Test
	public void switchFlagIsSetOnlyWhileAUserIsLoggedIn() {
		loggedIn();
		await("switch=false");
		tap("用户中心");
		popup("切换帐号");
		popup("账号二");
		await("msg=账号二 uid=100002 name=玩家2 openid=open-100002 token=");
		await("switch=true");
		tap("注销");
		popup("注销成功");
		tap("登录");
		popup("账号一");
		// endsWith is needed here, since the earlier switch=false and switch=true are still in the
		// results.
		Sim.await(() -> game.results().toString().trim().endsWith("switch=false"));
	}
}
