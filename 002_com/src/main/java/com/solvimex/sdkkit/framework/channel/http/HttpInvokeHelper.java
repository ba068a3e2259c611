package com.solvimex.sdkkit.framework.channel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.solvimex.sdkkit.framework.engine.IEventHandler;
import com.solvimex.sdkkit.framework.io.IOManager;
import com.solvimex.sdkkit.framework.task.Task;
import com.solvimex.sdkkit.framework.task.TaskListener;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.RequestParamUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The channel's client of the SDK server, whose address is the manifest meta-data HJR_SDKKIT_SERVERURL. A request
 * body is the {"info","data"} JSON of RequestParamUtil, AES-encrypted (AES/ECB/PKCS5Padding, the first 16 bytes of
 * the key, Base64), and so is the reply. Requests run off the main thread.
 */
public final class HttpInvokeHelper {

	private static final String TAG = "HttpInvokeHelper";
	private static final String AES_KEY = "AES_KEY_PLACEHOLDER";

	public static String sysVersionPath = "/sys/sdkversion/";
	public static String tmpUserPath = "/user/tmpuser/";
	public static String initConfigPath = "/sys/gameconfig/";
	public static String activatePath = "/user/activate/";
	public static String userSimulatePath = "/user/simulate/";
	public static String submitOrderPath = "/order/submit/";
	public static String orderSimulatePath = "/order/simulate/";
	public static String orderResultPath = "/order/result/";

	private static HttpInvokeHelper instance;
	private final Context context;
	private final String serverUrl;

	private HttpInvokeHelper(Context context) {
		this.context = context.getApplicationContext();
		serverUrl = String.valueOf(RequestParamUtil.metaData(context).get("HJR_SDKKIT_SERVERURL"));
	}

	public static synchronized HttpInvokeHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpInvokeHelper(context);
		}
		return instance;
	}

	public void sendRequest(String path, JsonCallback callback) {
		sendRequestWithParams(path, null, callback);
	}

	/**
	 * The decrypted reply (null on failure) reaches the callback on the main thread.
	 */
	public void sendRequestWithParams(String path, Map<String, Object> params, final JsonCallback callback) {
		sendTask(path, params, new TaskListener() {
			@Override
			public void handleTask(int type, Task task) {
				final JSONObject result = task.isFailed() ? null : decryptToJson(new String((byte[]) task.getResult()));
				HLog.i(TAG, task.getUrl() + " -> " + result);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		});
	}

	/**
	 * Hands the finished task (type 1; the raw reply bytes as its result) to the listener, off the main thread.
	 */
	public void sendTask(String path, Map<String, Object> params, final TaskListener listener) {
		final Task task = new Task(null, serverUrl + path, null, path, listener);
		task.setRequestData(encrypt(RequestParamUtil.getInstance(context).getSDKKitRequestParams(params)).getBytes());
		com.solvimex.sdkkit.framework.engine.Task io = new com.solvimex.sdkkit.framework.engine.Task(null,
				task.getUrl(), null, path, new IEventHandler() {
					@Override
					public void handleTask(int initiator, com.solvimex.sdkkit.framework.engine.Task done, int operation) {
						task.setResult(done.getData());
						task.setFailed(done.isFailed() || done.isCanceled() || done.getData() == null);
						listener.handleTask(1, task);
					}
				});
		io.setPostData(task.getRequestData());
		IOManager.getInstance().addTask(io);
	}

	/**
	 * The reply text decrypted and parsed, or null when it is neither.
	 */
	public static JSONObject decryptToJson(String text) {
		try {
			return new JSONObject(new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT)),
					StandardCharsets.UTF_8));
		} catch (Exception e) {
			HLog.i(TAG, "decryptToJson: " + e);
			return null;
		}
	}

	private static String encrypt(String text) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)),
					Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		return cipher;
	}
}
