/*
 * Checks each job of the example game end to end under Robolectric, with one scenario per test.
 * start gives every test a fresh process through Host.newProcess and mounted external storage.
 * play then opens the game with a null intent, waits for init and can log in with the first
 * account. Results are read back from the game's results text, toasts, Robolectric's captured log
 * and the SdkServer's recorded requests and orders. act returns the first new result line
 * containing the expected text.
 */
package com.platform.sdkkit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper;
import com.solvimex.sdkkit.framework.channel.plugins.ApiEndpoints;
import com.solvimex.sdkkit.framework.channel.plugins.DownloadManagerReceiver;
import com.solvimex.sdkkit.framework.channel.plugins.DownloadPaths;
import com.solvimex.sdkkit.framework.channel.plugins.PluginPanel;
import com.solvimex.sdkkit.framework.channel.plugins.SDKLauncher;
import com.solvimex.sdkkit.framework.channel.update.ApkDownloader;
import com.solvimex.sdkkit.framework.mw.app.SDKBaseApplication;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformCollectionsImpl;
import com.solvimex.sdkkit.framework.util.PrefsStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

import sdkstub.Sim;

/** 003's jobs, each from the example game (or the launcher before it) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Kept so lifecycle tests can drive pause, stop, restart and other transitions on the same
	 * game instance.
	 */
	private ActivityController<SDKLauncherActivity> controller;
	private SDKLauncherActivity game;

	@Before
	public void start() throws Exception {
		Host.newProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * play(false) leaves the game logged out, so a test can first check the 请先登录 toast and then
	 * log in itself.
	 */
	private void play(boolean login) {
		controller = Host.game(null);
		game = controller.get();
		if (login) {
			act("登录", "账号一", "loginCallBack status=1");
		}
	}

	private String act(String button, String popupButton, String expect) {
		return Host.act(game, button, popupButton, expect);
	}

	/**
	 * True when any captured log message starts with start and contains part; an empty part
	 * matches every message with that start.
	 */
	private static boolean logged(String start, String part) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(start) && l.msg.contains(part));
	}

	@Test
	public void applicationHooksReachTheChannelWithItsConfig() {
		// Both application hooks must already have received application_extinfo from the channel
		// config, since Robolectric creates the Application before the test body runs.
		assertTrue(logged("appAttachBaseContext[", "application_extinfo=channel-app"));
		assertTrue(logged("appOnCreate[", "application_extinfo=channel-app"));
		// SDKBaseApplication keeps the running Application as its instance.
		assertSame(RuntimeEnvironment.getApplication(), SDKBaseApplication.getInstance());
	}

	@Test
	public void launcherAsksTheStartConfigThenOpensTheGame() {
		SDKLauncher[] launcher = new SDKLauncher[1];
		Intent intent = Host.launcher(launcher);
		assertEquals(SDKLauncherActivity.class.getName(), intent.getComponent().getClassName());
		// The launcher finishes itself once it has started the game, and its startconfig request
		// carried the configured game key inside the info block.
		assertTrue(launcher[0].isFinishing());
		assertTrue(Host.server.last("startconfig").get("info").toString().contains("\"gamekey\":\"demo-game\""));
	}

	@Test
	public void forcedUpdateDownloadsTheBuildAndOpensTheInstaller() throws Exception {
		// forcedUpdate 1 with a server game version of 2 makes the launcher show a confirm dialog
		// instead of opening the game.
		Host.server.forcedUpdate = 1;
		Host.server.gameVersion = 2;
		SDKLauncher launcher = Robolectric.buildActivity(SDKLauncher.class).setup().get();
		Sim.await(() -> Sim.find(Sim.dialog().getWindow().getDecorView(), "确定") != null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		Sim.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent install = shadowOf(launcher).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file holds exactly what the server returned for /apk/game-2.apk, so the whole body
		// was written to the path named in the install intent.
		assertEquals("stand-in apk /apk/game-2.apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		// The downloaded version and the finished file's path are both saved, and the next launch
		// reads these two keys back.
		assertEquals("2", PrefsStore.getString(launcher, "apk_server_version"));
		assertEquals(install.getData().getPath(), PrefsStore.getString(launcher, "download_finish"));
	}

	@Test
	public void withoutExternalStorageTheForcedUpdateInstallsFromTheAppFiles() throws Exception {
		// Unmounted storage changes where the APK is written, yet the same checks hold, because
		// they read the path back from the intent and not from a fixed directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		forcedUpdateDownloadsTheBuildAndOpensTheInstaller();
	}

	@Test
	public void downloadedUpdateIsInstalledAtNextLaunchAndForgottenOnceInstalled() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File apk = new File(ApkDownloader.apkDir, ApkDownloader.apkFileName);
		apk.getParentFile().mkdirs();
		// A finished version 2 download is recorded by hand, so no server download runs here.
		Files.write(apk.toPath(), "apk".getBytes());
		PrefsStore.putString(app, "apk_server_version", "2");
		PrefsStore.putString(app, "download_finish", apk.getPath());
		SDKLauncher launcher = Robolectric.buildActivity(SDKLauncher.class).setup().get();
		// With a finished download recorded, the launcher opens the installer with ACTION_VIEW at
		// once.
		assertEquals(Intent.ACTION_VIEW, shadowOf(launcher).getNextStartedActivity().getAction());
		// Once the saved server version drops to 1, the next launch opens the game, removes
		// download_finish and deletes the APK.
		PrefsStore.putString(app, "apk_server_version", "1");
		assertEquals(SDKLauncherActivity.class.getName(), Host.launcher(new SDKLauncher[1]).getComponent().getClassName());
		assertFalse(PrefsStore.contains(app, "download_finish"));
		assertFalse(apk.exists());
	}

	/** Nothing in 003 enqueues a DownloadManager download (008's GameDownloader does): here the test does it. */
	@Test
	public void downloadManagerCompletionInstallsTheBuildOrSaysWhy() {
		Context app = RuntimeEnvironment.getApplication();
		List<Object> said = new ArrayList<Object>();
		// The receiver reports through this Handler, and each message's obj is collected so the
		// two outcomes can be compared in order.
		app.registerReceiver(new DownloadManagerReceiver(new Handler(Looper.getMainLooper(), m -> said.add(m.obj))),
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// filePath is set before the broadcasts because the success case opens the installer on
		// that path, which is checked at the end.
		DownloadPaths.filePath = DownloadManagerReceiver.downloadDir + "game-2.apk";
		for (int status : new int[] { DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED }) {
			long id = dm.enqueue(new DownloadManager.Request(Uri.parse(Host.server.url() + "/apk/game-2.apk")));
			// The shadow request takes the status that the receiver reads when the completion
			// broadcast names this id.
			shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			// Waits for one message after the success broadcast and two after the failure, so the
			// second round cannot pass on the first round's message.
			Sim.await(() -> said.size() == (status == DownloadManager.STATUS_FAILED ? 2 : 1));
		}
		assertEquals(Arrays.asList("下载成功，准备安装", "下载失败！未知原因"), said);
		assertEquals(DownloadPaths.filePath, shadowOf((android.app.Application) app).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void initStartsEveryInitPluginAndReportsOnceOrFailure() throws Exception {
		play(false);
		// Init is reported exactly once: the results hold a single line.
		assertEquals("initCallBack status=1 msg=初始化成功\n", game.results().toString());
		// Each plug-in that is initialised logs its init with debugMode=0 from the config.
		for (String plugin : new String[] { "SDKKitCore#init[", "SDKPushCore#init#", "SDKShareCore#init#", "SDKKitStatistic#init[" }) {
			assertTrue(plugin, logged(plugin, "debugMode=0"));
		}
		Host.newProcess();
		// A fresh process whose server refuses the tmpuser call makes init fail, and InitCallback
		// turns that into status -1 with 初始化失败.
		Host.server.refusing.add("tmpuser");
		play(false);
		assertEquals("initCallBack status=-1 msg=初始化失败\n", game.results().toString());
	}

	@Test
	public void sdkVersionGatePassesTheSameVersionAndStopsTheGameForANewerOne() throws Exception {
		// A latest version equal to the SDK's own passes the gate, and init proceeds.
		Host.server.latestVersion = "3.1.0";
		play(false);
		assertTrue(game.results().toString().contains("status=1"));
		Host.newProcess();
		Host.server.latestVersion = "3.1.1";
		// The Activity is built without Host.game, because Host.game waits for initCallBack, which
		// never comes when the gate stops the game.
		game = Robolectric.buildActivity(SDKLauncherActivity.class).setup().get();
		Sim.await(() -> Sim.dialog() != null && Sim.find(Sim.dialog().getWindow().getDecorView(), "SDK新版本提示") != null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// 3.1.1 is newer, so the dialog replaces init; confirming finishes the Activity, and no
		// callback is ever recorded.
		assertTrue(game.isFinishing());
		assertEquals("", game.results().toString());
	}

	@Test
	public void pushTokenFromRegistrationIsReportedAfterLogin() {
		play(true);
		// The token logged at push registration is the one sent with DATA_PUSH_RECORD after login,
		// together with the logged-in account's openid.
		assertTrue(logged("pushRegister-->", "deviceToken#9eda6c0fb0a940b64adf40360024c5ce"));
		assertTrue(logged("DATA_PUSH_RECORD", "pushtoken=9eda6c0fb0a940b64adf40360024c5ce"));
		assertTrue(logged("DATA_PUSH_RECORD", "openid=open-100001"));
	}

	@Test
	public void loginWithEitherAccountRefusalOrFailure() {
		play(false);
		// Three failures come in turn: the popup's failure choice, a server refusal whose message
		// comes from the server, and a broken URL that reads as a network error.
		assertTrue(act("登录", "登录失败", "loginCallBack").contains("status=-1 msg=登录失败"));
		Host.server.refusing.add("simulate");
		assertTrue(act("登录", "账号一", "loginCallBack").contains("status=-1 msg=refused simulate"));
		// Appending a path to serverUrl makes the login call end without a usable reply; the URL
		// is restored before the success case.
		ApiEndpoints.serverUrl += "/undecodable.apk?";
		assertTrue(act("登录", "账号一", "loginCallBack").contains("status=-1 msg=登录失败，网络请求错误"));
		ApiEndpoints.serverUrl = Host.server.url();
		Host.server.refusing.clear();
		String line = act("登录", "账号二", "loginCallBack");
		// A success carries the account's uid, name and openid, a 32-character word token, and
		// switch=false for a first login.
		assertTrue(line, line.matches(".*status=1 msg=账号二 uid=100002 name=玩家2 openid=open-100002 token=\\w{32} switch=false"));
		// The last simulated login request was sent with type 1.
		assertEquals("1", Host.server.last("/user/simulate/").get("type"));
		// A second login while logged in is stopped locally with a toast, so no popup button is
		// tapped.
		act("登录", null, null);
		assertEquals("您已经登录过啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payCreatesTheOrderWithTheRoleAndReportsItPaidOrNot() {
		play(false);
		act("支付", null, null);
		// Paying before login is refused with a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		act("登录", "账号一", "loginCallBack");
		// 进入游戏 supplies the role, which is why the order later records serverid s1.
		act("进入游戏", null, null);
		String paid = act("支付", "支付成功", "payCallBack");
		// The pay popup shows the order's product, amount and server.
		for (String shown : new String[] { "商品编号：60", "充值金额：6 元", "区服编号：s1" }) {
			assertNotNull(shown, Sim.find(Sim.popup().getContentView(), shown));
		}
		assertTrue(paid, paid.contains("status=1 msg=支付成功"));
		// The order number is cut from the text after order= in the result line and looked up
		// among the server's orders.
		Map<String, Object> order = Host.server.orders.get(paid.replaceFirst(".*order=", ""));
		assertEquals(Boolean.TRUE, order.get("paid"));
		assertEquals("s1", order.get("serverid"));
		String failed = act("支付", "支付失败", "payCallBack");
		assertTrue(failed, failed.contains("status=-1 msg=支付失败"));
		// A failed payment still leaves its order on the server, marked unpaid.
		assertEquals(Boolean.FALSE, Host.server.orders.get(failed.replaceFirst(".*order=", "")).get("paid"));
		int orders = Host.server.orders.size();
		// An empty quantity fails before any order is created, so the server's order count stays
		// the same.
		assertTrue(act("空数量支付", null, "payCallBack").contains("status=-1 msg=商品数量不能为空"));
		assertEquals(orders, Host.server.orders.size());
	}

	@Test
	public void overlappingRequestsEachGetTheirOwnReply() {
		play(false);
		List<String> got = new ArrayList<String>();
		HttpInvokeHelper http = HttpInvokeHelper.getInstance(game);
		// Both requests are sent before either reply arrives, and each callback checks a field
		// that only its own endpoint's reply has; containsAll ignores the order of arrival.
		http.sendRequest(ApiEndpoints.VERSION_CHECK, r -> got.add("version " + r.toString().contains("latest_version")));
		http.sendRequest(ApiEndpoints.INIT, r -> got.add("init " + r.toString().contains("uid")));
		Sim.await(() -> got.size() == 2);
		assertTrue(got.toString(), got.containsAll(Arrays.asList("version true", "init true")));
	}

	@Test
	public void orderQueryAnswersThePaymentStateOrFailure() {
		play(true);
		act("支付", "支付成功", "payCallBack");
		// A paid order queries as state 1 with the description 支付成功, and after a failed payment
		// the state is 0 with 未支付.
		assertTrue(act("查询订单", null, "getOrderResultCallBack").endsWith("status=1 msg=支付成功 orderStatus=1"));
		act("支付", "支付失败", "payCallBack");
		String unpaid = act("查询订单", null, "getOrderResultCallBack");
		assertTrue(game.results().toString(), unpaid.endsWith("status=1 msg=未支付 orderStatus=0"));
		// Refusing the result call gives OrderInfoCallback's fixed failure message.
		Host.server.refusing.add("result");
		assertTrue(act("查询订单", null, "getOrderResultCallBack").contains("status=-1 msg=获取订单失败"));
	}

	@Test
	public void userCenterSwitchesTheAccount() {
		play(false);
		act("用户中心", null, null);
		// The user centre needs a login first.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		act("登录", "账号一", "loginCallBack");
		// 切换帐号 in the user centre opens the account list, and picking 账号二 arrives as a login
		// result marked switch=true.
		act("用户中心", "切换帐号", null);
		Sim.tap(Sim.popup().getContentView(), "账号二");
		Sim.await(() -> game.results().toString().contains("uid=100002"));
		assertTrue(game.results().toString().contains("switch=true"));
	}

	@Test
	public void logoutEndsTheSessionAndRemovesTheFloat() {
		play(true);
		// Login adds the float as a plain View window, and logout removes it.
		assertNotNull(Host.window(View.class));
		assertEquals("logoutCallBack status=1 msg=注销成功", act("注销", null, "logoutCallBack"));
		assertNull(Host.window(View.class));
		act("注销", null, null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// After logout, a new login counts as a first login again, not as a switch.
		assertTrue(act("登录", "账号一", "loginCallBack").endsWith("switch=false"));
	}

	@Test
	public void exitDialogCancelAndConfirm() {
		play(false);
		act("退出", null, null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		act("退出", null, null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		// Cancel reports status 0 and confirm reports status 1, in that order, at the end of the
		// results.
		assertTrue(game.results().toString().endsWith("exitGameCallBack status=0 msg=取消\nexitGameCallBack status=1 msg=确定\n"));
	}

	@Test
	public void switchAccountAndSetContextReachTheChannel() {
		play(false);
		act("切换帐号", null, null);
		act("设置上下文", null, null);
		// switchAccount reaches the channel with a Bundle, and setContext with the game's
		// Activity.
		assertTrue(logged("switchAccount[", "Bundle"));
		assertTrue(logged("setContext[", SDKLauncherActivity.class.getName()));
	}

	@Test
	public void lifecycleReachesTheLifecyclePluginsAndMovesTheFloat() {
		play(true);
		// Stopping the game removes the float window, and restarting and resuming brings it back.
		controller.pause().stop();
		assertNull(Host.window(View.class));
		controller.restart().resume();
		assertNotNull(Host.window(View.class));
		controller.pause().stop().destroy();
		for (String hook : new String[] { "onPause[]", "onStop[]", "onResume[]", "onDestroy[]", "onPause", "onDestroy" }) {
			assertTrue(hook, logged(hook, ""));
		}
		// SDKShareCore's onResume is matched by exact message under its own tag.
		assertTrue(ShadowLog.getLogsForTag("SDKShareCore").stream().anyMatch(l -> l.msg.equals("onResume")));
	}

	@Test
	public void lifecycleWithArgumentsReachesTheChannel() {
		play(false);
		// Each call with arguments must reach the channel with its argument in the log, for
		// example the new intent's action, or request code 7 with result -1.
		controller.newIntent(new Intent("again")).configurationChange(new Configuration());
		controller.saveInstanceState(new Bundle());
		game.onActivityResult(7, -1, new Intent());
		for (String hook : new String[] { "onNewIntent[Intent { act=again", "onConfigurationChanged[]", "onSaveInstanceState[",
				"onActivityResult[requestCode#7, resultCode-1" }) {
			assertTrue(hook, logged(hook, ""));
		}
	}

	@Test
	public void statisticsCarryTheSessionAndRoleAndCheckTheirCount() {
		play(true);
		for (String data : new String[] { "进入游戏", "创建角色", "角色升级", "充值统计", "按钮点击" }) {
			act(data, null, null);
		}
		// The statistics carry the login's usermark, 100001@matrix, which is the uid with
		// SdkConfig's default cp, and role r1 from 进入游戏.
		assertTrue(logged("DATA_ENTER_GAME->doTjServerRoleInfo", "role_vip_level=default"));
		assertTrue(logged("DATA_ENTER_GAME->doTjLogin", "usermark=100001@matrix"));
		assertTrue(logged("DATA_CREATE_ROLE", "usermark=100001@matrix"));
		assertTrue(logged("DATA_ROLE_UPGRADE", "role_id=r1"));
		assertTrue(logged("DATA_PAY", "rolemark=r1") && logged("DATA_PAY", "grade=2"));
		assertTrue(logged("DATA_BUTTON_CLICK", "button_id=shop"));
		// Entering the game again with every role field set to "5" replaces the stored role, so
		// the next pay statistic reports grade=5.
		ParamsContainer enter = new ParamsContainer();
		for (String key : new String[] { "role_id", "role_name", "role_level", "serverno", "role_server_name", "role_createtime", "role_upgradetime" }) {
			enter.putString(key, "5");
		}
		PlatformCollectionsImpl.getInstance().onDatas(DataTypes.DATA_ENTER_GAME, enter);
		act("充值统计", null, null);
		assertTrue(logged("DATA_PAY", "grade=5"));
		// A DATA_CREATE_ROLE with only role_name is rejected with IllegalArgumentException and a
		// toast that names the action.
		ParamsContainer one = new ParamsContainer();
		one.putString("role_name", "勇者");
		assertThrows(IllegalArgumentException.class,
				() -> PlatformCollectionsImpl.getInstance().onDatas(DataTypes.DATA_CREATE_ROLE, one));
		assertEquals("The action [DATA_CREATE_ROLE] argument illegal", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushStartNotifiesOrReportsToTheGame() {
		play(false);
		act("推送", "通知栏推送", null);
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification choice posts a notification titled 游戏推送标题, while the in-game choice
		// reports to the game through pushReceiveCallBack.
		assertEquals("游戏推送标题", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
		assertEquals("pushReceiveCallBack status=1 msg=游戏内推送", act("推送", "游戏内推送", "pushReceiveCallBack"));
	}

	@Test
	public void pushTagsReachThePushPlugin() {
		play(false);
		act("推送标签", null, null);
		// The tags reach the push plug-in as a JSON object holding a tags array.
		assertTrue(logged("setTags#{\"tags\":[\"vip\"]}", ""));
	}

	@Test
	public void shareShowsThePopupAndItsResult() {
		play(false);
		act("分享", "分享", null);
		// The share popup's result shows as a toast.
		assertEquals("Share success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void floatMenuOpensUserCentreGoesBackAndLogsOut() {
		play(true);
		// 返回 closes the panel, and 用户中心 closes it and opens the user centre popup.
		Host.window(View.class).performClick();
		Sim.tap(Host.window(PluginPanel.class), "返回");
		assertNull(Host.window(PluginPanel.class));
		Host.window(View.class).performClick();
		Sim.tap(Host.window(PluginPanel.class), "用户中心");
		assertNull(Host.window(PluginPanel.class));
		Sim.tap(Sim.popup().getContentView(), "切换帐号");
		// Switching to 账号一, the account already logged in, is still reported with switch=true.
		Sim.tap(Sim.popup().getContentView(), "账号一");
		Sim.await(() -> game.results().toString().contains("switch=true"));
		Host.window(View.class).performClick();
		// 注销 in the float's panel logs out just as the game's own button does.
		Sim.tap(Host.window(PluginPanel.class), "注销");
		Sim.await(() -> game.results().toString().contains("logoutCallBack status=1"));
	}
}
