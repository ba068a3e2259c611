/*
 * Forwards each Activity lifecycle callback to the KFMasterDistributer instance, which is obtained
 * without a context. Arguments pass through unchanged. The class keeps no state of its own, so
 * calls arrive in whatever order the host Activity makes them.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;

/**
 * 实现平台的生命周期
 * 
 */
public final class PlatformLifeCycleImpl implements IHJRPlateformLifeCycle {
	
	/**
	 * A protected constructor on a final class means only code in this package can create an
	 * instance.
	 */
	protected PlatformLifeCycleImpl() {}

	@Override
	public void onResume() {
		KFMasterDistributer.getDistributerInstance().forwardOnResume();

	}

	@Override
	public void onStop() {
		KFMasterDistributer.getDistributerInstance().forwardOnStop();
	}

	@Override
	public void onDestroy() {
		KFMasterDistributer.getDistributerInstance().forwardOnDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		KFMasterDistributer.getDistributerInstance().forwardConfigChange(
				newConfig);
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		KFMasterDistributer.getDistributerInstance().forwardSaveInstanceState(
				outState);
	}

	@Override
	public void onPause() {
		KFMasterDistributer.getDistributerInstance().forwardOnPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
		KFMasterDistributer.getDistributerInstance().forwardNewIntent(intent);

	}

}
