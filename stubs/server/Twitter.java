/*
 * Stand-in for twitter.com, a social sign-in service that can't be reached here: the OAuth 1.0a
 * PIN flow (request token, authorize page showing the PIN, access token for the right PIN) and
 * the two signed calls the app makes. Statuses are kept in memory; the same text twice is refused
 * with 403 Forbidden.
 */
package server;

import server.StandInServer.Reply;
import server.StandInServer.Request;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Twitter {
	private static final SecureRandom random = new SecureRandom();
	/** request token -> PIN, and access token -> its posted statuses. */
	private static final Map<String, String> pins = new ConcurrentHashMap<String, String>();
	public static final Map<String, List<String>> statuses = new ConcurrentHashMap<String, List<String>>();

	static void register() {
		StandInServer.route("twitter.com/oauth/request_token", r -> {
			String token = "rt" + Long.toHexString(random.nextLong());
			pins.put(token, String.valueOf(1000000 + random.nextInt(9000000)));
			return form("oauth_token=" + token + "&oauth_token_secret=rs" + Long.toHexString(random.nextLong()) + "&oauth_callback_confirmed=true");
		});
		StandInServer.route("twitter.com/oauth/authorize", r -> {
			String pin = pins.get(String.valueOf(r.params.get("oauth_token")));
			if (pin == null)
				return new Reply(404, "text/html", "<html><body>Unknown request token.</body></html>");
			return new Reply(200, "text/html", "<html><body><p>Enter this PIN in the app:</p><code id=\"pin\">" + pin + "</code></body></html>");
		});
		StandInServer.route("twitter.com/oauth/access_token", r -> {
			Map<String, String> oauth = oauth(r);
			String pin = pins.get(String.valueOf(oauth.get("oauth_token")));
			if (pin == null || !pin.equals(oauth.get("oauth_verifier")))
				return new Reply(401, "text/plain", "Invalid PIN");
			pins.remove(oauth.get("oauth_token"));
			String token = "at" + Long.toHexString(random.nextLong());
			statuses.put(token, new ArrayList<String>());
			return form("oauth_token=" + token + "&oauth_token_secret=as" + Long.toHexString(random.nextLong()));
		});
		StandInServer.route("twitter.com/statuses/mentions.xml", r -> {
			if (signedBy(r) == null)
				return new Reply(401, "text/plain", "Unauthorized");
			return new Reply(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><statuses type=\"array\"></statuses>");
		});
		StandInServer.route("twitter.com/statuses/update.json", r -> {
			List<String> posted = signedBy(r);
			if (posted == null)
				return new Reply(401, "text/plain", "Unauthorized");
			String status = String.valueOf(r.params.get("status"));
			synchronized (posted) {
				if (posted.contains(status))
					return new Reply(403, "application/json", "{\"error\":\"Status is a duplicate.\"}");
				posted.add(status);
				return new Reply(200, "application/json", "{\"id\":" + posted.size() + ",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"}");
			}
		});
	}

	private static Reply form(String body) {
		return new Reply(200, "application/x-www-form-urlencoded", body);
	}

	/** The statuses of the access token a request is signed with, or null when it is not signed. */
	private static List<String> signedBy(Request r) throws Exception {
		Map<String, String> oauth = oauth(r);
		if (oauth.get("oauth_signature") == null)
			return null;
		return statuses.get(String.valueOf(oauth.get("oauth_token")));
	}

	private static Map<String, String> oauth(Request r) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		String header = r.exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null)
			return values;
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
		while (m.find())
			values.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		return values;
	}
}
