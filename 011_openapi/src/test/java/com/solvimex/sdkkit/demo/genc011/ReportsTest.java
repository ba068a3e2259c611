/*
 * Each test starts logged in through GencGame against port 18011 and checks 011's reports as the
 * statistics plug-in receives them. Session state ties the reports together: enter-game and
 * create-role store the role, and pay and upgrade read it back. The helper role() prints the
 * stored role and server in one line, and missing or odd keys show up as toasts rather than thrown
 * errors, except for the button click count.
 */
package com.solvimex.sdkkit.demo.genc011;

import static com.solvimex.sdkkit.demo.genc.GencGame.report;
import static com.solvimex.sdkkit.demo.genc.GencGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvimex.sdkkit.demo.genc.GencGame;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformCollectionsImpl;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkstub.Sim;

/** 011's data reports from 008's example game, logged in as 100001 (cp genc), as the statistics plug-in receives them. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	@Before
	public void start() {
		GencGame.loggedIn("http://127.0.0.1:18011");
	}

	/**
	 * Joins role id, name, level, server id and server name with spaces, e.g. "r1 勇者 3 s1 一区".
	 */
	private static String role() {
		SessionInfo s = SessionInfo.getInstance();
		return s.getRoleId() + " " + s.getRoleName() + " " + s.getRoleLevel() + " " + s.getServerId() + " " + s.getServerName();
	}

	/** 011's login report goes on the role report's bundle, so it carries the role too. */
	@Test
	public void enterGameKeepsTheRoleAndReportsTheLoginWithIt() {
		tap("进入游戏");
		// Unlike 010, create and upgrade times go out, and vip level defaults to 0.
		assertEquals("DATA_ENTER_GAME->doTjServerRoleInfo[Bundle[{role_party_name=default, role_name=勇者, "
				+ "role_createtime=1700000000, role_upgradetime=1700003600, role_id=r1, "
				+ "serverno=s1, role_vip_level=0, role_level=3, role_server_name=一区}]]", Sim.statistic("doTjServerRoleInfo"));
		// The login report reuses the role report's bundle, adding usermark and usertype to it.
		assertEquals("DATA_ENTER_GAME->doTjLogin[Bundle[{usermark=100001@genc, usertype=1, role_party_name=default, role_name=勇者, "
				+ "role_createtime=1700000000, role_upgradetime=1700003600, role_id=r1, serverno=s1, role_vip_level=0, role_level=3, role_server_name=一区}]]", Sim.statistic("doTjLogin"));
		assertEquals("r1 勇者 3 s1 一区", role());
	}

	/** role_level may be an int or its text, on enter-game and upgrade alike; anything else is level 0. */
	@Test
	public void levelIsAnIntOrItsText() {
		// Level "12" arrives as text and is stored as the number 12.
		report(DataTypes.DATA_ENTER_GAME, "role_id", "r1", "role_name", "勇者", "role_level", "12", "serverno", "s1",
				"role_server_name", "一区");
		assertEquals(Integer.valueOf(12), SessionInfo.getInstance().getRoleLevel());
		report(DataTypes.DATA_ROLE_UPGRADE, "role_level", 13);
		assertEquals(Integer.valueOf(13), SessionInfo.getInstance().getRoleLevel());
		// Text that is not digits is stored as level 0 rather than refused.
		report(DataTypes.DATA_ROLE_UPGRADE, "role_level", "十四");
		assertEquals(Integer.valueOf(0), SessionInfo.getInstance().getRoleLevel());
		int toasts = ShadowToast.shownToastCount();
		tap("进入游戏");
		tap("角色升级");
		// The example game's own reports raise no toast; its upgrade leaves level 4.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(Integer.valueOf(4), SessionInfo.getInstance().getRoleLevel());
		assertTrue(Sim.statistic("DATA_ROLE_UPGRADE").contains("role_level=4"));
	}

	@Test
	public void payCarriesTheRoleFromEnterGame() {
		report(DataTypes.DATA_ENTER_GAME, "role_id", "r2", "role_name", "法师", "role_level", 7, "serverno", "s2",
				"role_server_name", "二区");
		tap("支付上报");
		assertEquals("DATA_PAY[Bundle[{ordernumber=game-order-0, productdesc=60金币, amount=6, rolemark=r2, usermark=100001@genc, "
				+ "grade=7, role_name=法师, serverno=s2, role_server_name=二区}]]", Sim.statistic("DATA_PAY"));
	}

	/** Missing keys are shown (a pay without a description gets an empty one); only a click's key count is enforced. */
	@Test
	public void checksWarnOfMissingKeysAndRefuseAWrongClickCount() {
		report(DataTypes.DATA_PAY, "amount", 6, "ordernumber", "o-1");
		// The missing description is sent as an empty value, not dropped.
		assertTrue(Sim.statistic("DATA_PAY").startsWith("DATA_PAY[Bundle[{ordernumber=o-1, productdesc=, amount=6,"));
		report(DataTypes.DATA_ROLE_UPGRADE, "role_level", 5);
		// An upgrade without an upgrade time still goes through, but a toast names the missing
		// key.
		assertEquals("缺少ParamsKey.KEY_ROLE_UPGRADETIME参数", ShadowToast.getTextOfLatestToast());
		try {
			// A click with only button_name has the wrong key count and is refused with an
			// exception naming the action.
			report(DataTypes.DATA_BUTTON_CLICK, "button_name", "商城");
			fail("accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("The action [android.platform.framework.ACTION_DATAS] argument illegal", e.getMessage());
		}
	}

	/** 011's create-role report also keeps the role for later reports. */
	@Test
	public void createRoleKeepsTheRole() {
		report(DataTypes.DATA_ENTER_GAME, "role_id", "r2", "role_name", "法师", "role_level", 7, "serverno", "s2",
				"role_server_name", "二区");
		tap("创建角色");
		assertEquals("DATA_CREATE_ROLE[Bundle[{usermark=100001@genc, role_name=勇者, role_id=r1, serverno=s1, role_server_name=一区}]]",
				Sim.statistic("DATA_CREATE_ROLE"));
		// Create-role replaces id, name and server, but keeps the level 7 from the enter-game
		// report because it gives none.
		assertEquals("r1 勇者 7 s1 一区", role());
	}

	@Test
	public void upgradeTakesTheRoleFromTheSession() {
		tap("进入游戏");
		// Text "6" is taken as level 6.
		report(DataTypes.DATA_ROLE_UPGRADE, "role_level", "6");
		// The role comes from the session and the level goes out as role_level, not grade as in
		// 010.
		assertEquals("DATA_ROLE_UPGRADE[Bundle[{usermark=100001@genc, role_name=勇者, role_id=r1, serverno=s1, role_level=6, "
				+ "role_server_name=一区}]]", Sim.statistic("DATA_ROLE_UPGRADE"));
		assertEquals("r1 勇者 6 s1 一区", role());
	}

	/** The click goes as the game gave it; other reports' usermark ends in the current cp. */
	@Test
	public void buttonClickGoesAsGiven() {
		tap("按钮点击");
		// Unlike 010, the click's usermark gets no cp appended.
		assertEquals("DATA_BUTTON_CLICK[Bundle[{button_name=商城, usermark=100001}]]", Sim.statistic("DATA_BUTTON_CLICK"));
		assertEquals("genc", PlatformCollectionsImpl.getInstance().getCurrentCp());
	}

	@Test
	public void pushRecordGoesAsGiven() {
		tap("推送上报");
		assertEquals("DATA_PUSH_RECORD[Bundle[{openid=100001, pushtoken=game-token, pushtype=getui}]]", Sim.statistic("DATA_PUSH_RECORD"));
	}

	@Test
	public void unknownTypeIsOnlyLogged() {
		int reports = Sim.statistics().size();
		// DATA_SERVER_ROLE_INFO is not a type 011 reports, so it is only logged.
		report(DataTypes.DATA_SERVER_ROLE_INFO, "role_id", "r1");
		assertEquals("unknown DataTypes", ShadowLog.getLogsForTag("PlatformCollectionsImpl").get(0).msg);
		assertEquals(reports, Sim.statistics().size());
	}
}
