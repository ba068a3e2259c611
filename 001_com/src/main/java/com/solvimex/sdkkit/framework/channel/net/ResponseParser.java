package com.solvimex.sdkkit.framework.channel.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.channel.plugins.ServerConfig;
import com.solvimex.sdkkit.framework.engine.IEventHandler;
import com.solvimex.sdkkit.framework.engine.Task;
import com.solvimex.sdkkit.framework.io.IOManager;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.SdkSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel's client of the SDK server: each request POSTs SdkSettings' body for its params to
 * ServerConfig.serverUrl (read when the request is made) + the call's path, off the main thread;
 * its listener gets the JSON reply, or null on failure, on the main thread.
 */
public final class ResponseParser {

	private static ResponseParser instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized ResponseParser getInstance(Activity activity) {
		if (instance == null) {
			instance = new ResponseParser();
		}
		return instance;
	}

	public void request(String url, ResponseListener listener) {
		requestWithParams(url, new HashMap<String, Object>(), listener);
	}

	public void requestWithParams(String url, Map<String, Object> params, final ResponseListener listener) {
		Task task = new Task(null, ServerConfig.serverUrl + url, null, url, new IEventHandler() {
			@Override
			public void handleTask(int initiator, Task task, int operation) {
				final JSONObject result = task.isFailed() || task.isCanceled() || task.getData() == null
						? null : HTTPInvokeHelper.validateResult(new String((byte[]) task.getData()));
				HLog.i("ResponseParser", task.getUrl() + " -> " + result);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResponse(result);
					}
				});
			}
		});
		task.setPostData(SdkSettings.getInstance().buildRequest(params).getBytes());
		IOManager.getInstance().addTask(task);
	}
}
