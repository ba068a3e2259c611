/*
 * 009's example game builds its business API from HJRGWPlateformCore, passing itself as the
 * platform callback. The core caches that callback for the channel proxy to read. It adds a button
 * that sends six data reports in a row through the core's Collections. It forwards each lifecycle
 * event to the core's LifeCycle, after the base Activity has handled it.
 */
package com.solvimex.sdkkit.demo.gw009;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.demo.gw.BusinessGameActivity;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.HJRGWPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.IHJRGWPlateformBusiness;

/**
 * 009's example game: the business API from HJRGWPlateformCore, its data reports through the
 * core's Collections and its lifecycle through the core's LifeCycle.
 */
public class KfGameActivity extends BusinessGameActivity {

	/**
	 * Set in createBusiness, and used by the button and every lifecycle override, so
	 * createBusiness must have run before any of them.
	 */
	private HJRGWPlateformCore core;

	@Override
	protected IHJRGWPlateformBusiness createBusiness() {
		// The activity passes itself as the platform callback, and the core keeps it as the one
		// SDKKitCoreProxy later reports to.
		core = HJRGWPlateformCore.initHJRPlateform(this);
		return core.Business;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One tap sends six reports in this order: login, pay, create role, role upgrade, button
		// click and server role info.
		addButton("统计上报", v -> {
			core.Collections.onDatas(DataTypes.DATA_LOGIN, data("serverid"));
			core.Collections.onDatas(DataTypes.DATA_PAY,
					data("role_id", "serverid", "amount", "productid", "productName", "orderid", "paytime", "payway"));
			core.Collections.onDatas(DataTypes.DATA_CREATE_ROLE, data("role_id", "role_name", "serverid", "createtime"));
			core.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE,
					data("role_id", "role_name", "serverid", "role_level", "upgradetime"));
			core.Collections.onDatas(DataTypes.DATA_BUTTON_CLICK, data("button"));
			core.Collections.onDatas(DataTypes.DATA_SERVER_ROLE_INFO,
					data("role_id", "role_name", "serverid", "servername", "role_level", "vip"));
		});
	}

	/** A report of the user u1 with these fields, each valued 1. */
	private static ParamsContainer data(String... keys) {
		// For example, data("role_id", "serverid") gives usermark=u1, role_id=1, serverid=1.
		ParamsContainer data = new ParamsContainer();
		data.putString("usermark", "u1");
		for (String key : keys) {
			data.putString(key, "1");
		}
		return data;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The core is told only after the Activity's own onResume has run. The other overrides
		// below keep the same order.
		core.LifeCycle.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		core.LifeCycle.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		core.LifeCycle.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		core.LifeCycle.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		core.LifeCycle.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		core.LifeCycle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		core.LifeCycle.onSaveInstanceState(outState);
	}
}
