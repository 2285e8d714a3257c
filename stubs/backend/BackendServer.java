// Stand-in for the app's server (http://app.server.example/app/<action>.do), which cannot be had: a small
// in-memory replacement on the JDK's HTTP server. It answers absolute-URI (proxy) requests, so the JVM settings
// http.proxyHost/http.proxyPort route the app's HttpURLConnection traffic here. It also serves the pictures,
// pages and downloads its replies name, and the plain-http WeChat web API (/sns/...) of the sign-in service.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BackendServer {
	/** One action: returns the reply's data, or throws Fail for a reply with result "0". */
	interface Action {
		JSONObject run(Req r);
	}

	/** A refusal: the reply carries this result (normally "0"), the message and data. */
	static class Fail extends RuntimeException {
		final String result;
		final JSONObject data;

		Fail(String message) {
			this("0", message, new JSONObject());
		}

		Fail(String result, String message, JSONObject data) {
			super(message);
			this.result = result;
			this.data = data;
		}
	}

	record Upload(String fileName, byte[] bytes) {
	}

	/** A reply object from key, value pairs. */
	static JSONObject data(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** A form as the app posts it, with its caller (null for a guest). */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, Upload> files = new HashMap<>();
		JSONObject user;
		String uid;

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		String need(String k, String message) {
			if (p(k).trim().isEmpty())
				throw new Fail(message);
			return p(k);
		}

		JSONObject me() {
			if (user == null)
				throw new Fail("请先登录");
			return user;
		}

		/** data {total, key: the page} from pageNo/pageSize (1-based). */
		JSONObject page(String key, List<JSONObject> all, Function<JSONObject, JSONObject> bean, int size) {
			int no = Math.max(1, num("pageNo", 1)), n = Math.max(1, num("pageSize", size));
			JSONArray rows = new JSONArray();
			for (int i = (no - 1) * n; i < Math.min(all.size(), no * n); i++)
				rows.add(bean.apply(all.get(i)));
			JSONObject d = new JSONObject(true);
			d.put("total", Store.n(all.size()));
			d.put(key, rows);
			return d;
		}

		JSONObject page(String key, List<JSONObject> all, Function<JSONObject, JSONObject> bean) {
			return page(key, all, bean, 10);
		}

		int num(String k, int dflt) {
			try {
				return p(k).isEmpty() ? dflt : Integer.parseInt(p(k).trim());
			} catch (NumberFormatException e) {
				throw new Fail("参数错误");
			}
		}
	}

	final Store store = new Store();
	final Map<String, Action> actions = new HashMap<>();
	private final HttpServer http;

	private BackendServer(int port) throws IOException {
		UserActions.register(this);
		QaActions.register(this);
		ContentActions.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			try {
				synchronized (store) {
					handle(ex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", new byte[0]);
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	/** Starts the stand-in on a port (0 = any free port). */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(Integer.parseInt(args[0]));
		System.out.println("[backend] the app's server stand-in listens on 127.0.0.1:" + s.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------------------- for tests and the operator

	/** The last SMS code sent to a phone (also printed in the log). */
	public String smsCode(String phone) {
		synchronized (store) {
			return store.outbox.get(phone);
		}
	}

	/** The last activation link mailed to an address (also printed in the log). */
	public String emailLink(String email) {
		synchronized (store) {
			return store.outbox.get(email);
		}
	}

	/** The id of the user with a phone, or null. */
	public String userId(String phone) {
		synchronized (store) {
			JSONObject u = store.userByPhone(phone);
			return u == null ? null : u.getString("userId");
		}
	}

	/** The newest order (coin, problem or invite), or null. Orders are made unpaid. */
	public String lastOrderId() {
		synchronized (store) {
			return store.orders.keySet().stream().reduce((a, b) -> b).orElse(null);
		}
	}

	/** Operator: an order's payment arrived. */
	public void markPaid(String orderId) {
		synchronized (store) {
			store.settle(store.orders.get(orderId));
		}
	}

	/** Operator: a counselor application (counselor "2") is approved. */
	public void approveCounselor(String userId) {
		synchronized (store) {
			JSONObject u = store.users.get(userId);
			u.put("counselor", "1");
			for (String[] f : new String[][] { { "answerPrice", "6.6" }, { "invitePrice", "300" } })
				if (u.getString(f[0]).isEmpty())
					u.put(f[0], f[1]);
			store.message(userId, "行家申请已通过", "你的行家申请已通过，现在可以回答问题了。");
		}
	}

	/** Operator: a new release of the app, its version code and what it brings, is published. */
	public void release(String androidVersion, String androidDesc) {
		synchronized (store) {
			JSONObject app = store.seed.getJSONObject("appInfo");
			app.put("androidVersion", androidVersion);
			app.put("androidDesc", androidDesc);
		}
	}

	/** The feedback the users sent, oldest first, each as its content and contact. */
	public List<String> feedback() {
		synchronized (store) {
			return store.feedback.stream().map(f -> f.getString("content") + " / " + f.getString("contact")).collect(Collectors.toList());
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), query);
		if (path.startsWith("/sns/")) {
			send(ex, 200, "application/json;charset=UTF-8", weixin(path, query).toJSONString().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/app/") && path.endsWith(".do") && actions.containsKey(path.substring(5))) {
			send(ex, 200, "application/json;charset=UTF-8", action(path.substring(5), ex, query));
		} else {
			byte[] body = file(path, query);
			String type = path.endsWith(".html") || path.endsWith("activateEmail.do") ? "text/html;charset=UTF-8"
					: path.endsWith(".apk") ? "application/vnd.android.package-archive"
					: body != null && body.length > 3 && body[1] == 'P' && body[2] == 'N' ? "image/png" : "image/jpeg";
			if (body == null)
				send(ex, 404, "text/plain", new byte[0]);
			else
				send(ex, 200, type, body);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	private byte[] action(String name, HttpExchange ex, Map<String, String> query) throws IOException {
		Req r = new Req();
		r.p.putAll(query);
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data"))
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		else
			parseForm(new String(body, StandardCharsets.UTF_8), r.p);
		JSONObject reply = new JSONObject(true);
		try {
			String sign = Store.md5("userId=" + r.p("userId") + "&timestrap=" + r.p("timestrap")
					+ "&deviceType=android&version=1&method=" + name + "&randomStr=RANDOM_STR_PLACEHOLDER");
			if (!sign.equalsIgnoreCase(r.p("sign")))
				throw new Fail("签名错误");
			r.user = store.users.get(r.p("userId"));
			r.uid = r.user == null ? null : r.user.getString("userId");
			JSONObject data = actions.get(name).run(r);
			reply.put("result", "1");
			reply.put("message", "成功");
			reply.put("data", data == null ? new JSONObject() : data);
		} catch (Fail f) {
			reply.put("result", f.result);
			reply.put("message", f.getMessage());
			reply.put("data", f.data);
		}
		return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts become params, parts with a filename become files. */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2, next = indexOf(body, sep, start);
			if (next < 0 || start > body.length)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (fileName != null)
				r.files.put(name, new Upload(fileName, data));
			else if (name != null)
				r.p.put(name, new String(data, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** Pictures, pages and downloads named by the replies (any host: the agreement pages use others). */
	private byte[] file(String path, Map<String, String> query) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/app/upload/"))
			return store.uploads.get(name);
		if (path.startsWith("/app/static/") && name.matches("[\\w.-]+")) {
			try (InputStream in = BackendServer.class.getResourceAsStream("static/" + name)) {
				return in == null ? null : in.readAllBytes();
			}
		}
		if (path.equals("/app/download/xw.apk")) // the update package: an empty zip archive
			return new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		String html = null;
		JSONObject e;
		if (path.equals("/app/activateEmail.do")) {
			JSONObject u = store.users.values().stream()
					.filter(x -> !query.getOrDefault("token", "").isEmpty() && query.get("token").equals(x.getString("emailToken")))
					.findFirst().orElse(null);
			if (u != null) {
				u.put("email", u.getString("pendingEmail"));
				u.put("emailToken", "");
			}
			html = u != null ? "邮箱绑定成功" : "链接已失效";
		} else if (path.startsWith("/app/advert/") && (e = store.adverts.get(name.replace(".html", ""))) != null)
			html = "<h3>" + e.getString("title") + "</h3><img src=\"" + e.getString("image") + "\" width=\"100%\"/>";
		else if (path.startsWith("/app/video/") && (e = store.videos.get(name.replace(".html", ""))) != null)
			html = "<h3>" + e.getString("title") + "</h3><video controls poster=\"" + e.getString("logo")
					+ "\" width=\"100%\"></video><p>" + e.getString("content") + "</p>";
		else if (store.seed.getJSONObject("pages").containsKey(path))
			html = store.seed.getJSONObject("pages").getString(path);
		return html == null ? null
				: ("<html><head><meta charset=\"utf-8\"/></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** WeChat's web API: code → access token and ids; the ids come from the code's part before its last '-'. */
	private static JSONObject weixin(String path, Map<String, String> q) {
		JSONObject o = new JSONObject(true);
		if (path.equals("/sns/oauth2/access_token") && !q.getOrDefault("code", "").isEmpty()) {
			String code = q.get("code"), stable = code.contains("-") ? code.substring(0, code.lastIndexOf('-')) : code;
			String openid = "o" + Store.md5("wx:" + stable).substring(0, 27);
			o.put("access_token", "at_" + openid);
			o.put("expires_in", 7200);
			o.put("refresh_token", "rt_" + openid);
			o.put("openid", openid);
			o.put("scope", "snsapi_userinfo");
			o.put("unionid", "u" + Store.md5(openid).substring(0, 27));
		} else if (path.equals("/sns/userinfo") && ("at_" + q.get("openid")).equals(q.get("access_token"))) {
			String openid = q.get("openid");
			o.put("openid", openid);
			o.put("nickname", "微信用户" + openid.substring(1, 5));
			o.put("sex", 1);
			o.put("language", "zh_CN");
			o.put("city", "");
			o.put("province", "");
			o.put("country", "CN");
			o.put("headimgurl", Store.BASE + "/static/user.png");
			o.put("privilege", new JSONArray());
			o.put("unionid", "u" + Store.md5(openid).substring(0, 27));
		} else {
			o.put("errcode", path.equals("/sns/userinfo") ? 40001 : 40029);
			o.put("errmsg", path.equals("/sns/userinfo") ? "invalid credential" : "invalid code");
		}
		return o;
	}

	/** The WeChat identity in extras (JSON of the user info, or a bare id): key, nickname, headimgurl. */
	static JSONObject weixinIdentity(String extras) {
		JSONObject o = null;
		try {
			Object v = JSON.parse(extras);
			if (v instanceof JSONObject)
				o = (JSONObject) v;
		} catch (Exception e) {
			// a bare id
		}
		JSONObject id = new JSONObject();
		String key = o == null ? extras.trim() : o.getString(o.containsKey("unionid") ? "unionid" : "openid");
		id.put("key", key == null ? "" : key);
		id.put("nickname", o == null || o.getString("nickname") == null ? "" : o.getString("nickname"));
		id.put("headimgurl", o == null || o.getString("headimgurl") == null ? "" : o.getString("headimgurl"));
		return id;
	}
}
