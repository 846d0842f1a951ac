/*
 * Covers the outdoor information screens: weather, moon phase, best fishing time and fishing news,
 * with the server started once for the class. Weather, moon and news results are awaited with
 * waitUntil on row counts or text before anything is asserted. tab switches a TabActivity to a tab
 * and returns the adapter of the ListView that find locates there. row reads the link field of an
 * RSSFeed item, which these screens use for display text such as temperature ranges.
 */
package com.dalleren;

import static com.dalleren.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.datahelper.BestTimeVO;
import com.dalleren.datahelper.DataHelper;
import com.dalleren.myfishnotes.BestFishingTimeActivity;
import com.dalleren.myfishnotes.FishingNewsActivity;
import com.dalleren.myfishnotes.MoonPhaseActivity;
import com.dalleren.myfishnotes.QuartzView;
import com.dalleren.myfishnotes.RSSFeed;
import com.dalleren.myfishnotes.RSSReaderActivity;
import com.dalleren.myfishnotes.WeatherActivity;
import com.dalleren.myfishnotes.WeatherListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutdoorsTest {

	@BeforeClass
	public static void server() {
		startServer();
	}

	/**
	 * The tab must be selected first because only the current tab's view is searched.
	 */
	static ListAdapter tab(TabActivity a, int i) {
		a.getTabHost().setCurrentTab(i);
		return find(a.getTabHost().getCurrentView(), ListView.class).getAdapter();
	}

	static String row(ListAdapter rows, int i) {
		return ((RSSFeed) rows.getItem(i)).getCurrentLink();
	}

	/**
	 * Types a city on a fresh city list, submits it, and opens the forecast from the intent that
	 * submit started.
	 */
	static WeatherActivity forecast(String city) {
		WeatherListActivity cities = open(WeatherListActivity.class, new Intent());
		type(cities, R.id.txtCity, city);
		click(cities, R.id.btnSubmit);
		return open(WeatherActivity.class, nextStarted());
	}

	@Test
	public void weatherForACityInFahrenheitOrCelsiusAndItsFavourite() {
		WeatherListActivity cities = open(WeatherListActivity.class, new Intent());
		click(cities, R.id.btnSubmit);
		assertEquals("Please enter city name", toast());

		WeatherActivity austin = forecast("Austin");
		// Only tab 0 is waited on, after which all five tabs must hold 11 rows. In Fahrenheit the
		// range row has one decimal, as in "71.6 F -  55.4 F".
		waitUntil(() -> tab(austin, 0).getCount() == 11);
		for (int i = 0; i < 5; i++)
			assertEquals(11, tab(austin, i).getCount());
		assertTrue(row(tab(austin, 0), 1).matches("-?\\d+\\.\\d F -  -?\\d+\\.\\d F"));
		// The drawable of row 0 is looked up by resource name to check it is a wsymbol_ icon.
		int icon = ((RSSFeed) tab(austin, 0).getItem(0)).getDrawable();
		assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(icon).startsWith("wsymbol_"));

		// The first Button in tab 0 is the favourites button. After it is clicked, a fresh city
		// list shows Austin at position 1.
		austin.getTabHost().setCurrentTab(0);
		Button favourite = find(austin.getTabHost().getCurrentView(), Button.class);
		assertEquals("Add to Favs", favourite.getText().toString());
		favourite.performClick();
		cities = open(WeatherListActivity.class, new Intent());
		ListView saved = cities.findViewById(R.id.lsCity);
		assertEquals("Austin", saved.getAdapter().getItem(1));

		// Writing 1 to the temp preference before reopening is expected to give whole-degree
		// Celsius, as the second pattern checks.
		RuntimeEnvironment.getApplication().getSharedPreferences("temp", 0).edit().putLong("temp", 1).commit();
		saved.performItemClick(null, 1, 1);
		WeatherActivity again = open(WeatherActivity.class, nextStarted());
		waitUntil(() -> tab(again, 0).getCount() == 11);
		assertTrue(row(tab(again, 0), 1).matches("-?\\d+ C -  -?\\d+ C"));

		deleteIt(cities, 1, 0);
		assertEquals(1, saved.getAdapter().getCount());
	}

	@Test
	public void currentLocationUsesTheGpsFixAndAnUnknownCityGetsNoForecast() {
		// The Current Location forecast loads once a simulated GPS fix arrives.
		WeatherActivity here = open(WeatherActivity.class, new Intent().putExtra("city", "Current Location"));
		simulateFix(here, LocationManager.GPS_PROVIDER, 47.6, -122.3);
		waitUntil(() -> tab(here, 0).getCount() == 11);

		// An unknown city must toast, leave no dialog showing, and leave tab 0 empty.
		WeatherActivity nowhere = forecast("Atlantis");
		waitUntil(() -> "Unable to find Atlantis".equals(toast()));
		assertFalse(dialog().isShowing());
		assertEquals(0, tab(nowhere, 0).getCount());

		// With location turned off, the Current Location screen refuses straight away with a
		// toast, with no wait and no dialog showing.
		shadowOf((LocationManager) here.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		open(WeatherActivity.class, new Intent().putExtra("city", "Current Location"));
		assertEquals("GPS Service is not enabled", toast());
		assertFalse(dialog().isShowing());
	}

	@Test
	public void moonPhaseTodayAndTheComingWeek() {
		MoonPhaseActivity moon = open(MoonPhaseActivity.class, new Intent());
		moon.getTabHost().setCurrentTab(0);
		View today = moon.getTabHost().getCurrentView();
		TextView title = today.findViewById(R.id.toptitle);
		// The today title fills in later. Once set, it must be one of eight phase names, and the
		// detail must open with the cycle position to two decimals on its own line.
		waitUntil(() -> title.getText().length() > 0);
		assertTrue(Arrays.asList("New Moon", "Waxing Crescent", "First Quarter Moon", "Waxing Gibbous", "Full Moon",
				"Waning Gibbous", "Last Quarter Moon", "Waning Crescent").contains(title.getText().toString()));
		String detail = ((TextView) today.findViewById(R.id.bottomdetail)).getText().toString();
		assertTrue(detail, detail.contains("The percentage of lunar illumination is ") && detail.contains("next full moon are: "));
		assertTrue(detail, detail.matches("(?s)The position \\(phase\\) within the moon's cycle: 0\\.\\d\\d\n.*"));
		assertTrue(((android.widget.ImageView) today.findViewById(R.id.topimage)).getDrawable() != null);
		// The second tab lists seven days, each titled with a year-month-day date, a dash, and
		// text.
		ListAdapter week = tab(moon, 1);
		assertEquals(7, week.getCount());
		assertTrue(((RSSFeed) week.getItem(0)).getCurrentTitle().matches("\\d{4}-\\d\\d-\\d\\d - .+"));
	}

	@Test
	public void bestFishingTimeDrawsSixDays() {
		// Each of the six tabs holds a QuartzView, drawn on a 480 by 800 bitmap only to show that
		// drawing completes. The raw 480 and 800 passed to measure carry no mode bits, so they act
		// as UNSPECIFIED specs of those sizes.
		BestFishingTimeActivity best = open(BestFishingTimeActivity.class, new Intent());
		assertEquals(6, best.getTabWidget().getTabCount());
		for (int i = 0; i < 6; i++) {
			best.getTabHost().setCurrentTab(i);
			QuartzView dial = (QuartzView) best.getTabHost().getCurrentView();
			dial.measure(480, 800);
			dial.layout(0, 0, 480, 800);
			dial.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		}

		// On 2026-12-23 the minor period 05:38-06:38 wraps past the dial's 0 degrees (06:00).
		DataHelper db = new DataHelper(best);
		BestTimeVO day = db.getBestFeedingTime("2026-12-23").get(0);
		db.closeDB();
		// A fixed current time keeps the recorded arcs independent of the clock.
		day.setCurrenttime("12:00");
		QuartzView dial = new QuartzView(best, day);
		dial.measure(480, 800);
		dial.layout(0, 0, 480, 800);
		// The Canvas subclass records the sweep of each drawArc call in order and draws nothing.
		// The list therefore checks both how many arcs are drawn and their order.
		List<Float> sweeps = new ArrayList<Float>();
		dial.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
				sweeps.add(sweep);
			}
		});
		assertEquals(Arrays.asList(15f, 15f, 30f, 30f, 3f), sweeps);
	}

	@Test
	public void fishingNewsListsAFeedAndOpensAStory() {
		// Thirteen feeds are listed. Row 2 opens a reader whose stories arrive later and must
		// number three.
		FishingNewsActivity news = open(FishingNewsActivity.class, new Intent());
		assertEquals(13, news.getListAdapter().getCount());
		news.getListView().performItemClick(null, 2, 2);
		RSSReaderActivity reader = open(RSSReaderActivity.class, nextStarted());
		waitUntil(() -> reader.getListAdapter() != null && reader.getListAdapter().getCount() == 3);
		RSSFeed first = (RSSFeed) reader.getListAdapter().getItem(0);
		assertEquals("Tournament results & standings are in", first.getCurrentTitle());
		// Dates keep the feed's day-name, day, month-name and year form.
		assertTrue(first.getCurrentDate().matches("\\w{3}, \\d\\d \\w{3} \\d{4} .*"));
		// Tapping a story starts a VIEW intent on that story's link.
		reader.getListView().performItemClick(null, 0, 0);
		Intent story = nextStarted();
		assertEquals(Intent.ACTION_VIEW, story.getAction());
		assertEquals("http://www.flwoutdoors.com/flwoutdoors_flwserieseast/1", story.getDataString());
	}
}
