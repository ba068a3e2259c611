/*
 * Declares the SDK entry points a host calls for activity, account, payment and app lifecycle
 * events. Only setContext, onConfigurationChanged and onNewIntent must be implemented. Every other
 * method is a default that does nothing, so an implementation overrides just the calls it
 * supports.
 */
package com.velvevo.sdk.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Forwards the host activity and its lifecycle events into the SDK.
 */
public interface ISDKKitCore {
	public void setContext(Context context);

	public void onConfigurationChanged(Configuration newConfig);

	public void onNewIntent(Intent intent);

	/**
	 * The default never invokes callBack, so a caller waiting on it gets no result unless the
	 * implementation overrides the method.
	 */
	default void init(Activity activity, Bundle bundle, ISDKKitCallBack callBack) {
	}

	default void login(Bundle bundle, ISDKKitCallBack callBack) {
	}

	default void pay(Bundle bundle, ISDKKitCallBack callBack) {
	}

	default void userCenter(Bundle bundle, ISDKKitCallBack callBack) {
	}

	default void logout(Bundle bundle, ISDKKitCallBack callBack) {
	}

	default void switchAccount(Bundle bundle, ISDKKitCallBack callBack) {
	}

	default void getOrderInfo(Bundle bundle, ISDKKitCallBack callBack) {
	}

	default void exitGame(Activity activity, ISDKKitCallBack callBack) {
	}

	default void onResume() {
	}

	default void onStop() {
	}

	default void appOnCreate(Context context, Bundle bundle) {
	}

	default void appAttachBaseContext(Context context, Bundle bundle) {
	}

	default void appOnTerminate(Context context, Bundle bundle) {
	}

	default void onSaveInstanceState(Bundle bundle, ISDKKitCallBack callBack) {
	}

}
