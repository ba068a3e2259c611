/*
 * Checks, under Robolectric, what the statistics stub records for each DataTypes report from the
 * example game, and what those reports leave in SessionInfo. Buttons are pressed with tap and
 * direct reports are sent with report, and Sim.statistic returns the recorded report by name. The
 * expected Bundles are compared as whole strings, so any added, dropped or renamed key fails a
 * test. Enter game stores the role in the session, and the pay and upgrade reports later read it
 * from there.
 */
package com.solvimex.sdkkit.demo.genc012;

import static com.solvimex.sdkkit.demo.genc.GencGame.report;
import static com.solvimex.sdkkit.demo.genc.GencGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import sdkstub.Sim;

/** 012's data reports from 008's example game, logged in as 100001 (cp genc), as the statistics plug-in receives them. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	@Before
	public void start() {
		GencGame.loggedIn("http://127.0.0.1:18012");
	}

	@Test
	public void enterGameKeepsTheRoleAndReportsTheLogin() {
		tap("进入游戏");
		// One enter-game tap yields two reports: the server role info, with "default" for party
		// name and vip level, and a login report whose usermark is the user id joined to the cp by
		// "@".
		assertEquals("DATA_ENTER_GAME->doTjServerRoleInfo[Bundle[{role_party_name=default, role_name=勇者, role_id=r1, "
				+ "serverno=s1, role_vip_level=default, role_level=3, role_server_name=一区}]]", Sim.statistic("doTjServerRoleInfo"));
		assertEquals("DATA_ENTER_GAME->doTjLogin[Bundle[{usermark=100001@genc, usertype=1, serverno=s1}]]", Sim.statistic("doTjLogin"));
		// The role from enter game is also kept in SessionInfo, which later reports read.
		assertEquals("r1 3 s1 一区", SessionInfo.getInstance().getRoleId() + " " + SessionInfo.getInstance().getRoleLevel() + " "
				+ SessionInfo.getInstance().getServerId() + " " + SessionInfo.getInstance().getServerName());
		// Here role_level is the text "8", and it still replaces the stored level.
		report(DataTypes.DATA_ENTER_GAME, "role_id", "r1", "role_name", "勇者", "role_level", "8", "serverno", "s1", "role_server_name", "一区");
		assertEquals(Integer.valueOf(8), SessionInfo.getInstance().getRoleLevel());
	}

	@Test
	public void payCarriesTheRoleFromEnterGame() {
		// Here role_level is an int. The pay report below takes rolemark, grade, role_name,
		// serverno and role_server_name from this call, and takes usermark from the login.
		report(DataTypes.DATA_ENTER_GAME, "role_id", "r2", "role_name", "法师", "role_level", 7, "serverno", "s2",
				"role_server_name", "二区");
		tap("支付上报");
		assertEquals("DATA_PAY[Bundle[{ordernumber=game-order-0, productdesc=60金币, amount=6, rolemark=r2, usermark=100001@genc, "
				+ "grade=7, role_name=法师, serverno=s2, role_server_name=二区}]]", Sim.statistic("DATA_PAY"));
	}

	@Test
	public void createRoleAddsTheUserMark() {
		// Create role adds usermark 100001@genc to the role keys the game gave.
		tap("创建角色");
		assertEquals("DATA_CREATE_ROLE[Bundle[{usermark=100001@genc, role_name=勇者, role_id=r1, serverno=s1, role_server_name=一区}]]",
				Sim.statistic("DATA_CREATE_ROLE"));
	}

	@Test
	public void upgradeTakesTheRoleFromTheSession() {
		tap("进入游戏");
		// Only role_level is given. Role id, name, server and usermark in the expected Bundle come
		// from the enter-game tap before it, and the stored level becomes 6.
		report(DataTypes.DATA_ROLE_UPGRADE, "role_level", 6);
		assertEquals("DATA_ROLE_UPGRADE[Bundle[{usermark=100001@genc, role_name=勇者, role_id=r1, serverno=s1, role_level=6, "
				+ "role_server_name=一区}]]", Sim.statistic("DATA_ROLE_UPGRADE"));
		assertEquals(Integer.valueOf(6), SessionInfo.getInstance().getRoleLevel());
	}

	/** The upgrade level is role_level, an int (as enter-game takes it) or its text; without it nothing is reported. */
	@Test
	public void upgradeLevelIsAnIntOrItsText() {
		// The text "14" is stored as 14; the tap that follows reports level 4, which replaces it.
		report(DataTypes.DATA_ROLE_UPGRADE, "role_level", "14");
		assertEquals(Integer.valueOf(14), SessionInfo.getInstance().getRoleLevel());
		tap("角色升级");
		assertEquals(Integer.valueOf(4), SessionInfo.getInstance().getRoleLevel());
		assertTrue(Sim.statistic("DATA_ROLE_UPGRADE").contains("role_level=4"));
		// Clearing the log makes statistic return null for the earlier upgrade, so the null
		// checked below means the next report recorded nothing.
		ShadowLog.clear();
		try {
			// Without role_level the level cannot be parsed, so the call throws before anything is
			// recorded.
			report(DataTypes.DATA_ROLE_UPGRADE, "grade", 4);
			fail("accepted");
		} catch (NumberFormatException e) {
			assertNull(Sim.statistic("DATA_ROLE_UPGRADE"));
		}
	}

	/** Each report checks the number of keys the game gave, under its action name. */
	@Test
	public void aWrongParameterCountIsRefused() {
		try {
			// One key where a pay report needs more fails ParamsVerify.checkSize, whose message
			// names the full action.
			report(DataTypes.DATA_PAY, "amount", 6);
			fail("accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("The action [android.platform.framework.ACTION_DATA_PAY] argument illegal", e.getMessage());
		}
	}

	/** The click goes as the game gave it; other reports' usermark ends in the current cp. */
	@Test
	public void buttonClickGoesAsGiven() {
		tap("按钮点击");
		// Unlike the other reports, this usermark has no "@genc", even though the current cp is
		// genc.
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
		// The count is taken first so the check below can show that the unknown type adds no
		// report.
		int reports = Sim.statistics().size();
		report(DataTypes.DATA_LOGIN, "usermark", "100001");
		// DATA_LOGIN goes to no statistic; its only trace is this log line under the
		// PlatformCollectionsImpl tag.
		assertEquals("unknown DataTypes", ShadowLog.getLogsForTag("PlatformCollectionsImpl").get(0).msg);
		assertEquals(reports, Sim.statistics().size());
	}
}
