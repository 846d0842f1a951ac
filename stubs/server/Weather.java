/*
 * Stand-in for the geocoder (maps.google.com/maps/geo) and the forecast feed
 * (www.worldweatheronline.com), which can't be reached here and no package serves: a small table
 * of cities, and a plain five-day forecast worked out from the latitude, longitude and date asked
 * for (season and latitude set the temperatures; the rest follows the day and place).
 */
package server;

import server.StandInServer.Reply;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

public class Weather {
	static final Map<String, double[]> cities = new LinkedHashMap<String, double[]>();

	static {
		cities.put("austin", new double[]{30.2672, -97.7431});
		cities.put("boston", new double[]{42.3601, -71.0589});
		cities.put("chicago", new double[]{41.8781, -87.6298});
		cities.put("denver", new double[]{39.7392, -104.9903});
		cities.put("miami", new double[]{25.7617, -80.1918});
		cities.put("new york", new double[]{40.7128, -74.0060});
		cities.put("seattle", new double[]{47.6062, -122.3321});
	}

	/** Descriptions with the icon the feed names for each. */
	static final String[][] skies = {
			{"Sunny", "wsymbol_0001_sunny"}, {"Partly Cloudy", "wsymbol_0002_sunny_intervals"},
			{"Cloudy", "wsymbol_0003_white_cloud"}, {"Overcast", "wsymbol_0004_black_low_cloud"},
			{"Mist", "wsymbol_0006_mist"}, {"Light rain shower", "wsymbol_0009_light_rain_showers"},
			{"Moderate or heavy rain shower", "wsymbol_0010_heavy_rain_showers"}, {"Thundery outbreaks in nearby", "wsymbol_0024_thunderstorms"}};

	static void register() {
		// Only the seven city names in the table resolve, with or without a trailing "USA"; any
		// other query gets the 602 line with zero coordinates.
		StandInServer.route("maps.google.com/maps/geo", r -> {
			String q = String.valueOf(r.params.get("q")).replaceFirst("(?i)\\s*USA$", "").trim().toLowerCase();
			double[] at = cities.get(q);
			return Reply.text(at == null ? "602,0,0,0" : "200,8," + at[0] + "," + at[1]);
		});
		StandInServer.route("www.worldweatheronline.com/feed/premium-weather-v2.ashx", r -> {
			double lat = Double.parseDouble(r.params.get("lat"));
			double lon = Double.parseDouble(r.params.get("lon"));
			StringBuilder days = new StringBuilder();
			// The forecast always starts from the server's current date and always has five days;
			// no other request value but lat and lon is read.
			LocalDate today = LocalDate.now();
			for (int i = 0; i < 5; i++)
				days.append(i == 0 ? "" : ",").append(day(lat, lon, today.plusDays(i)));
			return new Reply(200, "application/json", "{\"data\":{\"weather\":[" + days + "]}}");
		});
	}

	static String day(double lat, double lon, LocalDate date) {
		int doy = date.getDayOfYear();
		double season = Math.cos(2 * Math.PI * (doy - 196) / 365.0) * (lat >= 0 ? 1 : -1);
		double mean = 27 - 0.45 * Math.abs(lat) + 11 * season;
		int swing = (int) Math.round(4 + 3 * Math.abs(Math.sin(doy + lon)));
		int max = (int) Math.round(mean + swing), min = (int) Math.round(mean - swing);
		int pick = (int) Math.abs(Math.round(doy * 7 + lat * 3 + lon)) % skies.length;
		// Day length from the sun's declination at this latitude.
		double decl = -23.44 * Math.cos(2 * Math.PI * (doy + 10) / 365.0);
		double cosH = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(decl));
		double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15.0;
		double noon = 12 + ((Math.round(lon / 15.0) * 15) - lon) / 15.0;
		double moonTransit = (noon + 24 * MoonPhase.age(date) / MoonPhase.SYNODIC) % 24;
		return "{\"date\":\"" + date + "\",\"maxtempC\":\"" + max + "\",\"mintempC\":\"" + min + "\",\"hourly\":[{"
				+ "\"weatherDesc\":[{\"value\":\"" + skies[pick][0] + "\"}],"
				+ "\"weatherIconUrl\":[{\"value\":\"http://www.worldweatheronline.com/images/wsymbols01_png_64/" + skies[pick][1] + ".png\"}],"
				+ "\"watertemp_C\":\"" + Math.round(mean - 2) + "\",\"pressure\":\"" + (1000 + (doy * 13 + (int) Math.abs(lon)) % 30) + "\","
				+ "\"windspeedMiles\":\"" + (3 + (doy + (int) Math.abs(lat)) % 15) + "\",\"winddirDegree\":\"" + (doy * 37 + (int) Math.abs(lon * 10)) % 360 + "\","
				+ "\"humidity\":\"" + (40 + (doy * 11 + (int) Math.abs(lat * 10)) % 50) + "\"}],"
				+ "\"astronomy\":[{\"sunrise\":\"" + clock(noon - halfDay) + "\",\"sunset\":\"" + clock(noon + halfDay) + "\","
				+ "\"moonrise\":\"" + clock(moonTransit - 6.2) + "\",\"moonset\":\"" + clock(moonTransit + 6.2) + "\"}]}";
	}

	/** Hours as "hh:mm AM". */
	static String clock(double hours) {
		int minutes = (int) Math.round(((hours % 24) + 24) % 24 * 60) % 1440;
		int h = minutes / 60;
		return String.format("%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, minutes % 60, h < 12 ? "AM" : "PM");
	}
}
