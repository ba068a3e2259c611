/*
 * Example game for 002. BusinessGameActivity supplies the buttons and the results log, and this
 * subclass supplies the business API and a statistics button. Each lifecycle override first runs
 * the Activity's own handling, then forwards the same event to the MasterDistributer for this
 * activity, which is how the channel learns of pause, resume, stop and the rest.
 */
package com.solvimex.sdkkit.demo.gw002;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.demo.gw.BusinessGameActivity;
import com.solvimex.sdkkit.framework.mw.distributer.MasterDistributer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRGWPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.IHJRGWPlateformBusiness;

/**
 * 002's example game: the business API from HJRGWPlateformCore; its lifecycle and the statistics go to
 * MasterDistributer, as 002 has no API class for them.
 */
public class GwGameActivity extends BusinessGameActivity {

	@Override
	protected IHJRGWPlateformBusiness createBusiness() {
		// The activity itself is passed as the platform callback, so HJRGWPlateformCore keeps this
		// activity as the object the channel reports to.
		return HJRGWPlateformCore.initHJRPlateform(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One tap sends six statistic events in a row, each with its own bundle.
		addButton("统计上报", v -> {
			distributer().onLogin(stat());
			distributer().onPay(stat());
			distributer().onUpgrade(stat());
			distributer().onCreateRole(stat());
			distributer().onButtonClick(stat());
			distributer().onServerRoleInfo(stat());
		});
	}

	/**
	 * A new Bundle is built for each event. The tests see some receivers append the CP to
	 * usermark, yet doTjServerRoleInfo still gets the plain u1.
	 */
	private static Bundle stat() {
		Bundle data = new Bundle();
		data.putString("usermark", "u1");
		data.putString("roleId", "r1");
		return data;
	}

	private MasterDistributer distributer() {
		return MasterDistributer.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		distributer().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		distributer().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		distributer().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		distributer().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		distributer().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		distributer().onConfigChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		distributer().onSaveInstanceState(outState);
	}
}
