package com.dalleren;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Hashing and signing for the account servers' requests.
 */
public class Util {

	/** The MD5 of the text's UTF-8 bytes, as 32 lowercase hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Takes raw "name=value&..." pairs and returns them with each value URL-encoded, followed by
	 * key=md5 of the raw pairs, which the server recomputes to check the request.
	 */
	public static String generateSecertKey(String params) {
		StringBuilder query = new StringBuilder();
		try {
			// A pair ends only where the next name and "=" follow, so a value may hold "&".
			for (String pair : params.split("&(?=\\w+=)")) {
				int eq = pair.indexOf('=');
				if (query.length() > 0)
					query.append('&');
				query.append(pair.substring(0, eq + 1)).append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return query + "&key=" + md5(params);
	}
}
