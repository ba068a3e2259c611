/*
 * Runs one loopback HTTP server per port, kept in RUNNING so that repeated start calls for a port
 * return the same instance and its state. Each request goes through handle, which answers .apk
 * paths and multipart uploads directly. Otherwise it gathers parameters from the query and from
 * the body, read as JSON, then as a form, then as AES text. It records the request and has answer
 * pick a reply by the last path segment, with the refusing and truncating sets checked first.
 * Orders that submit creates stay in orders until payment, or simulate, checklogin or verify under
 * /order/, marks them paid, and result reports that flag. A request that arrived AES-encrypted
 * gets its reply encrypted with the same key.
 */
package sdkstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the SDK maker's server (sign-in, billing, configuration and log upload), which is
 * not available. It listens on loopback and answers every path the channel cores use, computed
 * from the request and what it holds: it issues accounts and order numbers, remembers orders and
 * their simulated payment, answers order queries from that, and keeps uploaded log files.
 * A request body may be plain JSON ({"info":{..},"data":{..}} or flat), a form, or the AES text
 * of either (AES/ECB/PKCS5Padding, the first 16 bytes of the key, Base64); an AES request gets an
 * AES reply. Replies are {"info":{"result":0|1,"errorinfo":..},"data":{..}}; result 1 on bad input.
 */
public final class SdkServer {

	public static final String AES_KEY = "AES_KEY_PLACEHOLDER";

	private static final Map<Integer, SdkServer> RUNNING = new ConcurrentHashMap<Integer, SdkServer>();

	/** What /sys/sdkversion/ answers as data.latest_version. */
	public volatile String latestVersion = "1.0.0";
	/** What /sys/gameconfig/ answers: log capture level and upload flag (0 = upload). */
	public volatile int logLevel = 3;
	public volatile int uploadLog = 0;
	/** What the game-update check reads from the game config: 1 = newer build offered. */
	public volatile int versionControl = 0;
	public volatile int gameVersion = 0;
	/** The start-up config's forced update: 1 = force the build gameVersion. */
	public volatile int forcedUpdate = 0;

	/** Paths (last segment) the server answers with result 1, as a server that refuses them would. */
	public final java.util.Set<String> refusing = ConcurrentHashMap.newKeySet();
	/** Paths (last segment) the server answers with result 0 and no data, a reply that lacks its fields. */
	public final java.util.Set<String> truncating = ConcurrentHashMap.newKeySet();

	public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<String, Map<String, Object>>();
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	public final List<String> notifiedUploads = new CopyOnWriteArrayList<String>();
	/** Every request: path, then its parameters. */
	public final List<Map<String, Object>> requests = new CopyOnWriteArrayList<Map<String, Object>>();

	private final AtomicInteger counter = new AtomicInteger(1000);
	private final HttpServer http;

	/** The server on this loopback port, started once per process. */
	public static synchronized SdkServer start(int port) {
		SdkServer server = RUNNING.get(port);
		if (server == null) {
			server = new SdkServer(port);
			RUNNING.put(port, server);
		}
		return server;
	}

	/** The server named by a URL such as http://127.0.0.1:18005 (a manifest's HJR_SDKKIT_SERVERURL). */
	public static SdkServer start(String url) {
		Matcher m = Pattern.compile(":(\\d+)").matcher(url.replaceFirst("^\\w+:", ""));
		return start(m.find() ? Integer.parseInt(m.group(1)) : 80);
	}

