/*
 * Payment API over the shared wrapper. pay passes the container through unchanged, while
 * getOrderInfo first converts it to a Bundle and checks it under the order-info action before
 * invoking the wrapper.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.params.BundleConverter;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;

public final class PlatformPayImpl extends PlatformBase implements IPlatformPay {
	private static PlatformPayImpl singleton;

	private PlatformPayImpl() {
	}

	public static PlatformPayImpl getSharedInstance() {
		if (singleton == null) {
			singleton = new PlatformPayImpl();
		}
		return singleton;
	}
	@Override
	public final void pay(final ParamsContainer bundle) {
		wrapper.pay(bundle);
	}

	@Override
	public final void getOrderInfo(final ParamsContainer bundle) {
		Bundle b = BundleConverter.toBundle(bundle);
		ParamsVerifier.verifyParams(
				"android.platform.framework.ACTION_ORDER_INFO", b,
				1);
		wrapper.invoke("getOrderInfo", b);
	}
}
