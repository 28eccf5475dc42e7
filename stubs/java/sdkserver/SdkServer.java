package sdkserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's servers (the OL_HOST and Event_URL of the SDK params), which can't be had
 * here, and the platform's order check (BN_HOST): a small HTTP server on this machine's loopback
 * address, on the port of the URL it is started with. Each endpoint answers in the form the SDK
 * reads, computed from the request and from {@link #settings}, which a run or a test may change.
 * Every request is kept in {@link #received}. An endpoint is added or replaced with {@link #endpoint}. Orders
 * stay unpaid unless a test marks one paid with {@link #markPaid}.
 */
public final class SdkServer {
	private static final String TAG = "SdkServer";

	/** What the server answers. */
	public static class Settings {
		/** The terms version users must agree to; 0 asks for no agreement. */
		public int termsVersion = 0;
		/** The account-move switch of the update check. */
		public boolean accountMove = false;
		/** The ids of the running activities, comma-separated. */
		public String activities = "1001";
		/** How many of the next event posts fail. */
		public int failEvents = 0;
		/** Minutes until the next event batch, sent with each accepted batch. */
		public int eventInterval = 1;
		/** The anti-addiction answers in turn, comma-separated; the last one repeats. */
		public String antiAddictionCodes = "1";
		/** Seconds until the next anti-addiction heartbeat. */
		public int heartbeatSeconds = 60;
		/** The error message the channel's login verify answers with; empty accepts a login with a session. */
		public String loginError = "";
		/** Drops every connection unanswered, as a network failure does. */
		public boolean down = false;
	}

	/** One request that reached the server. */
	public static final class Request {
		public final String path;
		public final String body;
		/** The host and port the client asked for, to build links back to this server. */
		public final String host;

		Request(String path, String body, String host) {
			this.path = path;
			this.body = body;
			this.host = host;
		}

		public JSONObject json() throws JSONException {
			return new JSONObject(body);
		}

		/** The fields of a form body. */
		public Map<String, String> form() throws IOException {
			Map<String, String> form = new HashMap<>();
			for (String field : body.split("&")) {
				String[] pair = field.split("=", 2);
				form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
			}
			return form;
		}
	}

	/** Answers a request with the reply body. */
	public interface Endpoint {
		String answer(Request request) throws Exception;
	}

	public static Settings settings = new Settings();
	public static final List<Request> received = new CopyOnWriteArrayList<>();
	private static final Map<String, Endpoint> endpoints = new HashMap<>();
	private static HttpServer server;
	private static int heartbeats;
	private static final AtomicInteger orders = new AtomicInteger();
	private static final Set<String> paid = ConcurrentHashMap.newKeySet();

	static {
		// user agreement: a = 1 when the user must agree to terms version b
		endpoint("/z/s/2", r -> r.json().has("a")
				? new JSONObject().put("a", settings.termsVersion > 0 ? 1 : 0).put("b", settings.termsVersion).toString()
				: "{\"a\":-1}");
		// update check: the account-move switch, the notice (account and password go into %s) and the new package
		endpoint("/z/1a/1", r -> new JSONObject().put("switch", settings.accountMove ? 1 : 0)
				.put("doc", "您的账号已迁移到新版本;账号：%s;密码：%s;请安装新版本后用以上账号登录")
				.put("url", "http://" + r.host + "/apk/" + r.json().optInt("a") + ".apk").toString());
		// account list: one account for each stored uid and token
		endpoint("/z/1a/2", r -> {
			JSONArray tokens = r.json().getJSONArray("t");
			JSONArray accounts = new JSONArray();
			for (int i = 0; i < tokens.length(); i++) {
				JSONObject token = tokens.getJSONObject(i);
				accounts.put(new JSONObject().put("a", token.optString("uid")).put("p", token.optString("token")));
			}
			return new JSONObject().put("code", 0).put("accounts", accounts).toString();
		});
		// activities: the one asked for, or all when none is named
		endpoint("/z/13", r -> {
			String id = r.json().optString("e");
			JSONArray list = new JSONArray();
			for (String known : settings.activities.split(",")) {
				if (id.isEmpty() || id.equals(known)) {
					list.put(new JSONObject().put("activityId", known).put("activityUrl", "http://" + r.host + "/activity/" + known)
							.put("activityName", "活动" + known).put("styleId", "1"));
				}
			}
			return list.toString();
		});
		endpoint("/z/0", r -> new JSONObject().put("resultCode", r.json().has("role") ? 0 : -1).toString());
		// events: a batch is a JSON array
		endpoint("/api/z/a", r -> {
			int count = new JSONArray(r.body).length();
			if (settings.failEvents > 0) {
				settings.failEvents--;
				return "{\"resultCode\":-1,\"errMsg\":\"busy\"}";
			}
			return new JSONObject().put("resultCode", 0).put("count", count)
					.put("result", new JSONObject().put("time", settings.eventInterval)).toString();
		});
		endpoint("/api/z/e", r -> new JSONObject().put("code", r.json().has("e4") ? "0" : "1").toString());
		// anti-addiction heartbeat
		endpoint("/z/11a", r -> {
			String[] codes = settings.antiAddictionCodes.split(",");
			String code = codes[Math.min(heartbeats++, codes.length - 1)].trim();
			return new JSONObject().put("resultCode", Integer.parseInt(code)).put("data", settings.heartbeatSeconds).toString();
		});
		// the channel's login verify (SDKName 395): the uid is the channel's user id, '&', the channel id
		endpoint("/z/1/395/", r -> {
			JSONObject user = r.json().getJSONObject("e");
			String sid = user.optString("sid");
			if (!settings.loginError.isEmpty() || sid.isEmpty()) {
				return new JSONObject().put("resultCode", 1).put("errMsg", sid.isEmpty() ? "会话无效" : settings.loginError).toString();
			}
			String token = Integer.toHexString((user.optString("userId") + sid).hashCode());
			return new JSONObject().put("resultCode", 0).put("a", new JSONObject().put("aa", user.optString("userId") + "&" + r.json().optInt("d"))
					.put("ab", token).put("ckToken", "ck" + token)
					.put("ac", new JSONObject().put("uid", user.optString("userId")).put("sid", sid).toString())).toString();
		});
		// the channel's order: a new order id for a product with a price
		endpoint("/z/2/395/", r -> {
			JSONObject order = r.json();
			if (order.optInt("o") <= 0 || order.optString("f").isEmpty()) {
				return new JSONObject().put("resultCode", 1).put("errMsg", "商品或金额无效").toString();
			}
			return new JSONObject().put("resultCode", 0).put("a", new JSONObject().put("ab", order.optInt("a") + "-" + orders.incrementAndGet())).toString();
		});
		// the channel's order query: c 0 when the order u is paid
		endpoint("/z/5/395/", r -> new JSONObject().put("c", paid.contains(r.json().optString("u")) ? 0 : 1).toString());
		// the platform's order check, a form: status 1 when the order order_sn is paid
		endpoint("/order/check", r -> new JSONObject().put("status", paid.contains(r.form().get("order_sn")) ? 1 : 0).toString());
	}

	private SdkServer() {
	}

	/** Sets the endpoint of a path and gives the one it replaces, so that a test can put it back. */
	public static Endpoint endpoint(String path, Endpoint endpoint) {
		return endpoints.put(path, endpoint);
	}

	/**
	 * Starts the server on the port of the given URL, once per process.
	 */
	public static synchronized void start(String url) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), new URL(url).getPort()), 0);
		server.createContext("/", SdkServer::handle);
		server.start();
	}

	/** A test's call: the order is paid from now on. */
	public static void markPaid(String orderId) {
		paid.add(orderId);
	}

	/** Forgets what was received and which orders are paid, and restores the default settings. */
	public static void reset() {
		received.clear();
		paid.clear();
		settings = new Settings();
		heartbeats = 0;
	}

	/** The bodies of the requests received at a path, in order. */
	public static List<String> bodies(String path) {
		List<String> bodies = new ArrayList<>();
		for (Request request : received) {
			if (request.path.equals(path)) {
				bodies.add(request.body);
			}
		}
		return bodies;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestURI().getPath(), read(exchange.getRequestBody()),
				exchange.getRequestHeaders().getFirst("Host"));
		received.add(request);
		if (settings.down) {
			exchange.close();
			return;
		}
		Endpoint endpoint = endpoints.get(request.path);
		int status = endpoint == null ? 404 : 200;
		String answer = "";
		try {
			if (endpoint != null) {
				answer = endpoint.answer(request);
			}
		} catch (Exception e) {
			status = 400;
			answer = String.valueOf(e);
		}
		Log.i(TAG, request.path + " " + request.body + " -> " + status + " " + answer);
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
