/*
 * Checks the forced-update path of 008's example game. The server offers build 2 as a forced
 * update, so the game shows an update dialog at start. Tapping update starts a download whose id
 * is stored in prefs. With no storage stats registered, the first size report fails with a toast
 * and the id is dropped. After stats are registered and the download is confirmed again, the size
 * is stored and the queried cursor is closed. A successful completion broadcast then starts the
 * package install.
 */
package com.solvimex.sdkkit.demo.genc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.solvimex.sdkkit.framework.channel.plugins.GameDownloader;
import com.solvimex.sdkkit.framework.channel.plugins.InitApplication;
import com.solvimex.sdkkit.framework.util.PrefsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import sdkstub.SdkServer;
import sdkstub.Sim;

/** The start-up config forces a newer build: the game gets the update dialog, the download and the install. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.DownloadTable.class)
public class UpdateTest {
	/**
	 * Kept so the assertions can build the expected download URL from the server's address.
	 */
	private static SdkServer server;

	/** Robolectric's download table gives the total size only to getLong; a device's gives it to getInt too. */
	@Implements(DownloadManager.class)
	public static class DownloadTable extends ShadowDownloadManager {
		/**
		 * The cursor the latest query returned, kept so the test can check that the caller closed
		 * it.
		 */
		static Cursor last;

		@Implementation
		protected Cursor query(DownloadManager.Query query) {
			Cursor rows = super.query(query);
			// Only three columns are copied. The reason column is always 0.
			MatrixCursor copy = new MatrixCursor(new String[] { DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
					DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON });
			while (rows.moveToNext()) {
				// The size is stored as a Long. MatrixCursor gives it back through getInt as well
				// as getLong.
				copy.addRow(new Object[] { rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
						rows.getInt(rows.getColumnIndex(DownloadManager.COLUMN_STATUS)), 0 });
			}
			// Recorded before it is returned, so last always refers to the cursor the code under
			// test received.
			return last = copy;
		}
	}

	/** Before the application starts and asks for its start-up config. */
	@BeforeClass
	public static void serverForcesBuild2() {
		server = SdkServer.start("http://127.0.0.1:18008");
		// The server offers build 2 with update control on, so a build with a lower versionCode
		// must show the update dialog.
		server.forcedUpdate = 1;
		server.gameVersion = 2;
	}

	/** What the DownloadManager tells its watchers when a download's row changes. */
	private static void downloadChanged() {
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
	}

	@Test
	public void forcedUpdateIsDownloadedWhenThereIsRoomAndInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GencGameActivity game = Robolectric.buildActivity(GencGameActivity.class).setup().get();
		Sim.await(() -> Sim.dialog() != null && Sim.dialog().isShowing());
		// The dialog must carry the prompt to update before playing on.
		assertFalse(Sim.find(Sim.dialog().getWindow().getDecorView(), "请更新到最新版本后继续游戏") == null);
		Sim.tap(Sim.dialog().getWindow().getDecorView(), "立即更新");
		DownloadManager manager = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
		// The game stores the download id in prefs as a string under this key.
		long id = Long.parseLong(PrefsStore.getString(game, "downloadmanager_references"));
		// The requested file is game-2.apk under the server's apk path.
		assertEquals(server.url() + "/apk/game-2.apk", shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());

		// Total size 5000 is set before any storage stats are registered. The change notice then
		// ends in the no-SD-card toast and the stored id being removed.
		shadowOf(shadowOf(manager).getRequest(id)).setTotalSize(5000);
		downloadChanged();
		Sim.await(() -> "未发现sd卡！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(PrefsStore.contains(game, "downloadmanager_references"));

		// The external storage directory now reports ten available blocks, and confirming again
		// starts a new download with a new id.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		InitApplication.getInstance(game).onConfirm();
		long again = Long.parseLong(PrefsStore.getString(game, "downloadmanager_references"));
		shadowOf(shadowOf(manager).getRequest(again)).setTotalSize(5000);
		downloadChanged();
		// The first notice for the new download stores its total size in prefs as the string
		// "5000".
		assertEquals("5000", PrefsStore.getString(game, "download_target_total_size"));
		downloadChanged();
		// The second notice queries again, and the cursor it gets back must have been closed.
		assertTrue(DownloadTable.last.isClosed());

		shadowOf(shadowOf(manager).getRequest(again)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries the new id, which the game matches against its stored
		// reference.
		game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, again));
		Sim.await(() -> "下载成功，准备安装".equals(ShadowToast.getTextOfLatestToast()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file's name under the Download folder.
		assertTrue(install.getData().getPath().endsWith("/Download/" + GameDownloader.fileName));
	}
}
