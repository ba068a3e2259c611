package com.solvimex.sdkkit.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * <b>An API for relative life cycle.</b>
 */
public interface IPlatformLifeCycle {
	/** onResume() is called. */
	void onResume();

	/** onPause() is called. */
	void onPause();

	/** onStop() is called. */
	void onStop();

	/** onNewIntent() is called. */
	void onNewIntent(Intent intent);

	/** onDestroy() is called. */
	void onDestroy();

	/** onConfigurationChanged() is called. */
	void onConfigurationChanged(Configuration newConfig);

	/** onSaveInstanceState() is called. */
	void onSaveInstanceState(Bundle outState);
}
