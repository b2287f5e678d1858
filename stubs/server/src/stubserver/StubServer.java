/*
 * Stand-in for the app's PHP backend, which can't be had here (see README, "Stand-ins").
 * Plain Java on the JDK's com.sun.net.httpserver, over HTTPS with the self-signed certificate in tls.p12
 * (for 127.0.0.1 and localhost; the tests trust it). It answers POST forms sent to
 * .../index.php?s=/Api/<Controller>/<action> with a JSON object {status, message, data...}
 * (1000 is success), computed from an in-memory state loaded from seed.json in its folder,
 * and serves the files under its folder at the paths it hands out.
 * Run alone: java stubserver.StubServer <host> <port> [folder]
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	/** One server call: computes the answer from the request and the state. */
	public interface Call {
		JsonObject answer(Request request) throws Exception;
	}

	/** Path prefix of the backend (the part of InterfaceApi.net_project after the host). */
	public static final String PROJECT = "/huoguitong";

	public final File folder;
	/** The server's state: seed.json as loaded, changed by the calls. */
	public JsonObject db;
	/** What the server logs, SMS codes included (they are logged instead of sent). */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final Map<String, Boolean> needsSession = new HashMap<String, Boolean>();
	/** session_id -> the account's id */
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** session ids replaced by a login elsewhere */
	private final Map<String, Boolean> replaced = new HashMap<String, Boolean>();
	private HttpServer http;

	public StubServer(File folder) throws IOException {
		this.folder = folder;
		reset();
		UserCalls.register(this);
		HomeCalls.register(this);
		OrderFormCalls.register(this);
		OrderCalls.register(this);
		WalletCalls.register(this);
	}

	/** Loads the seed again and forgets every session. */
	public synchronized void reset() throws IOException {
		try (Reader in = Files.newBufferedReader(new File(folder, "seed.json").toPath(), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(in).getAsJsonObject();
		}
		sessions.clear();
		replaced.clear();
		log.clear();
	}

	/** Adds a call; a call with session answers 2006 or 2034 unless its session_id is logged in. */
	public void add(String controller, String action, boolean session, Call call) {
		String key = key(controller, action);
		calls.put(key, call);
		needsSession.put(key, session);
	}

	/** Serves HTTPS with tls.p12 from the folder: a self-signed certificate for 127.0.0.1 and localhost. */
	public StubServer start(String host, int port) throws IOException {
		HttpsServer https = HttpsServer.create(new InetSocketAddress(host, port), 0);
		char[] password = "stubserver".toCharArray();
		try (InputStream in = new FileInputStream(new File(folder, "tls.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(managers.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		http = https;
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
		return this;
	}

	/** host:port this server listens on. */
	public String address() {
		return http.getAddress().getHostString() + ":" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---- sessions ----

	/** Ties sessionId to the account; an older session of the same account is replaced (2034). */
	public synchronized void login(String sessionId, int accountId) {
		for (Map.Entry<String, Integer> e : new ArrayList<Map.Entry<String, Integer>>(sessions.entrySet())) {
			if (e.getValue() == accountId && !e.getKey().equals(sessionId)) {
				sessions.remove(e.getKey());
				replaced.put(e.getKey(), true);
			}
		}
		replaced.remove(sessionId);
		sessions.put(sessionId, accountId);
	}

	public synchronized void logout(String sessionId) {
		sessions.remove(sessionId);
	}

	// ---- state helpers ----

	public JsonArray table(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	/** The first row of the table whose field equals value, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The next free integer id of a table's field. */
	public int nextId(String table, String field) {
		int max = 0;
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.has(field)) {
				max = Math.max(max, row.get(field).getAsInt());
			}
		}
		return max + 1;
	}

	public void sms(String mobile, String text) {
		String line = "SMS to " + mobile + ": " + text;
		log.add(line);
		System.out.println("[stub server] " + line);
	}

	// ---- answers ----

	public static JsonObject ok(String message) {
		return status(1000, message);
	}

	public static JsonObject ok(String message, JsonElement data) {
		JsonObject o = status(1000, message);
		o.add("data", data);
		return o;
	}

	public static JsonObject status(int status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		return o;
	}

	// ---- HTTP ----

	private static String key(String controller, String action) {
		return controller.toLowerCase() + "/" + action;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path.endsWith("/index.php")) {
				Map<String, String> q = Request.parseUrlEncoded(query == null ? "" : query);
				send(ex, 200, "application/json; charset=utf-8", answer(q.get("s"), ex).toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			File file = path.startsWith(PROJECT + "/") ? new File(folder, path.substring(PROJECT.length() + 1)) : null;
			if (file != null && file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)
					&& !file.getName().endsWith(".java") && !file.getName().equals("seed.json")) {
				send(ex, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String route, HttpExchange ex) throws Exception {
		String[] parts = route == null ? new String[0] : URLDecoder.decode(route, "UTF-8").replaceAll("^/+", "").split("/");
		if (parts.length != 3 || !parts[0].equalsIgnoreCase("Api")) {
			return status(4004, "接口不存在");
		}
		String key = key(parts[1], parts[2]);
		Call call = calls.get(key);
		if (call == null) {
			return status(4004, "接口不存在: " + parts[1] + "/" + parts[2]);
		}
		Request request = new Request(this, ex);
		synchronized (this) {
			String sessionId = request.param("session_id");
			Integer accountId = sessionId == null ? null : sessions.get(sessionId);
			if (accountId != null) {
				request.account = find("accounts", "id", String.valueOf(accountId));
			}
			if (needsSession.get(key) && request.account == null) {
				if (sessionId != null && replaced.containsKey(sessionId)) {
					return status(2034, "您的账号已在其他设备登录，请重新登录");
				}
				return status(2006, "登录已过期，请重新登录");
			}
			log.add(key + " " + request.params);
			return call.answer(request);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** For tests: the call's next request gets this answer (null: a failed request, HTTP 500); after it the call answers as before. */
	public synchronized void answerNext(String controller, String action, JsonObject answer) {
		String key = key(controller, action);
		Call call = calls.get(key);
		calls.put(key, r -> {
			calls.put(key, call);
			if (answer == null) {
				throw new IOException("failed on purpose (answerNext)");
			}
			return answer;
		});
	}

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		File folder = new File(args.length > 2 ? args[2] : "stubs/server");
		StubServer server = new StubServer(folder).start(host, port);
		System.out.println("[stub server] listening on https://" + server.address() + PROJECT);
	}
}
