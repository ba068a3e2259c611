/*
 * Sends POST requests to the SDK server and delivers each parsed reply on the main thread.
 * getInstance builds the one instance, which may replace the shared serverUrl from manifest
 * meta-data. Each call then wraps serverUrl plus a path into a Task for the TaskManager, with the
 * common SDKKit parameters as the body. The Task's handler decodes the bytes and posts the result
 * to the RequestCallback.
 */
package com.solvimex.sdkkit.framework.channel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvimex.sdkkit.framework.manager.TaskManager;
import com.solvimex.sdkkit.framework.task.Task;
import com.solvimex.sdkkit.framework.task.TaskHandler;
import com.solvimex.sdkkit.framework.util.ApiConfig;
import com.solvimex.sdkkit.framework.util.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel core's client of the SDK server: serverUrl is the manifest meta-data
 * HJR_SDKKIT_SERVERURL (ApiConfig's host when unset), the paths are ApiConfig's where it has them.
 * Each request is posted on the TaskManager; its reply (null on failure) reaches its own callback
 * on the main thread.
 */
public final class HttpInvokeHelper {

    public static String serverUrl = ApiConfig.apiHost;
    public static String sysVersionPath = HTTPInvokeHelper.URL_SDK_VERSION;
    /**
     * These paths are the full URLs with the host cut off by its length, so a url of host + "/a/b"
     * leaves "/a/b"; each url must start with that host.
     */
    public static String tmpUserPath = ApiConfig.tmpUserUrl.substring(ApiConfig.apiHost.length());
    public static String gameConfigPath = HTTPInvokeHelper.URL_GAME_CONFIG;
    public static String submitOrderPath = ApiConfig.orderSubmitAltUrl.substring(ApiConfig.secondaryHost.length());
    public static String orderResultPath = ApiConfig.orderResultUrl.substring(ApiConfig.secondaryHost.length());
    public static String simulateUserPath = HTTPInvokeHelper.URL_USER_LOGIN;
    public static String simulateOrderPath = HTTPInvokeHelper.URL_ORDER_UPDATE;

    /**
     * Created once, so only the context and meta-data of the first getInstance call are used.
     */
    private static HttpInvokeHelper instance;
    private final Context context;

    private HttpInvokeHelper(Context context) {
        // The application context is kept so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        String server = RequestParamUtil.metaData(context).getString("HJR_SDKKIT_SERVERURL");
        // Without the meta-data key, the static default stays in place.
        if (server != null) {
            serverUrl = server;
        }
    }

    public static synchronized HttpInvokeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpInvokeHelper(context);
        }
        return instance;
    }

    public void sendRequest(String path, RequestCallback callback) {
        sendRequestWithParams(path, new HashMap<String, Object>(), callback);
    }

    public void sendRequestWithParams(String path, Map<String, Object> params, final RequestCallback callback) {
        Task task = new Task(null, serverUrl + path, null, path, new TaskHandler() {
            @Override
            public void handleTask(int type, Task done, int extra) {
                // A failed or canceled task, or a result that is not a byte array, gives null, as
                // does a body that decodeResponse cannot parse.
                final JSONObject response = done.isFailed() || done.isCanceled() || !(done.getResult() instanceof byte[])
                        ? null : decodeResponse(new String((byte[]) done.getResult()));
                // The callback is posted to the main looper whatever thread the handler runs on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            }
        });
        // The body must be set before the task is queued, because TaskManager copies it into the
        // I/O task inside addTask.
        task.setRequestData(RequestParamUtil.getInstance(context).getSDKKitRequestParams(params).getBytes());
        TaskManager.getInstance().addTask(task);
    }

    /**
     * The server's reply as JSON, or null when it is not JSON.
     */
    public static JSONObject decodeResponse(String response) {
        return HTTPInvokeHelper.validateResult(response);
    }
}
