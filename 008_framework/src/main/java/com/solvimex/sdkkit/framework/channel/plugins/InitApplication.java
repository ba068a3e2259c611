package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.mw.app.SDKBaseApplication;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.PrefsStore;
import com.solvimex.sdkkit.framework.util.RequestParamUtil;

import org.json.JSONObject;

/**
 * Application start-up: keeps the channel cp (manifest PLATFORM_SDK_CP) where PlatformBase reads it,
 * fetches the start-up config and tells SDKBaseApplication it is in. When the server forces a build
 * newer than this one, the game's activity gets a dialog, once it is up, whose only button downloads
 * it (GameDownloader) and installs it when done.
 */
public final class InitApplication implements ActionCallback, HTTPInvokeHelper.HTTPCallBack {
	private static final String URL_START_CONFIG = "/sys/startconfig/";
	private static InitApplication instance;
	final Context context;
	private String updateUrl;
	private ToastHandler handler;

	private InitApplication(Context context) {
		this.context = context;
	}

	public static InitApplication getInstance(Context context) {
		if (instance == null) {
			instance = new InitApplication(context);
			instance.start();
		}
		return instance;
	}

	private void start() {
		Bundle metaData = RequestParamUtil.metaData(context);
		if (metaData.containsKey("PLATFORM_SDK_CP")) {
			PrefsStore.putString(context, "key_channel_cp", String.valueOf(metaData.get("PLATFORM_SDK_CP")).trim());
		}
		// Asked once the application is up: while it attaches it has no application context yet.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HTTPInvokeHelper.getInstance(context).get(URL_START_CONFIG, InitApplication.this);
			}
		});
	}

	@Override
	public void handleResponse(JSONObject retObj) {
		HLog.i("InitApplication", "startconfig#" + retObj);
		// No reply, or no forced update, lets the game go on.
		JSONObject update = retObj == null || retObj.optJSONObject("data") == null ? null
				: retObj.optJSONObject("data").optJSONObject("forcedUpdating");
		if (update != null && update.optInt("status") == 1 && update.optInt("version") > versionCode()) {
			updateUrl = update.optString("url");
		}
		SDKBaseApplication.getApplication().initConfigReceiver(true);
	}

	/** Called with the game's activity once the config is in and the platform ready. */
	public static void onConfigReady(Context activity) {
		if (instance != null && instance.updateUrl != null) {
			new ReserveDialog((Activity) activity).show(new String[] { "发现新版本", "请更新到最新版本后继续游戏", "立即更新" }, instance);
		}
	}

	@Override
	public void onConfirm() {
		if (handler == null) {
			handler = new ToastHandler(this);
			context.registerReceiver(new DownloadManagerReceiver(handler),
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
		}
		new GameDownloader(context).initDownloadManager().setHandler(handler).startDownload(updateUrl);
		DownloadPaths.filePath = DownloadManagerReceiver.downloadDir + GameDownloader.fileName;
	}

	private int versionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
