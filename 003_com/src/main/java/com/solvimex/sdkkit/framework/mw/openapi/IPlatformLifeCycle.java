/*
 * Declares the Android Activity callbacks (stop, destroy, pause, resume, new intent, activity
 * result, configuration change, state saving) that are forwarded to the platform.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IPlatformLifeCycle {
	 
	void onStop();
	void onDestroy();
	void onPause();
	void onResume();
	void onNewIntent(Intent intent);
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	void onConfigurationChanged(Configuration newConfig);
	void onSaveInstanceState(Bundle outState);
	
}
