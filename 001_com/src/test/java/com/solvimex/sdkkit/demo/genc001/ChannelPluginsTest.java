/*
 * Drives the example game's buttons and the channel's popups under Robolectric against a local
 * SdkServer. Each check reads one of: the game's result text, the server's recorded requests, the
 * log, toasts, notifications, or the window manager's views. The first start() puts the server and
 * activity in static fields and waits for init. Later tests reuse them, so a login or an open
 * screen left by one test shapes the next, which is why login() first logs out. next() reads only
 * the result lines after the seen mark that start() sets.
 */
package com.solvimex.sdkkit.demo.genc001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solvimex.sdkkit.demo.genc.GencGameActivity;
import com.solvimex.sdkkit.framework.channel.plugins.DialogCallback;
import com.solvimex.sdkkit.framework.channel.plugins.FloatCloseView;
import com.solvimex.sdkkit.framework.channel.plugins.FloatOpenView;
import com.solvimex.sdkkit.framework.channel.plugins.PluginManager;
import com.solvimex.sdkkit.framework.channel.plugins.PluginUtil;
import com.solvimex.sdkkit.framework.channel.plugins.ServerConfig;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkstub.SdkServer;
import sdkstub.Sim;

/**
 * 001's plug-ins (and 004's popup and login handler, now in 001) answering 008's example game against
 * the stand-in server. The platform is set up once per process, as in a game, so the tests share it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {
	/**
	 * Static so the activity, its start-up log and the server outlive each test instance, since
	 * JUnit makes a new instance for every test.
	 */
	private static GencGameActivity game;
	private static List<String> startLog;
	private static SdkServer server;
	/**
	 * Length of the game's result text already read; next() moves it forward so that each line is
	 * matched at most once.
	 */
	private int seen;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		// Only the first test in the process starts the server and the game. latestVersion is set
		// before the activity is built, and 3.1.0 is the version later asserted in the init
		// request's info.
		if (game == null) {
			server = SdkServer.start("http://127.0.0.1:18001");
			server.latestVersion = "3.1.0";
			game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
			Sim.await(() -> game.results().toString().contains("initCallBack"));
			// Kept as a snapshot because only the first test to run witnesses start-up.
			startLog = ShadowLog.getLogs().stream().map(l -> l.tag + ": " + l.msg).collect(Collectors.toList());
		}
		seen = game.results().length();
	}

	@After
	public void settle() {
		// Drains queued and delayed main-thread work, such as replies posted by ResponseParser, so
		// that it doesn't land in the next test.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	/** Taps a game button, then each given button of the channel screens it opens. */
	private void tap(String button, String... popupButtons) {
		Sim.tap(game.getWindow().getDecorView(), button);
		for (String popupButton : popupButtons) {
			// popup() waits until the screen holding that button is showing, so each tap waits out
			// any network reply that opens the next screen.
			Sim.tap(popup(popupButton), popupButton);
		}
	}

	/** The channel screen once it shows this text. */
	private static View popup(String text) {
		// Polls until a popup exists, is showing and contains the text.
		Sim.await(() -> Sim.popup() != null && Sim.popup().isShowing() && Sim.find(Sim.popup().getContentView(), text) != null);
		return Sim.popup().getContentView();
	}

	private static View view(String id) {
		// Resolves the id by its resource name in the game's package, and looks for it only inside
		// the current popup.
		return Sim.popup().getContentView().findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
	}

	/** The next line the game shows that contains part. */
	private String next(String part) {
		// A one-element array, because the lambda can't assign a local variable.
		String[] found = new String[1];
		Sim.await(() -> {
			for (String line : game.results().toString().substring(seen).split("\n")) {
				// Each line moves seen past itself and its newline. With the text
				// "a\nloginCallBack x\n" and seen 0, "a" takes seen to 2 and the match takes it to
				// 18, the end of the text, so the next call starts after the match.
				seen += line.length() + 1;
				if (line.contains(part)) {
					found[0] = line;
					return true;
				}
			}
			// Without a match, seen jumps to the end so those lines aren't scanned again on the
			// next poll.
			seen = game.results().length();
			return false;
		});
		return found[0];
	}

	private static String log(String tag, String part) {
		// Gives the last matching message for the tag, or null when none matched.
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.contains(part)).reduce((a, b) -> b).orElse(null);
	}

	private String login(String account) {
		// Logs out first, because tapping 登录 while logged in only shows a toast and opens no
		// account screen.
		if (SessionInfo.getInstance().isLoggedIn()) {
			tap("注销");
			next("logoutCallBack");
		}
		tap("登录", account);
		return next("loginCallBack");
	}

	private static HJRSDKKitPlateformCore core() {
		return HJRSDKKitPlateformCore.initHJRPlateform(game, game);
	}

	private static ParamsContainer data(Object... pairs) {
		ParamsContainer container = new ParamsContainer();
		// Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and a key
		// that is not a String throws ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			container.put((String) pairs[i], pairs[i + 1]);
		}
		return container;
	}

	private static int balls() {
		WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Counts the FloatCloseView windows, the float ball, among the views added to the window
		// manager: 0 when it is hidden, 1 when it is shown.
		return (int) ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().filter(FloatCloseView.class::isInstance).count();
	}

	@Test
	public void startInitialisesEveryPluginThroughTheVersionGate() {
		assertTrue(startLog.contains("Game: initCallBack status=1 msg=初始化成功"));
		// The init request carries SdkSettings' info block, and its version equals the
		// latestVersion set in start().
		assertEquals("{\"channel\":\"hjr\",\"gamekey\":\"demo-game\",\"cp\":\"genc\",\"version\":\"3.1.0\"}",
				server.last("/user/tmpuser/").get("info"));
		assertEquals("9eda6c0fb0a940b64adf40360024c5ce", SessionInfo.getInstance().getDeviceToken());
		assertTrue(startLog.stream().anyMatch(l -> l.startsWith("SDKKitStatistic: SDKKitStatistic#init[")));
		assertTrue(startLog.stream().anyMatch(l -> l.startsWith("SDKKitCore: appAttachBaseContext[")));
		assertTrue(startLog.stream().anyMatch(l -> l.startsWith("SDKKitCore: appOnCreate[")));
		// Terminating the application must reach the channel's appOnTerminate hook, which shows
		// only in the log.
		RuntimeEnvironment.getApplication().onTerminate();
		assertNotNull(log("SDKKitCore", "appOnTerminate["));
	}

	@Test
	public void loginWithEitherAccount() {
		tap("注销");
		tap("登录");
		// The login screen offers a failure button and two accounts.
		for (String label : new String[] { "登录失败", "账号一", "账号二" }) {
			assertEquals(label, View.VISIBLE, Sim.find(popup("平台SDK模拟-登录"), label).getVisibility());
		}
		Sim.tap(Sim.popup().getContentView(), "账号二");
		assertTrue(next("loginCallBack").startsWith("loginCallBack status=1 msg=账号二 uid=100002 name=玩家2 openid=open-100002 token="));
		// Account two is sent as type 1; account one, further down, is sent as type 0.
		assertEquals("1", server.last("/user/simulate/").get("type"));
		assertEquals("100002", SessionInfo.getInstance().getUserId());
		// A successful login adds the float ball.
		assertEquals(1, balls());
		tap("登录");
		// A second login while logged in is refused locally with a toast and no screen.
		assertEquals("您已经登录过啦", ShadowToast.getTextOfLatestToast());
		assertTrue(login("账号一").contains("uid=100001 name=玩家1"));
		assertEquals("0", server.last("/user/simulate/").get("type"));
	}

	@Test
	public void loginFailures() {
		tap("注销");
		tap("登录", "登录失败");
		assertEquals("loginCallBack status=-1 msg=登录失败 uid=null name=null openid=null token=null switch=false", next("loginCallBack"));
		server.refusing.add("simulate");
		tap("登录", "账号一");
		String refused = next("loginCallBack");
		server.refusing.clear();
		// A refused call comes back with the server's own error text, while a truncated reply
		// gives the same generic 登录失败 as the failure button.
		assertTrue(refused.contains("status=-1 msg=refused simulate"));
		server.truncating.add("simulate");
		tap("登录", "账号一");
		String truncated = next("loginCallBack");
		server.truncating.clear();
		assertEquals("loginCallBack status=-1 msg=登录失败 uid=null name=null openid=null token=null switch=false", truncated);
		// Port 1 makes the request fail. The URL can be restored right after the tap because
		// ResponseParser reads ServerConfig.serverUrl when it makes the request, not when the
		// reply arrives.
		ServerConfig.serverUrl = "http://127.0.0.1:1";
		tap("登录", "账号一");
		ServerConfig.serverUrl = server.url();
		assertTrue(next("loginCallBack").contains("status=-1 msg=登录失败，网络请求错误"));
		// A network failure still closes the login screen.
		assertFalse(Sim.popup().isShowing());
	}

	private String pay(String button) {
		login("账号一");
		tap("进入游戏");
		tap("支付");
		// The pay screen shows the product, amount and server from the game's pay bundle.
		for (String line : new String[] { "商品编号：gold60", "充值金额：6 元", "商品名称：60金币", "区服编号：s1" }) {
			assertNotNull(line, Sim.find(popup("平台SDK模拟-支付"), line));
		}
		// PayListener hides the float before it opens the pay screen.
		assertEquals(0, balls());
		Sim.tap(Sim.popup().getContentView(), button);
		return next("payCallBack");
	}

	@Test
	public void payShowsTheOrderAndConfirmsIt() {
		String line = pay("支付成功");
		assertTrue(line, line.matches("payCallBack status=1 msg=支付成功 order=HJR\\d+"));
		String order = line.replaceFirst(".*order=", "");
		// The order id the game receives is the one the pay screen's confirmation sent to the
		// server, and the server then holds that order as paid.
		assertEquals(order, server.last("/order/simulate/").get("orderid"));
		assertEquals(Boolean.TRUE, server.orders.get(order).get("paid"));
		// Closing the pay screen (type 6) brings the ball back.
		assertEquals(1, balls());
	}

	@Test
	public void payFieldsTravelBase64() {
		pay("支付失败");
		java.util.Map<String, Object> order = server.last("/order/submit/");
		// The fields arrive as Base64 with a trailing newline, so they are read with the MIME
		// decoder, which skips line separators.
		assertTrue(order.get("order_no").toString().endsWith("\n"));
		assertTrue(new String(Base64.getMimeDecoder().decode(order.get("order_no").toString())).startsWith("game-order-"));
		assertEquals("ext", new String(Base64.getMimeDecoder().decode(order.get("gameextend").toString())));
		// amount stays a plain number and is not encoded.
		assertEquals(6, order.get("amount"));
	}

	@Test
	public void payFailureAndRefusals() {
		String line = pay("支付失败");
		assertTrue(line, line.matches("payCallBack status=-1 msg=支付失败 order=HJR\\d+"));
		// An empty product_num is refused with its own message and an empty order id.
		core().Pay.pay(data("productid", "gold60", "product_num", "", "amount", 6));
		assertEquals("payCallBack status=-1 msg=商品数量不能为空 order=", next("payCallBack"));
		tap("注销");
		tap("支付");
		// Paying while logged out gives only a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderQueryGivesTheOrderState() {
		pay("支付失败");
		tap("查询订单");
		// The order from the failed pay stays unpaid: state 0, described as 未支付.
		assertEquals("getOrderResultCallBack status=1 msg=未支付 orderStatus=0", next("getOrderResultCallBack"));
		core().Pay.getOrderInfo(data("appOrderId", "no-such-order"));
		// An unknown order makes the query fail with status -1.
		assertTrue(next("getOrderResultCallBack").startsWith("getOrderResultCallBack status=-1 msg=获取订单失败"));
	}

	@Test
	public void userCentreSwitchesAccount() {
		login("账号一");
		tap("用户中心");
		// The user centre also hides the ball, and its negative button is gone.
		assertEquals(0, balls());
		View screen = popup("平台SDK模拟-用户中心");
		assertEquals(View.GONE, view("sdk_channel_dialog_negative").getVisibility());
		Sim.tap(screen, "切换帐号");
		// Switching closes the user centre (type 7), which brings the ball back before the login
		// screen opens.
		assertEquals(1, balls());
		Sim.tap(popup("账号二"), "账号二");
		assertTrue(next("loginCallBack").matches(".*msg=账号二 uid=100002 .* switch=true"));
	}

	@Test
	public void exitDialogConfirmOrCancel() {
		tap("退出");
		// The exit confirmation is a dialog rather than a popup, so it is tapped through
		// Sim.dialog().
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "确定");
		assertEquals("exitGameCallBack status=1 msg=确定", next("exitGameCallBack"));
		tap("退出");
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "取消");
		assertEquals("exitGameCallBack status=0 msg=取消", next("exitGameCallBack"));
	}

	@Test
	public void logoutIsLocalFromTheGameOrTheFloatMenu() {
		login("账号一");
		tap("注销");
		assertEquals("logoutCallBack status=1 msg=注销成功", next("logoutCallBack"));
		// Logout removes the ball and ends the session.
		assertEquals(0, balls());
		assertFalse(SessionInfo.getInstance().isLoggedIn());
		login("账号一");
		WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		View ball = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().filter(FloatCloseView.class::isInstance).findFirst().get();
		// A down and an up at (5,5) on the ball open the FloatOpenView menu, and its 注销 logs out
		// the same way.
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		View menu = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().filter(FloatOpenView.class::isInstance).findFirst().get();
		Sim.tap(menu, "注销");
		assertEquals("logoutCallBack status=1 msg=注销成功", next("logoutCallBack"));
	}

	@Test
	public void floatFollowsTheActivity() {
		login("账号一");
		// onStop removes the ball and PluginUtil reports it hidden; onResume adds it back.
		core().LifeCycle.onStop();
		assertEquals(0, balls());
		assertFalse(PluginUtil.isShowing());
		core().LifeCycle.onResume();
		assertEquals(1, balls());
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A second activity runs through a new intent, a rotation, pause, state save, stop and
		// destroy, so that each lifecycle hook reaches SDKKitCore's log.
		Robolectric.buildActivity(GencGameActivity.class).setup().newIntent(new Intent("again"))
				.configurationChange(landscape).pause().saveInstanceState(new Bundle()).stop().destroy();
		for (String hook : new String[] { "onNewIntent[", "onConfigurationChanged[]", "onPause[]", "onSaveInstanceState[", "onDestroy[]" }) {
			assertNotNull(hook, log("SDKKitCore", hook));
		}
	}

	@Test
	public void setContextReachesTheChannel() {
		tap("切换上下文");
		// setContext shows only in the log, which names the activity it was given.
		assertTrue(log("SDKKitCore", "setContext[").contains("GencGameActivity"));
	}

	@Test
	public void pushInGameOrAsNotification() {
		tap("推送", "游戏内推送");
		assertEquals("pushReceiveCallBack status=1 msg=游戏内推送", next("pushReceiveCallBack"));
		// 001's own push plug-in answered, on 001's platform screen, not common's one on its popup
		assertNull(Sim.find(Sim.popup().getContentView(), "快发助手SDK模拟-推送"));
		tap("推送", "通知栏推送");
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification push posts notification 1 with the game's title, and adds no line to
		// the game's results.
		assertEquals("游戏推送标题", Shadows.shadowOf(nm).getNotification(1).extras.getCharSequence("android.title").toString());
		assertEquals(seen, game.results().length());
	}

	@Test
	public void pushTags() {
		tap("推送标签");
		assertNotNull(log("SDKPushCore", "setTags#vip,cn"));
	}

	@Test
	public void reportEnterGameThenLogin() {
		login("账号一");
		tap("进入游戏");
		// Entering the game reports the role with default party and VIP level, then a login report
		// keyed by user id and cp with the game's server.
		assertTrue(log("SDKKitStatistic", "doTjServerRoleInfo[").matches(".*role_party_name=default.*role_vip_level=default.*"));
		assertTrue(log("SDKKitStatistic", "doTjLogin[").matches(".*usermark=100001@genc, usertype=1, serverno=s1.*"));
		// The role level 3 that the game sends is stored in SessionInfo.
		assertEquals(Integer.valueOf(3), SessionInfo.getInstance().getRoleLevel());
	}

	@Test
	public void reportCreateRole() {
		login("账号一");
		tap("创建角色");
		assertTrue(log("SDKKitStatistic", "DATA_CREATE_ROLE[").contains("usermark=100001@genc"));
		// Creating a role stores the server name in the session.
		assertEquals("一区", SessionInfo.getInstance().getServerName());
	}

	@Test
	public void reportPayCarriesTheRole() {
		tap("进入游戏");
		tap("支付上报");
		// The pay report takes its role from what 进入游戏 stored, and sends no role_id field.
		assertTrue(log("SDKKitStatistic", "DATA_PAY[").matches(".*rolemark=r1.*grade=3.*role_server_name=一区.*"));
		assertFalse(log("SDKKitStatistic", "DATA_PAY[").contains("role_id"));
	}

	@Test
	public void reportUpgradeTakesTheLevelAsIntOrText() {
		// role_level is accepted as text or as an int, and both forms update the session.
		core().Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, data("role_level", "12"));
		assertEquals(Integer.valueOf(12), SessionInfo.getInstance().getRoleLevel());
		core().Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, data("role_level", 7));
		assertEquals(Integer.valueOf(7), SessionInfo.getInstance().getRoleLevel());
		int toasts = ShadowToast.shownToastCount();
		tap("进入游戏");
		tap("角色升级");
		// The game's own upgrade raises no toast and stores level 4.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(Integer.valueOf(4), SessionInfo.getInstance().getRoleLevel());
		assertTrue(log("SDKKitStatistic", "DATA_ROLE_UPGRADE[").contains("role_level=4"));
	}

	@Test
	public void reportButtonClick() {
		tap("按钮点击");
		assertTrue(log("SDKKitStatistic", "DATA_BUTTON_CLICK[").contains("button_name=商城"));
	}

	@Test
	public void reportPushTokenFromTheGameAndAfterLogin() {
		tap("推送上报");
		assertTrue(log("SDKKitStatistic", "DATA_PUSH_RECORD[").contains("pushtoken=game-token"));
		login("账号一");
		// After login, the push record carries the account's openid and the device token in place
		// of the game's token.
		assertTrue(log("SDKKitStatistic", "DATA_PUSH_RECORD[").matches(".*openid=open-100001.*pushtoken=9eda6c0fb0a940b64adf40360024c5ce.*"));
	}

	@Test
	public void reportChecksWarnDefaultAndRefuse() {
		core().Collections.onDatas(DataTypes.DATA_CREATE_ROLE, data("role_name", "勇者"));
		// A missing server name is warned about with a toast that names the key.
		assertEquals("缺少ParamsKey.KEY_SERVER_NAME参数", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowToast.shownToastCount());
		core().Collections.onDatas(DataTypes.DATA_PAY, data("amount", 6, "ordernumber", "o1"));
		// A missing productdesc is sent as an empty value.
		assertTrue(log("SDKKitStatistic", "DATA_PAY[").contains("productdesc=,"));
		try {
			// This button report is refused with IllegalArgumentException, and nothing reaches the
			// statistics log.
			core().Collections.onDatas(DataTypes.DATA_BUTTON_CLICK, data("button_name", "商城"));
			throw new AssertionError("accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("The action [android.platform.framework.ACTION_DATAS] argument illegal", e.getMessage());
		}
		assertNull(log("SDKKitStatistic", "DATA_BUTTON_CLICK["));
	}

	/** Records what the channel screen reports, and closes it as a core would. */
	private static class Buttons implements DialogCallback {
		final List<String> got = new ArrayList<String>();

		/**
		 * Negative answers record type, status and message; positive ones also add the code. Both
		 * then reset the manager to close the screen.
		 */
		public void setNegativeButton(SDKKitResponse r, int type) {
			got.add(type + " " + r.getHead().getStatus() + " " + r.getHead().getErrorMsg());
			PluginManager.getInstance(game).reset();
		}

		public void setPositiveButton(SDKKitResponse r, int type) {
			got.add(type + " " + r.getHead().getStatus() + " " + r.getHead().getErrorMsg() + " " + r.getHead().getCode());
			PluginManager.getInstance(game).reset();
		}
	}

	@Test
	public void channelScreenOfTheOtherTypes() {
		Buttons buttons = new Buttons();
		String[][] shown = { { "0", "平台SDK模拟-初始化", "初始化失败" }, { "0", "平台SDK模拟-初始化", "初始化成功" },
				{ "3", "平台SDK模拟-注销", "注销成功" }, { "9", "平台SDK模拟-分享", "分享" }, { "5", "失败", "成功" } };
		// The login screen opened first is replaced by the next invoke before it is answered, so
		// it adds nothing to got.
		PluginManager.getInstance(game).invoke(1, buttons);
		for (String[] type : shown) {
			PluginManager.getInstance(game).invoke(Integer.parseInt(type[0]), buttons);
			assertNotNull(type[1], Sim.find(Sim.popup().getContentView(), type[1]));
			Sim.tap(Sim.popup().getContentView(), type[2]);
		}
		// Only the negative init button gives status -1; each positive one gives status 1 and code
		// 0.
		assertEquals(java.util.Arrays.asList("0 -1 初始化失败", "0 1 初始化成功 0", "3 1 注销成功 0", "9 1 分享 0", "5 1 成功 0"), buttons.got);
	}

	@Test
	public void backKeyOrBackButtonCloseWithoutAnAnswer() {
		tap("注销");
		tap("登录");
		View root = popup("账号一").getRootView();
		// A down then an up: PopupBackKeyListener closes the screen on the down only.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(Sim.popup().isShowing());
		tap("登录");
		popup("账号一");
		view("sdk_channel_window_backbtn").performClick();
		assertFalse(Sim.popup().isShowing());
		ShadowLooper.idleMainLooper();
		// Neither way of closing reports a login to the game.
		assertFalse(game.results().toString().substring(seen).contains("loginCallBack"));
	}
}
