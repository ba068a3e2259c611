/*
 * Runs DownloaderAsync for an APK from the local server while external storage is unmounted. It
 * then checks that the install activity it starts points to a file that exists on disk.
 */
package com.solvimex.sdkkit.framework.channel.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** Without external storage the game build is kept in the app's files and installed from there. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

	@Test
	public void withoutExternalStorageTheInstallOpensTheDownloadedFile() throws Exception {
		SdkServer server = SdkServer.start("http://127.0.0.1:18009");
		// Set before the activity and download exist, so the build must go to the app's own
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new DownloaderAsync(activity).execute(server.url() + "/apk/game-2.apk");
		// The download runs in the background, so the check waits for the install intent to start.
		Sim.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertTrue(new File(shadowOf(activity).getNextStartedActivity().getData().getPath()).isFile());
	}
}
