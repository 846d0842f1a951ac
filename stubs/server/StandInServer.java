/*
 * Stand-in for the app's remote hosts, which can't be reached here: one plain HTTP server on
 * 127.0.0.1:80 that answers each host by the request's Host header (stubs/hosts points the names
 * here). The account hosts (sign-up, sign-in, password reset, profile) keep their users in memory
 * and do no more than the app's calls need; the licence server always refuses.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	/** One request: its query or form values in order, its body and headers. */
	public static class Request {
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final String body;
		public final HttpExchange exchange;

		Request(HttpExchange exchange, String body) {
			this.exchange = exchange;
			this.body = body;
		}
	}

	/** What a route answers: status, content type and body. */
	public static class Reply {
		final int status;
		final String type;
		final String body;

		public Reply(int status, String type, String body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply text(String body) {
			return new Reply(200, "text/plain; charset=utf-8", body);
		}
	}

	public interface Route {
		Reply answer(Request request) throws Exception;
	}

	private static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private static HttpServer server;

	/** A registered account. */
	public static class User {
		public String uid, login, password, email, firstName, lastName, gofishn;
	}

	public static final List<User> users = new ArrayList<User>();
	public static final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<String, Map<String, String>>();

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		route("www.appserver.example/xmlgateway/registrationV3.php", StandInServer::register);
		route("www.catchlog.example/xmlgateway/ilogin.php", StandInServer::login);
		route("www.catchlog.example/xmlgateway/forgotpassword.php", StandInServer::forgotPassword);
		route("www.catchlog.example/android/validate.php", r -> Reply.text("FAILED: order number not found, no licence was issued."));
		route("www.anglerlog.example/xmlgateway/preference.php", StandInServer::preference);
		Twitter.register();
		Community.register();
		Weather.register();
		MoonPhase.register();
		News.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
	}

	public static void route(String hostAndPath, Route route) {
		routes.put(hostAndPath, route);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			// Routes are keyed by host plus path, so any host or path not registered in start gets
			// a plain 404 here.
			Route route = routes.get(host + exchange.getRequestURI().getPath());
			String body = read(exchange.getRequestBody());
			Request request = new Request(exchange, body);
			parse(exchange.getRequestURI().getRawQuery(), request.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				parse(body, request.params);
			reply = route == null ? new Reply(404, "text/plain", "Not Found") : route.answer(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e));
		}
		byte[] bytes = reply.body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			into.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	public static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	/** The key is the md5 of the values as sent before encoding, in their order, less the key. */
	private static boolean keyIsValid(Request r) throws Exception {
		StringBuilder raw = new StringBuilder();
		for (Map.Entry<String, String> p : r.params.entrySet())
			if (!p.getKey().equals("key"))
				raw.append(raw.length() == 0 ? "" : "&").append(p.getKey()).append('=').append(p.getValue());
		return md5(raw.toString()).equals(r.params.get("key"));
	}

	private static synchronized User find(String loginOrEmail) {
		for (User u : users)
			if (u.login.equalsIgnoreCase(loginOrEmail) || u.email.equalsIgnoreCase(loginOrEmail))
				return u;
		return null;
	}

	/**
	 * Accounts live only in this in-memory list and are lost when the process ends; uids count up
	 * from 1001 in order of sign-up.
	 */
	private static synchronized Reply register(Request r) throws Exception {
		if (!keyIsValid(r))
			return Reply.text("INVALID KEY");
		Map<String, String> p = r.params;
		if (find(p.get("login")) != null || find(p.get("email")) != null)
			return Reply.text("ALREADY");
		User u = new User();
		u.uid = String.valueOf(1000 + users.size() + 1);
		u.login = p.get("login");
		u.password = p.get("pass");
		u.email = p.get("email");
		u.firstName = p.get("name_f");
		u.lastName = p.get("name_l");
		u.gofishn = p.get("gofishn");
		users.add(u);
		return Reply.text("SUCCESS" + u.uid);
	}

	private static Reply login(Request r) {
		User u = find(String.valueOf(r.params.get("txtEmail")));
		if (u == null || !u.password.equals(r.params.get("txtPassword")))
			return Reply.text("FAILED");
		return Reply.text("SUCCESS:" + u.uid);
	}

	/**
	 * No mail is sent; the reply only says that a link went to the stored address.
	 */
	private static Reply forgotPassword(Request r) {
		User u = find(String.valueOf(r.params.get("txtEmail")));
		if (u == null)
			return Reply.text("No user is registered as " + r.params.get("txtEmail") + ".");
		return Reply.text("A link to reset your password was sent to " + u.email + ".");
	}

	/**
	 * The profile is stored under the enc value and replaces any earlier one there; it is not
	 * checked against the users list.
	 */
	private static Reply preference(Request r) throws Exception {
		if (!keyIsValid(r))
			return Reply.text("INVALID KEY");
		Map<String, String> profile = new HashMap<String, String>(r.params);
		profile.remove("key");
		profiles.put(r.params.get("enc"), profile);
		return Reply.text("SUCCESS");
	}
}
