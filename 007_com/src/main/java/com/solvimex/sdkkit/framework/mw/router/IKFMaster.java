/*
 * Declares the contract that every host call goes through: application hooks, account and payment
 * actions, activity lifecycle forwards and data reports. Every method returns void, so no result
 * can come back as a return value.
 */
package com.solvimex.sdkkit.framework.mw.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The calls the router hands on to the channel (see KFMasterDistributer).
 */
public interface IKFMaster {

	public void onCreate(Context ctx, Bundle sExtras);

	public void onTerminate(Context ctx, Bundle sExtras);

	public void onAttachBaseContext(Context ctx, Bundle sExtras);

	/**
	 * The callback is passed as a type, not an object, so whoever implements this has to create
	 * the receiver itself.
	 */
	public void init(Activity activity, Bundle sExtras, Class<?> clzz);

	public void login(Bundle sExtras);

	public void userCenter(Bundle sExtras);

	public void logout(Bundle sExtras);

	public void pay(Bundle sExtras);

	public void getOrderResult(Bundle sExtras);

	public void exitGame(Activity activity);

	public void switchAccount(Bundle sExtras);

	public void setContext(Context context);

	public void onStop();

	public void onResume();

	public void onPause();

	public void onDestroy();

	public void onConfigChange(Configuration newConfig);

	public void onSaveInstanceState(Bundle bundle);

	public void onNewIntent(Intent intent);

	/**
	 * From here down, each method takes a report's data as a Bundle rather than starting an
	 * action.
	 */
	public void onLogin(Bundle sExtras);

	public void onPay(Bundle sExtras);

	public void onUpgrade(Bundle sExtras);

	public void onCreateRole(Bundle sExtras);

	public void onButtonClick(Bundle sExtras);

	public void onServerRoleInfo(Bundle sExtras);
}
