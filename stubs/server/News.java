/*
 * Stand-in for the fishing news feeds (www.flwoutdoors.com/rss/<feed>.rss), which can't be
 * reached here: an RSS 2.0 channel for each feed the app lists, a few items each; any other feed
 * is not found.
 */
package server;

import server.StandInServer.Reply;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class News {
	static final String[] FEEDS = {"flwoutdoors_allcontent", "flwoutdoors_flw", "flwoutdoors_flwserieseast", "flwoutdoors_flwserieswest",
			"flwoutdoors_stren", "flwoutdoors_bfl", "flwoutdoors_tbf", "flwoutdoors_walleyetour", "flwoutdoors_walleyeleague",
			"flwoutdoors_collegefishing", "flwoutdoors_fantasyfishing", "flw_classifieds", "flw_general"};
	static final String[] STORIES = {"Tournament results &amp; standings are in", "Pros share their spring patterns", "New lake records announced"};

	static void register() {
		// Every listed feed answers the same three stories, dated today and the two days before,
		// and differs only in the title, links and descriptions that name it.
		for (final String feed : FEEDS)
			StandInServer.route("www.flwoutdoors.com/rss/" + feed + ".rss", r -> {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>");
				xml.append("<title>").append(feed).append("</title><link>http://www.flwoutdoors.com/</link><description>Fishing news</description>");
				for (int i = 0; i < STORIES.length; i++) {
					String date = LocalDate.now().minusDays(i).atStartOfDay().atOffset(java.time.ZoneOffset.UTC)
							.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US));
					xml.append("<item><title>").append(STORIES[i]).append("</title>");
					xml.append("<link>http://www.flwoutdoors.com/").append(feed).append("/").append(i + 1).append("</link>");
					xml.append("<description>").append(STORIES[i]).append(" (").append(feed).append(").</description>");
					xml.append("<pubDate>").append(date).append("</pubDate></item>");
				}
				return new Reply(200, "application/rss+xml", xml.append("</channel></rss>").toString());
			});
	}
}
