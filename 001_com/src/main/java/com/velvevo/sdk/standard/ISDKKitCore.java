package com.velvevo.sdk.standard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Forwards the host activity and its lifecycle events into the SDK.
 */
public interface ISDKKitCore {
	public void setContext(Context context);

	public void onConfigurationChanged(Configuration newConfig);

	public void onNewIntent(Intent intent);

}
