package com.solvimex.sdkkit.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game Activity's lifecycle, handed on to the channel (HJR API).
 */
public interface IHJRPlateformLifeCycle {

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onNewIntent(Intent intent);

	public void onConfigurationChanged(Configuration newConfig);

	public void onSaveInstanceState(Bundle outState);
}
