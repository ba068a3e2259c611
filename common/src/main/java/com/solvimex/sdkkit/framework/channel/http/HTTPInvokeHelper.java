/*
 * Sends requests to the SDK server and turns the replies into JSON for the caller. get builds a
 * Task for the server address plus one of the URL_ paths, with the SDK request parameters as post
 * data, and queues it on IOManager. When the task ends, its handler makes a JSONObject from the
 * reply, or null if the task failed, was canceled, had no data or the reply is not JSON. It then
 * posts the callback to the main looper. One instance serves the process, built on the first
 * getInstance.
 */
package com.solvimex.sdkkit.framework.channel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvimex.sdkkit.framework.engine.IEventHandler;
import com.solvimex.sdkkit.framework.engine.Task;
import com.solvimex.sdkkit.framework.io.IOManager;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.RequestParamUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's client of the SDK server, whose address is the manifest meta-data
 * HJR_SDKKIT_SERVERURL. Each request is posted off the main thread; its reply (null on failure)
 * reaches its own callback on the main thread.
 */
public class HTTPInvokeHelper {

	private static final String TAG = "HTTPInvokeHelper";

	/**
	 * Paths appended to the server address by get.
	 */
	public static final String URL_SDK_VERSION = "/sys/sdkversion/";
	public static final String URL_TEMP_USER = "/user/tmpuser/";
	public static final String URL_GAME_CONFIG = "/sys/gameconfig/";
	public static final String URL_USER_LOGIN = "/user/simulate/";
	public static final String URL_GET_ORDERID = "/order/submit/";
	public static final String URL_ORDER_UPDATE = "/order/simulate/";
	public static final String URL_GET_ORDER_RESULT = "/order/result/";

	public interface HTTPCallBack {
		public void handleResponse(JSONObject retObj);
	}

	/**
	 * Built once; the context of later getInstance calls is not used.
	 */
	private static HTTPInvokeHelper instance;
	private final Context context;
	private final String serverUrl;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HTTPInvokeHelper(Context context) {
		// Keeping the application context means the singleton holds no Activity.
		this.context = context.getApplicationContext();
		// String.valueOf turns a missing entry into the text "null", which then starts every
		// request address.
		serverUrl = String.valueOf(RequestParamUtil.metaData(context).get("HJR_SDKKIT_SERVERURL"));
	}

	public static synchronized HTTPInvokeHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HTTPInvokeHelper(context);
		}
		return instance;
	}

	public void get(String url, HTTPCallBack callBack) {
		get(url, null, callBack);
	}

	public void get(String url, Map<String, Object> params, final HTTPCallBack callBack) {
		// The path also goes in as the task parameter; as it is not an MFormFile[], IOManager
		// sends a POST because post data is set below.
		Task task = new Task(null, serverUrl + url, null, url, new IEventHandler() {
			@Override
			public void handleTask(int initiator, Task task, int operation) {
				final JSONObject result = task.isFailed() || task.isCanceled() || task.getData() == null
						? null : validateResult(new String((byte[]) task.getData()));
				HLog.i(TAG, task.getUrl() + " -> " + result);
				// handleTask runs on an IOManager pool thread; posting moves the callback to the
				// main thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.handleResponse(result);
					}
				});
			}
		});
		// Post data must be set before addTask, because a pool thread may start the task as soon
		// as it is queued.
		task.setPostData(RequestParamUtil.getInstance(context).getSDKKitRequestParams(params).getBytes());
		IOManager.getInstance().addTask(task);
	}

	/**
	 * The server's reply as JSON, or null when it is not JSON.
	 */
	public static JSONObject validateResult(String result) {
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			return null;
		}
	}
}
