/*
 * Stand-in for the community catch search (www.anglerhub.example/xmlgateway/search.php): a few
 * catches of its own, searched for real by each acttype the app sends - 10 near lat/lng, 11
 * latest, 12 a field containing a text, 13 caught between two dates - answered as one JSON line.
 */
package server;

import server.StandInServer.Reply;
import server.StandInServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the four fixed catches below are ever searched; nothing the app logs is added to this list,
 * so every search answers from them alone.
 */
public class Community {
	/** How far, in degrees of latitude and longitude, "near" reaches. */
	static final double NEAR = 1.0;

	static final List<Map<String, Object>> catches = new ArrayList<Map<String, Object>>();

	static {
		add(9001, "2026-06-14 06:40", "Largemouth Bass", "18 Inches", "4 Pounds  2 Ounces", 30.2672, -97.7431, "Lake Travis", "Reservoir", "Plastic Worm", "u", "wsymbol_0001_sunny", "Clear/Sunny");
		add(9002, "2026-07-02 19:15", "Channel Catfish", "24 Inches", "7 Pounds  0 Ounces", 30.3900, -97.9000, "Colorado River", "River", "Nightcrawler", "d", "wsymbol_0003_white_cloud", "Cloudy");
		add(9003, "2026-08-21 05:55", "Rainbow Trout", "14 Inches", "1 Pounds  8 Ounces", 39.7392, -104.9903, "Clear Creek", "Creek", "Mayfly", "n", "wsymbol_0009_light_rain_showers", "Light rain shower");
		add(9004, "2026-09-30 17:05", "Redfish", "27 Inches", "8 Pounds  4 Ounces", 27.8006, -97.3964, "Corpus Christi Bay", "Bay", "Cut Mullet", "u", "wsymbol_0002_sunny_intervals", "Partly Cloudy");
	}

	private static void add(int id, String caughtOn, String species, String length, String weight, double lat, double lng,
			String waterName, String waterType, String bait, String tide, String icon, String weather) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("catch_id", id);
		c.put("caughton", caughtOn);
		c.put("tide_level", tide.equals("n") ? "" : "3.5");
		c.put("tide_direction", tide);
		c.put("common_name", species);
		c.put("length", length);
		c.put("weight", weight);
		c.put("notes", "Caught near " + waterName);
		c.put("lat", lat);
		c.put("lng", lng);
		c.put("temperature", "72");
		c.put("temp_type", "F");
		c.put("windspeed", "8");
		c.put("weathercondition", weather);
		c.put("is_private", "N");
		c.put("watertype", waterType.equals("Bay") ? 1 : 0);
		c.put("waterdepth", "12");
		c.put("watertemperature", "68 F");
		c.put("winddirection", "South");
		c.put("waterclarity", "Clear");
		c.put("humidity", "60");
		c.put("moonset", "04:12 PM");
		c.put("moonrise", "03:01 AM");
		c.put("sunrise", "06:45 AM");
		c.put("sunset", "08:20 PM");
		c.put("bottomtype", "Rock");
		c.put("bait_name", bait);
		c.put("color_shade", "Natural");
		c.put("weathericon", icon);
		c.put("barometric_pressure", "1015");
		c.put("water_name", waterName);
		c.put("water_type", waterType);
		catches.add(c);
	}

	static void register() {
		StandInServer.route("www.anglerhub.example/xmlgateway/search.php", Community::search);
	}

	private static Reply search(Request r) {
		Map<String, String> p = r.params;
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		String act = String.valueOf(p.get("acttype"));
		for (Map<String, Object> c : catches) {
			boolean match = act.equals("11");
			if (act.equals("10"))
				match = Math.abs((Double) c.get("lat") - Double.parseDouble(p.get("lat"))) <= NEAR
						&& Math.abs((Double) c.get("lng") - Double.parseDouble(p.get("lng"))) <= NEAR;
			else if (act.equals("12")) {
				String field = String.valueOf(p.get("searchfield")).replaceFirst("^\\w+\\.", "");
				Object value = c.get(field);
				match = value != null && String.valueOf(value).toLowerCase().contains(String.valueOf(p.get("searchvalue")).toLowerCase());
			} else if (act.equals("13")) {
				String day = ((String) c.get("caughton")).substring(0, 10);
				match = day.compareTo(String.valueOf(p.get("dtfrom"))) >= 0 && day.compareTo(String.valueOf(p.get("dtto"))) <= 0;
			}
			if (match)
				found.add(c);
		}
		// Every match is returned, newest first, with no limit on how many come back.
		found.sort((a, b) -> ((String) b.get("caughton")).compareTo((String) a.get("caughton")));
		StringBuilder json = new StringBuilder("{\"items\":[");
		for (int i = 0; i < found.size(); i++) {
			json.append(i == 0 ? "{" : ",{");
			boolean first = true;
			for (Map.Entry<String, Object> e : found.get(i).entrySet()) {
				json.append(first ? "\n" : ",\n").append('"').append(e.getKey()).append("\":");
				json.append(e.getValue() instanceof String ? "\"" + e.getValue() + "\"" : e.getValue());
				first = false;
			}
			json.append('}');
		}
		return new Reply(200, "application/json", json.append("]}").toString());
	}
}
