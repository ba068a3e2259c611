/*
 * Forwards each of seven Activity lifecycle callbacks to the KFMasterDistributer singleton,
 * fetched anew on every call, with the arguments unchanged. onConfigurationChanged maps to the
 * distributer's onConfigChange.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;

/**
 * Hands the game Activity's lifecycle on to the platform through the distributer.
 */
public class HJRPlateformLifeCycleImpl implements IHJRPlateformLifeCycle {

	/**
	 * Protected, so only code in this package or a subclass can create an instance.
	 */
	protected HJRPlateformLifeCycleImpl() {
	}

	/**
	 * No state is kept here, so the calls reach the distributer in whatever order the Activity
	 * delivers them.
	 */
	@Override
	public void onResume() {
		KFMasterDistributer.getDistributerInstance().onResume();
	}

	@Override
	public void onPause() {
		KFMasterDistributer.getDistributerInstance().onPause();
	}

	@Override
	public void onStop() {
		KFMasterDistributer.getDistributerInstance().onStop();
	}

	@Override
	public void onDestroy() {
		KFMasterDistributer.getDistributerInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		KFMasterDistributer.getDistributerInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		KFMasterDistributer.getDistributerInstance().onConfigChange(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		KFMasterDistributer.getDistributerInstance().onSaveInstanceState(outState);
	}
}
