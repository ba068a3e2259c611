/*
 * Inits the share plug-in on a plain Activity with an empty Bundle, which has no orientation
 * entry. It then shares, taps the share button in the popup, and checks that the callback got
 * exactly one response.
 */
package com.velvevo.share.standard.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkstub.Sim;

/** The share plug-in inits without an orientation entry and gives its caller the share result. */
@RunWith(RobolectricTestRunner.class)
public class ShareInitTest {

	@Test
	public void initWithoutOrientationThenShareReachesTheCaller() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> got = new ArrayList<String>();
		ISDKKitCallBack callBack = new ISDKKitCallBack() {
			public void onResponse(SDKKitResponse resp, int code) {
				// Each response is recorded as action code, head status and error message,
				// separated by spaces.
				got.add(code + " " + resp.getHead().getStatus() + " " + resp.getHead().getErrorMsg());
			}

			public void onError(SDKKitResponse resp, int code) {
				got.add("error " + code);
			}
		};
		// The same callback is given to init and to share, so results from both calls land in got.
		SDKShareCore.getInstance().init(activity, new Bundle(), callBack);
		SDKShareCore.getInstance().share(new Bundle(), callBack);
		Sim.tap(Sim.popup().getContentView(), "分享");
		// Exactly one response is expected: action code 9, status 1, with the message the popup's
		// button showed. No errors are expected.
		assertEquals("[9 1 分享]", got.toString());
	}
}
