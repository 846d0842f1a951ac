/*
 * Tests the catch searches, a result list's map, the calibrate map screen and the community
 * searches under Robolectric. Before each test, three catches are saved through DataHelper.
 * Helpers open a search screen, type, press submit and build the FishListActivity from the Intent
 * that submit started. species() then reads the list's species in order. Community searches answer
 * from the server started once per class, so those checks poll with waitUntil.
 */
package com.dalleren;

import static com.dalleren.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dalleren.datahelper.DataHelper;
import com.dalleren.fishview.SearchViewActivity;
import com.dalleren.fishview.TimesActivity;
import com.dalleren.myfishnotes.RSSFeed;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

	@BeforeClass
	public static void server() {
		startServer();
	}

	/**
	 * Returns the id saveFish gives, which the calibration test uses to read the row's coordinates
	 * back. The helper is closed after each save.
	 */
	static int save(String species, String time, String water, String waterType, String notes, String bait, double lat, double lng) {
		FishVO f = new FishVO();
		f.species = species;
		f.timestamp = time;
		f.water_name = water;
		f.water_type = waterType;
		f.notes = notes;
		f.bait_name = bait;
		f.lat = lat;
		f.lng = lng;
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		int id = db.saveFish(f);
		db.closeDB();
		return id;
	}

	@Before
	public void catches() {
		// Two Lake Erie catches near 41.5,-82 and one river catch far north; timestamps are
		// month-day-year, so newest first is Brown Trout, Pike, Walleye.
		save("Walleye", "03-10-2026 07:00 AM", "Lake Erie", "Lake", "windy morning", "Jig", 41.5, -82.0);
		save("Pike", "04-12-2026 05:30 PM", "Lake Erie", "Lake", "weed edge", "Spoon", 41.6, -82.1);
		save("Brown Trout", "05-20-2026 06:15 AM", "Au Sable", "River", "hatch on", "Mayfly", 44.6, -84.2);
	}

	/**
	 * The adapter is checked for null on each pass, so a list not yet filled gives an empty list
	 * that waitUntil can keep polling.
	 */
	static List<String> species(FishListActivity list) {
		ListView view = list.findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++)
			names.add(((FishVO) view.getAdapter().getItem(i)).species);
		return names;
	}

	static FishListActivity list(Intent intent) {
		return Robolectric.buildActivity(FishListActivity.class, intent).setup().get();
	}

	/**
	 * The expected results pair ID 5 with water name, 6 with water type, 7 with notes and 8 with
	 * bait.
	 */
	static FishListActivity search(int id, String text, boolean remote) {
		SearchViewActivity s = open(SearchViewActivity.class, new Intent().putExtra("ID", id).putExtra("remote", remote));
		type(s, R.id.txtSpecies, text);
		click(s, R.id.btnSubmit);
		// nextStarted pops the Intent that submit started; list builds the result screen from it.
		return list(nextStarted());
	}

	static FishListActivity species(String text, boolean remote) {
		SpeciesSearchActivity s = open(SpeciesSearchActivity.class, new Intent().putExtra("ID", 3).putExtra("remote", remote));
		type(s, R.id.txtSpecies, text);
		click(s, R.id.btnSubmit);
		return list(nextStarted());
	}

	static FishListActivity dates(int y1, int m1, int d1, int y2, int m2, int d2, boolean remote) {
		DateSearchActivity d = open(DateSearchActivity.class, new Intent().putExtra("VALUE", "By Date").putExtra("remote", remote));
		// DatePickerDialog months are zero-based, so April 12 passed as (2026, 4, 12) becomes
		// updateDate(2026, 3, 12); ok() presses the positive button.
		click(d, R.id.btnStart);
		((DatePickerDialog) dialog()).updateDate(y1, m1 - 1, d1);
		ok();
		click(d, R.id.btnEnd);
		((DatePickerDialog) dialog()).updateDate(y2, m2 - 1, d2);
		ok();
		click(d, R.id.btnSubmit);
		return list(nextStarted());
	}

	static FishListActivity nearMe(boolean remote, double lat, double lng) {
		FishListActivity near = list(new Intent().putExtra("ID", 1).putExtra("remote", remote));
		// The fix goes to GPS when that provider is enabled, otherwise to the network provider,
		// which covers the state gpsOffNetworkOn leaves.
		boolean gps = ((LocationManager) near.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
		simulateFix(near, gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, lat, lng);
		return near;
	}

	/** Switches GPS off and the network provider on, and hands back the location manager's shadow. */
	static org.robolectric.shadows.ShadowLocationManager gpsOffNetworkOn() {
		org.robolectric.shadows.ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		// These provider states stay for the rest of the calling test.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return locations;
	}

	static List<String> names(String... names) {
		return java.util.Arrays.asList(names);
	}

	@Test
	public void eachOfMySearchesFindsItsCatchesNewestFirst() {
		// ID 0 lists every saved catch, newest first.
		assertEquals(names("Brown Trout", "Pike", "Walleye"), species(list(new Intent().putExtra("ID", 0))));
		// With distance "1" and a fix at 41.0,-82.5, the two Erie catches are expected and the
		// river catch at 44.6,-84.2 is left out.
		RuntimeEnvironment.getApplication().getSharedPreferences("distance", 0).edit().putString("distance", "1").commit();
		assertEquals(names("Pike", "Walleye"), species(nearMe(false, 41.0, -82.5)));
		org.robolectric.shadows.ShadowLocationManager locations = gpsOffNetworkOn();
		assertEquals(names("Pike", "Walleye"), species(nearMe(false, 41.0, -82.5)));
		// With location off, the screen is expected to toast and leave its latest dialog hidden.
		locations.setLocationEnabled(false);
		list(new Intent().putExtra("ID", 1));
		assertEquals("GPS Service is not enabled", toast());
		assertFalse(dialog().isShowing());
		locations.setLocationEnabled(true);
		// With distance "2", ID 2 is expected to give the two newest catches.
		RuntimeEnvironment.getApplication().getSharedPreferences("distance", 0).edit().putString("distance", "2").commit();
		assertEquals(names("Brown Trout", "Pike"), species(list(new Intent().putExtra("ID", 2))));
		assertEquals(names("Pike"), species(species("Pike", false)));
		// Both ends of the range are included: Walleye on 03-10 and Pike on 04-12 both come back.
		assertEquals(names("Pike", "Walleye"), species(dates(2026, 3, 10, 2026, 4, 12, false)));
		assertEquals(names("Pike", "Walleye"), species(search(5, "Erie", false)));
		assertEquals(names("Brown Trout"), species(search(6, "River", false)));
		assertEquals(names("Pike"), species(search(7, "weed", false)));
		// Matches part of the bait text: "fly" finds "Mayfly".
		assertEquals(names("Brown Trout"), species(search(8, "fly", false)));

		// With no match, the list shows a "No Results Found" dialog and finishes once OK is
		// pressed.
		FishListActivity none = search(7, "nothing like this", false);
		assertEquals("No Results Found", shadowOf(dialog()).getMessage().toString());
		ok();
		assertTrue(none.isFinishing());
	}

	@Test
	public void searchScreensRefuseAnEmptyText() {
		click(open(SearchViewActivity.class, new Intent().putExtra("ID", 5)), R.id.btnSubmit);
		assertEquals("Please enter search criteria", toast());
		click(open(SpeciesSearchActivity.class, new Intent().putExtra("ID", 3)), R.id.btnSubmit);
		assertTrue(toast().length() > 0);
		// getNextStartedActivity pops any unconsumed start, so null shows that neither empty
		// submit opened a screen.
		assertEquals(null, nextStarted());
	}

	/**
	 * The raw ints act as MeasureSpecs with mode bits zero (UNSPECIFIED) and sizes 480 and 700;
	 * layout then gives the projection a 480x700 viewport.
	 */
	private static MapView laidOut(android.app.Activity a) {
		MapView map = a.findViewById(R.id.calibrate_mapview);
		map.measure(480, 700);
		map.layout(0, 0, 480, 700);
		return map;
	}

	private static void tap(MapView map, int x, int y) {
		// Sends only an ACTION_UP at (x, y), with down and event times of 0.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theMapOfAListShowsItsCatches() {
		FishListActivity erie = search(5, "Erie", false);
		// The map button opens MapListActivity with the list's catches, in list order, so Pike
		// comes first.
		click(erie, R.id.btnAdd);
		MapListActivity mapList = Robolectric.buildActivity(MapListActivity.class, nextStarted()).setup().get();
		assertEquals(2, mapList.getMapLocations().size());
		assertEquals("Pike", mapList.getMapLocations().get(0).getName());
		MapView map = laidOut(mapList);
		map.draw(new Canvas(Bitmap.createBitmap(480, 700, Bitmap.Config.ARGB_8888)));
		Point pin = map.getProjection().toPixels(mapList.getMapLocations().get(0).getPoint(), null);
		// After one draw onto a bitmap of the view's size, the first pin must project inside the
		// view.
		assertTrue(pin.x >= 0 && pin.x < 480 && pin.y >= 0 && pin.y < 700);

		FishListActivity mine = list(new Intent().putExtra("ID", 0));
		// Deletes row 0 of the full list, Brown Trout, through context item 0, so the map keeps
		// Pike and Walleye.
		deleteIt(mine, 0, 0);
		click(mine, R.id.btnAdd);
		List<String> left = new ArrayList<String>();
		for (MapLocation pinned : Robolectric.buildActivity(MapListActivity.class, nextStarted()).setup().get().getMapLocations())
			left.add(pinned.getName());
		assertEquals(names("Pike", "Walleye"), left);
	}

	@Test
	public void calibrationByDialogAndByTapMovesTheCatch() {
		int id = save("Perch", "06-01-2026 08:00 AM", "Lake Erie", "Lake", "", "", 41.5, -82.0);
		// FIND_LOCATION false, with a position and a catch id, opens the map on that catch instead
		// of waiting for a fix.
		Intent calibrate = new Intent().putExtra("FIND_LOCATION", false).putExtra("lat", 41.5).putExtra("lng", -82.0).putExtra("catch_id", id);
		CalibrateActivity byDialog = open(CalibrateActivity.class, calibrate);
		click(byDialog, R.id.btnAdd);
		((android.widget.TextView) dialog().findViewById(R.id.txtLat)).setText("41.75");
		// Latitude is set directly and longitude through enter, which presses OK; the result's
		// action carries "lat,lng".
		enter(R.id.txtLng, "-82.5");
		assertEquals("41.75,-82.5", shadowOf(byDialog).getResultIntent().getAction());

		CalibrateActivity byTap = open(CalibrateActivity.class, calibrate);
		MapView map = laidOut(byTap);
		Point pin = map.getProjection().toPixels(byTap.getMapLocations().get(0).getPoint(), null);
		// The first tap lands 5 px above the pin and the second lands 100 px to its right. At zoom
		// 16 the world is 256·65536 px over 360°, about 46603 px per degree. So 100 px ≈
		// 0.002146°, and the longitude is expected to become about -81.99785 with the latitude
		// unchanged.
		tap(map, pin.x, pin.y - 5);
		tap(map, pin.x + 100, pin.y);
		// Back returns the moved position, which is compared with the coordinates stored for the
		// catch.
		back(byTap);
		String[] moved = shadowOf(byTap).getResultIntent().getAction().split(",");
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		double[] stored = db.getCoordinates(id);
		db.closeDB();
		assertEquals(stored[0], Double.parseDouble(moved[0]), 1e-6);
		assertEquals(-82.0 + 100 / (256.0 * (1 << 16) / 360), stored[1], 1e-4);
		assertEquals(41.5, stored[0], 1e-4);
	}

	@Test
	public void withGpsOffTheMapWaitsForOneNetworkFixAndBackReturnsNone() {
		org.robolectric.shadows.ShadowLocationManager locations = gpsOffNetworkOn();
		ActivityController<CalibrateActivity> c = Robolectric.buildActivity(CalibrateActivity.class, new Intent()).setup();
		// One network listener after pause and resume means resuming does not leave a second
		// registration.
		c.pause().resume();
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		back(c.get());
		// Back before any fix gives RESULT_CANCELED.
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
	}

	@Test
	public void aGpsFixDrawsMe() {
		ActivityController<CalibrateActivity> c = Robolectric.buildActivity(CalibrateActivity.class, new Intent()).setup();
		simulateFix(c.get(), LocationManager.GPS_PROVIDER, 40.0, -105.0);
		assertEquals("Me", c.get().getMapLocations().get(0).getName());
		// 40.0° is 40000000 in microdegrees; the map is expected to centre on the fix.
		assertEquals(40000000, laidOut(c.get()).getMapCenter().getLatitudeE6());
	}

	@Test
	public void communitySearchesAnswerFromTheServer() {
		// Puts the app in the logged-in, mode "1" state before the community searches run.
		licensed();
		FishListActivity latest = list(new Intent().putExtra("ID", 2).putExtra("remote", true));
		// Server answers arrive off the main thread, so the list is polled until it holds four
		// rows.
		waitUntil(() -> species(latest).size() == 4);
		assertEquals("Redfish", species(latest).get(0));
		click(latest, R.id.btnAdd);
		List<MapLocation> community = Robolectric.buildActivity(MapListActivity.class, nextStarted()).setup().get().getMapLocations();
		assertEquals(4, community.size());
		assertEquals("Redfish", community.get(0).getName());
		// The first community pin is expected to carry catch id 0.
		assertEquals(0, community.get(0).getCatch_id());
		FishListActivity bass = species("bass", true);
		waitUntil(() -> species(bass).size() == 1);
		FishListActivity river = search(5, "river", true);
		waitUntil(() -> names("Channel Catfish").equals(species(river)));
		FishListActivity summer = dates(2026, 6, 1, 2026, 7, 31, true);
		waitUntil(() -> names("Channel Catfish", "Largemouth Bass").equals(species(summer)));
		FishListActivity near = nearMe(true, 30.3, -97.8);
		waitUntil(() -> species(near).size() == 2);

		ListView rows = latest.findViewById(R.id.list);
		rows.performItemClick(null, 0, 0);
		// Tapping a community row opens CommunityFishViewActivity, where the save button is
		// hidden.
		ActivityController<CommunityFishViewActivity> view = Robolectric.buildActivity(CommunityFishViewActivity.class, nextStarted()).setup();
		assertEquals(android.view.View.GONE, view.get().findViewById(R.id.btnSave).getVisibility());
		click(view.get(), R.id.btnWaterTemp);
		// editor builds TimesActivity from the Intent the view started for a result.
		TimesActivity water = editor(view.get(), TimesActivity.class).get();
		assertEquals(R.drawable.tide_up, ((RSSFeed) ((ListView) water.findViewById(android.R.id.list)).getAdapter().getItem(2)).getDrawable());
		click(view.get(), R.id.btnWeather);
		TimesActivity weather = editor(view.get(), TimesActivity.class).get();
		assertEquals(R.drawable.wsymbol_0002_sunny_intervals, ((RSSFeed) ((ListView) weather.findViewById(android.R.id.list)).getAdapter().getItem(0)).getDrawable());

		// Clears earlier toasts so the awaited text must come from this search.
		org.robolectric.shadows.ShadowToast.reset();
		FishListActivity none = species("marlin", true);
		waitUntil(() -> "No records found.".equals(toast()));
	}
}