	private SdkServer(int port) {
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot listen on " + port, e);
		}
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The parameters of the last request whose path ends with the given part, or null. */
	public synchronized Map<String, Object> last(String pathPart) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (String.valueOf(requests.get(i).get("path")).contains(pathPart)) {
				return requests.get(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String path = ex.getRequestURI().getPath();
		String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (path.endsWith(".apk")) {
			send(ex, 200, ("stand-in apk " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (contentType.startsWith("multipart/form-data")) {
			send(ex, 200, upload(contentType, body).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean aes = false;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		query(ex.getRequestURI().getRawQuery(), params);
		String text = new String(body, StandardCharsets.UTF_8).trim();
		// a form has "=" inside; AES text (Base64) only as trailing padding
		if (!text.isEmpty() && !parseJson(text, params) && !(text.replaceFirst("=+$", "").contains("=") && query(text, params))) {
			String plain = decrypt(text, AES_KEY);
			aes = plain != null && (parseJson(plain, params) || query(plain, params));
		}
		JSONObject reply;
		try {
			synchronized (this) {
				Map<String, Object> record = new LinkedHashMap<String, Object>(params);
				record.put("path", path);
				requests.add(record);
			}
			reply = answer(path, params);
		} catch (JSONException e) {
			reply = fail(e.getMessage());
		}
		String out = reply.toString();
		send(ex, 200, (aes ? encrypt(out, AES_KEY) : out).getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject answer(String path, Map<String, Object> p) throws JSONException {
		String name = path.replaceAll("/+$", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		JSONObject data = new JSONObject();
		if (refusing.contains(name)) {
			return fail("refused " + name);
		}
		if (truncating.contains(name)) {
			return new JSONObject().put("info", new JSONObject().put("result", 0));
		}
		switch (name) {
		case "sdkversion":
			return ok(data.put("latest_version", latestVersion));
		case "tmpuser":
		case "initconfig":
		case "activate":
			return ok(data.put("uid", "tmp" + counter.incrementAndGet()));
		case "upload":
			String file = str(p, "filename");
			if (!uploads.containsKey(file)) {
				return fail("unknown file " + file);
			}
			synchronized (this) {
				notifiedUploads.add(file);
			}
			return ok(data.put("filename", file));
		case "gameconfig":
		case "startconfig":
			data.put("logLevel", logLevel).put("uploadLog", uploadLog);
			data.put("version_control", versionControl).put("version", gameVersion);
			data.put("release_note", "stand-in build " + gameVersion + "\\n修复问题");
			data.put("download_url", url() + "/apk/game-" + gameVersion + ".apk");
			data.put("forcedUpdating", new JSONObject().put("status", forcedUpdate).put("version", gameVersion)
					.put("url", url() + "/apk/game-" + gameVersion + ".apk"));
			data.getJSONObject("forcedUpdating").put("openUrl", data.getString("download_url"));
			return ok(data);
		case "simulate":
		case "checklogin":
		case "verify":
			if (path.contains("/order/")) {
				return pay(p);
			}
			String second = "1".equals(str(p, "type")) ? "2" : "1";
			String token = UUID.randomUUID().toString().replace("-", "");
			data.put("uid", "10000" + second).put("token", token).put("openid", "open-10000" + second);
			data.put("session", token);
			data.put("nickname", Base64.getEncoder().encodeToString(("玩家" + second).getBytes(StandardCharsets.UTF_8)));
			return ok(data);
		case "submit":
			if (!p.containsKey("amount")) {
				return fail("缺少参数 amount");
			}
			String number = "HJR" + counter.incrementAndGet();
			Map<String, Object> order = new LinkedHashMap<String, Object>(p);
			order.put("order_number", number);
			order.put("paid", Boolean.FALSE);
			orders.put(number, order);
			return ok(data.put("order_number", number));
		case "payment":
			return pay(p);
		case "result":
			Map<String, Object> found = find(str(p, "orderid"));
			if (found == null) {
				return fail("订单不存在");
			}
			boolean paid = Boolean.TRUE.equals(found.get("paid"));
			data.put("status", paid ? "1" : "0").put("desc", paid ? "支付成功" : "未支付");
			return ok(data.put("order_number", found.get("order_number")));
		default:
			return fail("unknown path " + path);
		}
	}

	private JSONObject pay(Map<String, Object> p) throws JSONException {
		Map<String, Object> order = find(str(p, "orderid"));
		if (order == null) {
			return fail("订单不存在");
		}
		order.put("paid", Boolean.TRUE);
		return ok(new JSONObject().put("order_number", order.get("order_number")));
	}

	/** An order by its number or by the game's own order id (sent Base64 as order_no). */
	private Map<String, Object> find(String id) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		if (orders.containsKey(id)) {
			return orders.get(id);
		}
		for (Map<String, Object> order : orders.values()) {
			String appOrder = decodeBase64(str(order, "order_no"));
			if (id.equals(appOrder) || id.equals(str(order, "order_no"))) {
				return order;
			}
		}
		return null;
	}

	private JSONObject upload(String contentType, byte[] body) {
		String boundary = "--" + contentType.replaceFirst(".*boundary=", "");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"uploadfile\"; filename=\"([^\"]*)\"").matcher(part);
			if (head > 0 && m.find(0) && m.start() < head) {
				String content = part.substring(head + 4, part.length() - 2);
				String name = "/logs/" + counter.incrementAndGet() + "-" + m.group(1);
				uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				try {
					return new JSONObject().put("status", 0).put("data", new JSONObject().put("url", name));
				} catch (JSONException e) {
					break;
				}
			}
		}
		return new JSONObject(Map.of("status", 1, "msg", "no uploadfile part"));
	}

	private static boolean parseJson(String text, Map<String, Object> params) {
		if (!text.startsWith("{")) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(text);
			JSONObject data = json.optJSONObject("data");
			JSONObject source = data != null ? data : json;
			for (Iterator<String> it = source.keys(); it.hasNext();) {
				String key = it.next();
				params.put(key, source.get(key));
			}
			JSONObject info = json.optJSONObject("info");
			if (info != null) {
				params.put("info", info.toString());
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	private static boolean query(String text, Map<String, Object> params) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return true;
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] raw = new byte[16];
		byte[] given = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(given, 0, raw, 0, Math.min(16, given.length));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}

	public static String encrypt(String text, String key) {
		try {
			return Base64.getEncoder().encodeToString(
					cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text)),
					StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	private static String decodeBase64(String text) {
		try {
			return text == null ? null : new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String str(Map<String, Object> p, String key) {
		Object v = p.get(key);
		return v == null ? null : String.valueOf(v);
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("info", new JSONObject().put("result", 0).put("errorinfo", "")).put("data", data);
	}

	private static JSONObject fail(String why) {
		try {
			return new JSONObject().put("info", new JSONObject().put("result", 1).put("errorinfo", why));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
