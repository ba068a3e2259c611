/*
 * Checks how the pay path rewrites the usermark. It appends '@' and the key_channel_cp value
 * stored in the game's "config" preferences, or '@matrix' when that value is absent or empty. The
 * server role-info path leaves the usermark as it is. The usermark helper pushes one Bundle
 * through onPay and reads back the field onPay changed.
 */
package com.solvimex.sdkkit.demo.md006;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.solvimex.sdkkit.framework.mw.distributer.MasterDistributer;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The usermark's channel-cp suffix; alone in its JVM, since the router keeps its first context. */
@RunWith(RobolectricTestRunner.class)
public class CpRuleTest {

	@Test
	public void usermarkGetsTheStoredCpElseMatrix() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		SdkServer.start("http://127.0.0.1:18006").latestVersion = "2.0.2";
		MasterGameActivity game = Robolectric.buildActivity(MasterGameActivity.class).setup().get();
		assertEquals("player1@matrix", usermark("player1"));
		game.getSharedPreferences("config", 0).edit().putString("key_channel_cp", "abc").commit();
		assertEquals("player1@abc", usermark("player1"));
		// A null usermark is joined as the text "null", which gives "null@abc".
		assertEquals("null@abc", usermark(null));
		Bundle role = new Bundle();
		role.putString("usermark", "player1");
		MasterDistributer.getInstance().onServerRoleInfo(role);
		assertEquals("player1", role.getString("usermark"));
		// The test stores an empty string rather than removing the key, which shows that an empty
		// value also falls back to matrix.
		game.getSharedPreferences("config", 0).edit().putString("key_channel_cp", "").commit();
		assertEquals("player1@matrix", usermark("player1"));
	}

	private static String usermark(String given) {
		Bundle data = new Bundle();
		data.putString("usermark", given);
		MasterDistributer.getInstance().onPay(data);
		return data.getString("usermark");
	}
}
