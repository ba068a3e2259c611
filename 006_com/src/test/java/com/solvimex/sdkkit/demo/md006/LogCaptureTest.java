/*
 * Checks that launching the game starts a log capture into the external HJRFrameworkLog folder.
 * The first file there must record the LogHandler config line with level 3 and upload true.
 * Stopping the activity must log stopCatch under the LogHandler tag.
 */
package com.solvimex.sdkkit.demo.md006;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The game config's log capture; alone in its JVM, since the capture is made once per process. */
@RunWith(RobolectricTestRunner.class)
public class LogCaptureTest {

	@Test
	public void gameConfigStartsCaptureAndStopEndsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Sim.mirrorLog();
		SdkServer.start("http://127.0.0.1:18006").latestVersion = "2.0.2";
		ActivityController<MasterGameActivity> game = Robolectric.buildActivity(MasterGameActivity.class).setup();
		File dir = new File(Environment.getExternalStorageDirectory(), "HJRFrameworkLog");
		// listFiles gives null until the folder exists, so the await checks for null before it
		// counts files.
		Sim.await(() -> dir.listFiles() != null && dir.listFiles().length > 0);
		Sim.await(() -> read(dir.listFiles()[0]).contains("I/SDKFramewokChannel: LogHandler[level:3,upload:true]"));
		game.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("LogHandler").stream().anyMatch(l -> l.msg.equals("stopCatch")));
	}

	/**
	 * Returns empty text while the file can't be read, so the await keeps polling instead of
	 * throwing.
	 */
	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			return "";
		}
	}
}
