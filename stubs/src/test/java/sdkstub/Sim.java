package sdkstub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** What the tests do as the device and its user: wait for replies, find and tap what is shown. */
public final class Sim {

	/** Runs the main looper until the condition holds (the SDK's HTTP replies arrive there). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sends the process log to $SDKSTUB_LOG, where the stand-in logcat reads it. */
	public static void mirrorLog() throws IOException {
		final OutputStream file = new FileOutputStream(System.getenv("SDKSTUB_LOG"), true);
		ShadowLog.stream = new PrintStream(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				file.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				file.write(b, off, len);
				file.flush();
			}
		}, true);
	}

	/**
	 * Taps a button of the game, then (when given) a button of the channel popup it opens, then waits
	 * (when given) until the game's results gain a line containing expect.
	 */
	public static void step(Activity game, Supplier<CharSequence> results, String button, String popupButton,
			String expect) {
		int before = results.get().length();
		tap(game.getWindow().getDecorView(), button);
		if (popupButton != null) {
			await(() -> popup() != null && popup().isShowing());
			tap(popup().getContentView(), popupButton);
		}
		if (expect != null) {
			await(() -> results.get().toString().substring(before).contains(expect));
		}
	}

	/** The popup window shown last, or null. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The dialog shown last, or null. */
	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the view showing this text under root; fails when there is none. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("no view shows \"" + text + "\"");
		}
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The view under root whose text is this, or null. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the statistics plug-in (SDKKitStatistic) logged, in order: one line per report it received. */
	public static List<String> statistics() {
		return ShadowLog.getLogsForTag("SDKKitStatistic").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** The last of those lines that contains part (e.g. "DATA_PAY["), or null. */
	public static String statistic(String part) {
		return statistics().stream().filter(m -> m.contains(part)).reduce((a, b) -> b).orElse(null);
	}
}
