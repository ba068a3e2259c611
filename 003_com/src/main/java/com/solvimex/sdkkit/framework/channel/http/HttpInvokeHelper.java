/*
 * Posts requests to the server and hands the decrypted JSON reply back to a caller's HttpCallback
 * on the UI thread. getInstance builds one shared helper, which stores the activity in a static
 * field and records the screen size in SdkGlobals. The send methods then build the body through
 * SdkConfig.buildRequest and dispatch an HttpTask whose tag is the relative path. Each task is
 * handled by a fresh helper made with the no-argument constructor, so its handleTask reaches the
 * activity only through the static field set by getInstance. A reply to the login path also stores
 * the session in SdkConfig.
 */
package com.solvimex.sdkkit.framework.channel.http;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.solvimex.sdkkit.framework.task.HttpTask;
import com.solvimex.sdkkit.framework.task.TaskHandler;
import com.solvimex.sdkkit.framework.aes.AESUtil;
import com.solvimex.sdkkit.framework.dispatch.TaskDispatcher;
import com.solvimex.sdkkit.framework.channel.plugins.ApiEndpoints;
import com.solvimex.sdkkit.framework.util.DisplayMetricsUtil;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.SdkConfig;
import com.solvimex.sdkkit.framework.util.SdkGlobals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HttpInvokeHelper implements TaskHandler {
	private static HttpInvokeHelper instance;
	private ApplicationInfo appInfo = null;
	private static Activity activity;
	// Each request is handled by a helper of its own, so overlapping requests keep their callbacks.
	HttpCallback callback;

	private HttpInvokeHelper() {
	}

	private HttpInvokeHelper(Activity activity) {
		try {
			this.activity = activity;
			SdkGlobals.screenWidth = DisplayMetricsUtil.getScreenSize(activity)[0];
			SdkGlobals.screenHeight = DisplayMetricsUtil.getScreenSize(activity)[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HttpInvokeHelper getInstance(Activity activity) {
		try {
			// Only the first call creates the helper, so an activity passed on a later call is
			// ignored and the first one stays in the static field.
			if (instance == null) {
				instance = new HttpInvokeHelper(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	public final void sendRequest(String url, HttpCallback callback) {
		HttpInvokeHelper request = new HttpInvokeHelper();
		request.callback = callback;
		// The map stays empty, so the body holds only what buildRequest produces from an empty
		// parameter set.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
	
		String requestContent = SdkConfig.getInstance(this.activity).buildRequest(paramsMap);

		// The full URL is the server base plus the path, while the bare path becomes the tag that
		// handleTask compares with the login path.
		HttpTask httpTask = new HttpTask(null, ApiEndpoints.serverUrl + url, null,
				url, request);
		httpTask.setPostData(requestContent.getBytes());
		TaskDispatcher.getInstance().dispatch(httpTask);
	}

	public final void sendRequestWithParams(String url,
			Map<String, Object> paramsMap, HttpCallback callback) {
		HttpInvokeHelper request = new HttpInvokeHelper();
		request.callback = callback;
		String requestContent = SdkConfig.getInstance(this.activity)
				.buildRequest(paramsMap);

		HttpTask httpTask = new HttpTask(null, ApiEndpoints.serverUrl + url, null,
				url, request);
		httpTask.setPostData(requestContent.getBytes());
		TaskDispatcher.getInstance().dispatch(httpTask);
	}

	@Override
	public final void handleTask(int what, HttpTask task) {
		HLog.i("HTTPInvokeHelper", "enter handleTask");
		// A missing, failed or cancelled task is reported through FailureRunnable on the UI
		// thread, and only when a callback was set.
		if ((task == null) || (task.isFailed()) || (task.isCanceled())) {
			if (callback != null) {
				this.activity.runOnUiThread(new FailureRunnable(this));
			}
			HLog.i("HTTPInvokeHelper",
					"The handleTask : task == null || task.isFailed() || task.isCanceled()");
		} else {
			switch (what) {
			default:
				break;
			// Only value 1 is handled; other values fall to default and nothing is reported to the
			// callback.
			case 1:
				Object taskData = task.getData();
				if ((taskData != null) && ((taskData instanceof byte[]))) {
					String responseStr = new String((byte[]) taskData);
					String requestUrl = task.getTag().toString();
					// decodeResponse returns null when the decrypted text is not valid JSON.
					final JSONObject json = decodeResponse(responseStr);
					if (requestUrl.equals(ApiEndpoints.loginPath)){
						// If json is null or lacks data.session, the catch stores an empty session
						// instead.
						try {
							String session = json.getJSONObject("data")
									.getString("session");
							SdkConfig.getInstance().setSession(session);
							
						} catch (Exception e) {
							SdkConfig.getInstance().setSession("");
							e.printStackTrace();
						};
						
					}
					if (callback != null) {
						this.activity.runOnUiThread(new ResponseRunnable(this, json));
					}
				}
				break;
			}
		}

	}
	
	/**
	 * Decrypts the whole response with AESUtil, passing its length and the shared key, then parses
	 * the result; a parse failure is printed and null is returned.
	 */
	public static JSONObject decodeResponse(String responseStr){
		  String decryptStr = AESUtil.s_Decryption(responseStr, responseStr.length(), "AES_KEY_PLACEHOLDER");
		  JSONObject json = null;
		  try {
			json = new JSONObject(decryptStr);
		  } catch (Exception e) {
			e.printStackTrace();
		  }
		  return json;
	}
}
