/*
 * Stand-in for the moon phase SOAP service (anglerapp.example/api/moonphaseV1.php), which can't
 * be reached here: getMoonPhase computes the moon's age for the day asked (today) from a known new
 * moon and the synodic month, and answers a SOAP 1.1 envelope.
 */
package server;

import server.StandInServer.Reply;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

public class MoonPhase {
	static final double SYNODIC = 29.530588853;
	/** A new moon: 6 January 2000, 18:14 UTC. */
	static final ZonedDateTime NEW_MOON = ZonedDateTime.of(2000, 1, 6, 18, 14, 0, 0, ZoneOffset.UTC);
	static final String[] NAMES = {"New Moon", "Waxing Crescent", "First Quarter Moon", "Waxing Gibbous", "Full Moon",
			"Waning Gibbous", "Last Quarter Moon", "Waning Crescent"};

	/** The moon's age in days at noon UTC of the date. */
	static double age(LocalDate date) {
		double days = Duration.between(NEW_MOON, date.atTime(12, 0).atZone(ZoneOffset.UTC)).toMinutes() / 1440.0;
		return ((days % SYNODIC) + SYNODIC) % SYNODIC;
	}

	static String name(double age) {
		return NAMES[(int) Math.floor(age / SYNODIC * 8 + 0.5) % 8];
	}

	static long daysUntil(double age, double phaseAge) {
		return Math.round(((phaseAge - age) % SYNODIC + SYNODIC) % SYNODIC);
	}

	static void register() {
		StandInServer.route("anglerapp.example/api/moonphaseV1.php", r -> {
			if (!r.body.contains("getMoonPhase"))
				return new Reply(500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method</faultstring></soap:Fault>"));
			// Only the method name is looked for in the body; no argument it carries is read, and
			// the answer is always worked out for the server's current date.
			LocalDate today = LocalDate.now();
			double age = age(today);
			StringBuilder result = new StringBuilder();
			result.append(tag("currentdate", today.toString()));
			result.append(tag("phase", String.format("%.2f", age / SYNODIC)));
			result.append(tag("phase_name", name(age)));
			result.append(tag("percentage_of_lunar_illumination", String.valueOf(Math.round((1 - Math.cos(2 * Math.PI * age / SYNODIC)) / 2 * 100))));
			result.append(tag("days_until_next_full_moon", String.valueOf(daysUntil(age, SYNODIC / 2))));
			result.append(tag("days_until_next_new_moon", String.valueOf(daysUntil(age, 0))));
			result.append(tag("days_until_next_first_quarter_moon", String.valueOf(daysUntil(age, SYNODIC / 4))));
			result.append(tag("days_until_next_last_quarter_moon", String.valueOf(daysUntil(age, SYNODIC * 3 / 4))));
			for (int i = 1; i <= 7; i++) {
				LocalDate day = today.plusDays(i);
				result.append(tag("nextweek_day" + i, day.toString()));
				result.append(tag("nextweek_day" + i + "_phasename", name(age(day))));
			}
			return new Reply(200, "text/xml; charset=utf-8", envelope("<ns1:getMoonPhaseResponse xmlns:ns1=\"http://anglerapp.example/api/moonphaseV1.php\"><return>"
					+ result + "</return></ns1:getMoonPhaseResponse>"));
		});
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}
}
