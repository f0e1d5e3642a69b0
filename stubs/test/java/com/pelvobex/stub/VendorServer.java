// Stand-in for the SDK vendor's server (user centre, update check, ads, share info, player-info and launch
// reports, menu icons). It is not the vendor's code: a small server on com.sun.net.httpserver that keeps
// accounts and verify codes in memory, checks what the SDK sends and answers JSON. Every request reaches it
// through the JVM proxy settings, whatever host the URL names; it serves by path and gact. It answers only
// over TLS, with a certificate it makes at start for the vendor's host names and that this JVM trusts;
// a cleartext http:// request gets 403.
package com.pelvobex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class VendorServer {
	/** One account the stand-in holds. */
	public static class Account {
		public String uid, account, password, nickname = "", email = "", phone = "", type = "1";
		public String token = "token" + System.nanoTime();
		/** The MD5 the SDK sent at register or password reset, where the plain password is not known. */
		public String passwordMd5;
	}

	/** One request as it arrived: path, query and form fields (transport encoding undone where asked). */
	public static class Request {
		public String path, gact;
		public Map<String, String> query = new HashMap<>(), form = new HashMap<>(), headers = new HashMap<>();
	}

	private static VendorServer running;
	private final HttpServer server;
	public final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<>());
	/** The last verify code sent to a phone number or e-mail address, as a text message reaches a person. */
	public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
	/** Answer of the version check; tests set the update type before init. */
	public String updateType = "", updateTitle = "", updateMessage = "", downloadUrl = "";
	private int nextUid = 10000;

	private VendorServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		SSLContext tls = selfSignedTls();
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		secure.createContext("/", this::serve);
		secure.start();
		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket client = proxy.accept();
				daemon(() -> tunnel(client, secure.getAddress().getPort()));
			}
		});
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	/** A key and self-signed certificate for the vendor's host names (made by the JDK's keytool), trusted alone. */
	private static SSLContext selfSignedTls() throws Exception {
		File store = File.createTempFile("vendor-server", ".p12");
		store.delete();
		store.deleteOnExit();
		char[] pass = "stand-in".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", store.getPath(), "-storepass", new String(pass), "-keyalg", "RSA", "-validity", "2",
				"-dname", "CN=vendor stand-in", "-ext", "SAN=dns:example,dns:*.example,dns:*.service.example,"
						+ "dns:*.sdkvendor.example,dns:*.account-service.example,dns:*.sdkhost.example,"
						+ "dns:*.notice-service.example,dns:*.menu-host.example,ip:192.168.6.72")
				.redirectErrorStream(true).start();
		readAll(keytool.getInputStream());
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, pass);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, pass);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
		return tls;
	}

	interface Work {
		void run() throws Exception;
	}

	private static void daemon(Work work) {
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} catch (Exception ignored) {
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** Answers the https proxy's CONNECT and joins the client to the TLS server until either side closes. */
	private static void tunnel(Socket client, int port) throws Exception {
		try (Socket server = new Socket(InetAddress.getLoopbackAddress(), port); Socket in = client) {
			InputStream head = in.getInputStream();
			for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) {
				if ((c = head.read()) < 0) {
					return;
				}
			}
			in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> {
				head.transferTo(server.getOutputStream());
				server.shutdownOutput();
			});
			server.getInputStream().transferTo(in.getOutputStream());
		}
	}

	/** Starts the stand-in once on free loopback ports and points the JVM proxies at it; later calls reset its data. */
	public static synchronized VendorServer start() throws Exception {
		if (running == null) {
			running = new VendorServer();
		}
		running.reset();
		return running;
	}

	public void reset() {
		accounts.clear();
		codes.clear();
		requests.clear();
		updateType = updateTitle = updateMessage = downloadUrl = "";
		shareContent = "一起来玩吧";
	}

	public Account addAccount(String account, String password) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.account = account;
		a.password = password;
		accounts.put(account, a);
		return a;
	}

	/** The last request to the given gact (or path), or null. */
	public Request last(String gactOrPath) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				Request r = requests.get(i);
				if (gactOrPath.equals(r.gact) || r.path.endsWith(gactOrPath)) {
					return r;
				}
			}
		}
		return null;
	}

	/** Undoes the SDK's transport encoding of a field (Base64 of UTF-8). */
	public static String decode(String value) {
		return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
	}

	static JSONObject ok() {
		return status("1", "");
	}

	static JSONObject fail(String msg) {
		return status("0", msg);
	}

	static JSONObject status(String status, String msg) {
		try {
			return new JSONObject().put("status", status).put("msg", msg);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The account the user agent names (the SDK ends it with the logged-in user's id and token). */
	Account byUserAgent(Request r) {
		String ua = r.headers.getOrDefault("user-agent", "");
		synchronized (accounts) {
			for (Account a : accounts.values()) {
				if (ua.endsWith(";uid=" + a.uid + ";token=" + a.token)) {
					return a;
				}
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) {
		try {
			Request r = new Request();
			URI uri = exchange.getRequestURI();
			r.path = uri.getPath();
			parseForm(uri.getRawQuery(), r.query);
			r.gact = r.query.get("gact");
			for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
				r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
			parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), r.form);
			requests.add(r);
			Object answer = answer(r);
			byte[] body = answer instanceof byte[] ? (byte[]) answer
					: String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	/** The account with this name or uid, or null. */
	Account find(String nameOrUid) {
		synchronized (accounts) {
			for (Account a : accounts.values()) {
				if (a.account.equals(nameOrUid) || a.uid.equals(nameOrUid)) {
					return a;
				}
			}
		}
		return null;
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** The account JSON of login, register and auto login. */
	public static JSONObject accountJson(Account a) throws Exception {
		return ok().put("uid", a.uid).put("account", a.account).put("password", "").put("nickname", a.nickname)
				.put("email", a.email).put("phone", a.phone).put("token", a.token).put("type", a.type)
				.put("avatar", "");
	}

	/** The share text of gact 1000; empty means nothing to share (the share screen shows its error view). */
	public String shareContent;

	/** Whether the sent MD5 fits the account: the MD5 register or reset stored, else that of its password. */
	static boolean passwordOk(Account a, String sent) throws Exception {
		return a.passwordMd5 != null ? a.passwordMd5.equals(sent) : md5(a.password).equals(sent);
	}

	/** The held account with this name, uid, e-mail or phone, or null. */
	Account findAny(String key) {
		synchronized (accounts) {
			for (Account a : accounts.values()) {
				if (key != null && !key.isEmpty() && (key.equals(a.email) || key.equals(a.phone))) {
					return a;
				}
			}
		}
		return find(key);
	}

	/** Serves one request: a JSON object (or bytes for images), null for 404. */
	Object answer(Request r) throws Exception {
		String path = r.path;
		if (path.endsWith(".png")) {
			return PLACEHOLDER_PNG;
		}
		if (r.gact != null) {
			switch (r.gact) {
			case "113": {
				// log in; an auto-assigned account logs in with its uid and a password made from it
				Account a = findAny(decode(r.form.get("account")));
				if (a == null || !passwordOk(a, decode(r.form.get("password")))) {
					return fail("帐号或密码错误");
				}
				return accountJson(a);
			}
			case "1000":
				// share info of the game
				return shareContent.isEmpty() ? fail("暂无分享内容")
						: ok().put("title", "分享").put("content", shareContent).put("url", "http://www.sdkvendor.example/game");
			case "111": {
				// register with an e-mail, or with a phone and the code sent to it
				String account = decode(r.form.get("account"));
				boolean phone = account.matches("1\\d{10}");
				if (findAny(account) != null) {
					return fail("该帐号已被注册");
				}
				if (phone && !codes.remove(account, decode(r.form.get("verifycode")))) {
					return fail("验证码错误");
				}
				Account a = addAccount(account, "");
				a.passwordMd5 = decode(r.form.get("password"));
				a.email = phone ? "" : account;
				a.phone = phone ? account : "";
				return accountJson(a);
			}
			case "117": {
				// e-mail retrieve: a reset link goes to the address of a held account
				String email = r.form.get("account");
				if (findAny(email) == null) {
					return fail("该邮箱未注册");
				}
				return status("1", "重置密码的邮件已发送至" + email);
			}
			case "200": {
				// send a 6-digit code to a phone by text message ("1") or voice ("2")
				String mobile = decode(r.form.get("mobile"));
				if (!mobile.matches("1\\d{10}")) {
					return fail("手机号码格式不正确");
				}
				codes.put(mobile, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
				return ok();
			}
			case "202": {
				// verify the code sent to the phone of a held account before its password is reset
				String mobile = decode(r.form.get("mobile"));
				if ("1".equals(r.form.get("checkuser")) && findAny(mobile) == null) {
					return fail("该手机号码未绑定帐号");
				}
				if (!decode(r.form.get("verifycode")).equals(codes.get(mobile))) {
					return fail("验证码错误");
				}
				codes.put("verified:" + mobile, codes.remove(mobile));
				return ok();
			}
			case "203": {
				// reset the password of the account whose phone was verified
				String mobile = decode(r.form.get("mobile"));
				Account a = findAny(mobile);
				if (a == null || codes.remove("verified:" + mobile) == null) {
					return fail("请先验证手机号码");
				}
				a.passwordMd5 = decode(r.form.get("password"));
				return ok();
			}
			case "122": {
				// account info of the user the user agent names: nickname, bound e-mail and phone
				Account a = byUserAgent(r);
				return a == null ? fail("请先登录") : ok().put("nickname", a.nickname).put("email", a.email).put("phone", a.phone);
			}
			case "123": {
				// new nickname of the user the user agent names
				Account a = byUserAgent(r);
				if (a == null) {
					return fail("请先登录");
				}
				a.nickname = decode(r.form.get("nickname"));
				return ok();
			}
			case "124": {
				// bind a safe phone or e-mail ("account") with the code sent to it and the user's password
				Account a = byUserAgent(r);
				String target = decode(r.form.get("account"));
				if (a == null || !passwordOk(a, decode(r.form.get("password")))) {
					return fail("登录密码错误");
				}
				if (!decode(r.form.get("verifycode")).equals(codes.remove(target))) {
					return fail("验证码错误");
				}
				if (target.contains("@")) {
					a.email = target;
				} else {
					a.phone = target;
				}
				return ok();
			}
			case "125": {
				// verify the bound phone (its code and the password) before a new one is bound
				Account a = byUserAgent(r);
				String mobile = decode(r.form.get("mobile"));
				if (a == null || !mobile.equals(a.phone) || !passwordOk(a, decode(r.form.get("password")))) {
					return fail("登录密码错误");
				}
				if (!decode(r.form.get("verifycode")).equals(codes.remove(mobile))) {
					return fail("验证码错误");
				}
				codes.put("rebind:" + a.uid, mobile);
				return ok();
			}
			case "126": {
				// rebind: a new phone with its code, once the bound one is verified
				Account a = byUserAgent(r);
				String mobile = decode(r.form.get("mobile"));
				if (a == null || !codes.containsKey("rebind:" + a.uid)) {
					return fail("请先验证已绑定的手机");
				}
				if (!decode(r.form.get("verifycode")).equals(codes.remove(mobile))) {
					return fail("验证码错误");
				}
				codes.remove("rebind:" + a.uid);
				a.phone = mobile;
				return ok();
			}
			case "201": {
				// send a 6-digit code to an e-mail address
				String email = decode(r.form.get("email"));
				if (!email.contains("@")) {
					return fail("邮箱格式不正确");
				}
				codes.put(email, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
				return ok();
			}
			case "127": {
				// change the password of the user the user agent names, the old one checked
				Account a = byUserAgent(r);
				if (a == null || !passwordOk(a, decode(r.form.get("password_old")))) {
					return fail("原密码错误");
				}
				a.passwordMd5 = decode(r.form.get("password_new"));
				return ok();
			}
			case "128": {
				// change the e-mail of the account, its password checked
				Account a = byUserAgent(r);
				if (a == null || !a.account.equals(decode(r.form.get("account")))
						|| !passwordOk(a, decode(r.form.get("password")))) {
					return fail("密码错误");
				}
				a.email = decode(r.form.get("email"));
				return ok();
			}
			default:
				return fail("unknown gact " + r.gact);
			}
		}
		if (path.endsWith("/adreq.php")) {
			// a plain ad service: one ad per id, its image the placeholder PNG
			String adId = r.form.get("adid");
			return ok().put("id", adId).put("imgurl", "https://adapi.sdkvendor.example/ads/" + adId + ".png")
					.put("linkurl", "http://www.sdkvendor.example/ads/" + adId);
		}
		if (path.endsWith("/version.php")) {
			// update check: the update the test set, the menu (codes as the grid knows them) and its time
			JSONArray menu = new JSONArray();
			String[][] items = { { "2", "帐号中心" }, { "4", "充值中心" }, { "6", "更多" }, { "7", "分享" },
					{ "16", "公告" }, { "30", "官网", "http://www.sdkvendor.example/" } };
			for (int i = 0; i < items.length; i++) {
				menu.put(new JSONObject().put("code", items[i][0]).put("name", items[i][1])
						.put("url", items[i].length > 2 ? items[i][2] : "").put("sort", items.length - i));
			}
			return ok().put("updatetype", updateType).put("title", updateTitle).put("message", updateMessage)
					.put("downloadurl", downloadUrl).put("menu", menu).put("lastupdate", "20261201")
					.put("launchversion", 5051).put("tip", "1");
		}
		if (path.endsWith("/playerinfo.php") || path.endsWith("/launch.php")) {
			// player-info and launch reports: kept in requests for the tests to read
			return ok();
		}
		return null;
	}

	/** A 4x4 solid PNG, the placeholder image served for icons and ads. */
	static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR4nGMwnnkGjhiI4wAAjcIZgXhFB7EAAAAASUVORK5CYII=");

	private static void parseForm(String raw, Map<String, String> into) throws Exception {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
