/*
 * Robolectric tests of the SDK-version check, each run against a local SdkServer whose
 * latestVersion is the version the server reports. The first test launches the example game while
 * the server reports a newer version. It expects a non-cancelable notice dialog, and its confirm
 * button closes the game before any init callback. The second test inits the push core and then
 * the SDK core with an equal version and expects both to answer with status 1. The third test
 * calls hasLastVersion directly.
 */
package com.velvevo.sdk.standard.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.solvimex.sdkkit.demo.genc.GencGameActivity;
import com.velvevo.push.standard.core.SDKPushCore;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The SDK-version gate of 001's channel: a newer server SDK blocks init behind a dialog that closes the game. */
@RunWith(RobolectricTestRunner.class)
public class VersionGateTest {

	@Test
	public void newerSdkBlocksInitAndClosesTheGame() throws Exception {
		Sim.mirrorLog();
		// This is set before the game is built, so its launch meets the newer version.
		// hasLastVersion below treats 3.1.0 as current, which makes 3.2.0 newer.
		SdkServer.start("http://127.0.0.1:18001").latestVersion = "3.2.0";
		GencGameActivity game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		AlertDialog dialog = (AlertDialog) Sim.dialog();
		assertEquals("SDK新版本提示", ((TextView) Sim.find(dialog.getWindow().getDecorView(), "SDK新版本提示")).getText());
		assertTrue(Sim.find(dialog.getWindow().getDecorView(), "\n发现新版本：3.2.0\n请前往http://www.sdk-portal.example下载\n") != null);
		// A non-cancelable dialog cannot be dismissed with back, so confirm is the only way out.
		assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
		Sim.tap(dialog.getWindow().getDecorView(), "确定");
		assertTrue(game.isFinishing());
		// Because no initCallBack line was recorded, init never reported to the game.
		assertFalse(game.results().toString().contains("initCallBack"));
	}

	@Test
	public void pluginsInitWithoutOrientation() {
		SdkServer.start("http://127.0.0.1:18001").latestVersion = "3.1.0";
		StringBuilder got = new StringBuilder();
		ISDKKitCallBack cb = new ISDKKitCallBack() {
			public void onResponse(SDKKitResponse r, int code) {
				got.append(code + " " + r.getHead().getStatus() + ";");
			}

			public void onError(SDKKitResponse r, int code) {
			}
		};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SDKPushCore.getInstance().init(activity, new Bundle(), cb);
		SDKKitCore.getInstance().init(activity, new Bundle(), cb);
		// contentEquals compares the builder's current text, so the wait ends only when code 4
		// then code 0 have each arrived with status 1, in that order.
		Sim.await(() -> "4 1;0 1;".contentEquals(got));
	}

	@Test
	public void versionsCompareByTheirDigits() {
		SDKKitCore core = SDKKitCore.getInstance();
		// 3.0.9 and 3.1.0 count as already current while 3.1.1 and 4.0.0 do not, so 3.1.0 is the
		// boundary, and 4.0.0 shows the first number outweighs the rest.
		assertTrue(core.hasLastVersion("3.0.9"));
		assertTrue(core.hasLastVersion("3.1.0"));
		assertFalse(core.hasLastVersion("3.1.1"));
		assertFalse(core.hasLastVersion("4.0.0"));
	}
}
