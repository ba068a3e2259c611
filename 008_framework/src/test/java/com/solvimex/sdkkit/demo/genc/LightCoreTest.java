/*
 * Builds the core from a callback alone, with no Activity, and checks two things. A resume call
 * shows up in the channel log, and a button-click report shows up in the statistics log. It also
 * checks that asking again with an Activity returns the same core.
 */
package com.solvimex.sdkkit.demo.genc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The light core (no Activity): lifecycle and data reports still reach the plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class LightCoreTest {

	@Test
	public void lightCoreForwardsLifecycleAndReports() {
		// Every method of this proxy callback returns null, so any callback the core makes does
		// nothing.
		HJRSDKKitPlateformCallBack callBack = (HJRSDKKitPlateformCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HJRSDKKitPlateformCallBack.class }, (proxy, method, args) -> null);
		HJRSDKKitPlateformCore core = HJRSDKKitPlateformCore.initHJRPlateform(callBack);
		// The callback-only form builds no Base API.
		assertNull(core.Base);
		core.LifeCycle.onResume();
		ParamsContainer click = new ParamsContainer();
		click.putString("usermark", "guest");
		click.putString("button_name", "商城");
		core.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK, click);
		// The channel logs each lifecycle call as its name followed by its arguments in brackets,
		// here none.
		assertNotNull(ShadowLog.getLogsForTag("HJRFramewokChannel").stream().filter(l -> l.msg.equals("onResume[]")).findAny().orElse(null));
		assertNotNull(ShadowLog.getLogsForTag("SDKKitStatistic").stream().filter(l -> l.msg.contains("button_name=商城")).findAny().orElse(null));
		// A later call with an Activity returns the core already built rather than a new one.
		assertSame(core, HJRSDKKitPlateformCore.initHJRPlateform(Robolectric.buildActivity(android.app.Activity.class).get(), callBack));
	}
}
