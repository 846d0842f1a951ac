/*
 * Drives the catch screen end to end under Robolectric. A catch is started from the main menu, and
 * each field is filled through its own editor activity. The result is then checked in the My
 * Catches list and in the database. Each helper opens an editor from the catch controller, works
 * it, and calls deliver to hand its result back, so the catch controller must be set up before any
 * helper runs. Row counts such as 1 and 0 only hold if no other catch is stored when a test
 * begins.
 */
package com.dalleren;

import static com.dalleren.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.DataHelper;
import com.dalleren.fishview.BaitListActivity;
import com.dalleren.fishview.ImageListActivity;
import com.dalleren.fishview.SpeciesActivity;
import com.dalleren.fishview.StructureListActivity;
import com.dalleren.fishview.StructureSearchListActivity;
import com.dalleren.fishview.TimesActivity;
import com.dalleren.fishview.TimestampActivity;
import com.dalleren.fishview.WeightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatchTest {

	/**
	 * Taps row 0 of the main menu and builds the catch screen from the intent that tap started. It
	 * returns the set-up controller rather than the activity, so callers can pause, resume and
	 * deliver results to it.
	 */
	static ActivityController<FishViewActivity> newCatchFromMenu() {
		licensed();
		MainActivity main = open(MainActivity.class, new Intent());
		main.getListView().performItemClick(null, 0, 0);
		return Robolectric.buildActivity(FishViewActivity.class, nextStarted()).setup();
	}

	/**
	 * Row 0 of lsGeneral is the species row. The catch screen gets the typed name only once
	 * deliver hands it the editor's result.
	 */
	static void setSpecies(ActivityController<FishViewActivity> view, String species) {
		tapRow(view.get(), R.id.lsGeneral, 0);
		SpeciesActivity sp = editor(view.get(), SpeciesActivity.class).get();
		type(sp, R.id.txtSpecies, species);
		click(sp, R.id.btnSubmit);
		deliver(view, sp);
	}

	/**
	 * List positions are used as the values themselves. setWeight(view, 3, 4) checks row 3 and row
	 * 4, which the first test reads back as "3 Pounds  4 Ounces".
	 */
	static void setWeight(ActivityController<FishViewActivity> view, int pounds, int ounces) {
		tapRow(view.get(), R.id.lsGeneral, 1);
		WeightActivity w = editor(view.get(), WeightActivity.class).get();
		((ListView) w.findViewById(R.id.lsOpt1)).setItemChecked(pounds, true);
		((ListView) w.findViewById(R.id.lsOpt2)).setItemChecked(ounces, true);
		click(w, R.id.btnSubmit);
		deliver(view, w);
	}

	/** Opens a TimesActivity page from a button, lets the user work it, then goes back. */
	interface Page {
		void work(ActivityController<TimesActivity> page);
	}

	/**
	 * The order matters. The page is worked while still open, left with back, and only then
	 * delivered, so whatever the page holds when it is left is what reaches the catch screen.
	 */
	static void page(ActivityController<FishViewActivity> view, int button, Page page) {
		click(view.get(), button);
		ActivityController<TimesActivity> times = editor(view.get(), TimesActivity.class);
		page.work(times);
		back(times.get());
		deliver(view, times.get());
	}

	/**
	 * Builds each row view fresh from the adapter with a null convertView and reads its toptext
	 * label. The list therefore reflects adapter data in adapter order rather than what is laid
	 * out on screen.
	 */
	static List<String> general(Activity view) {
		ListView list = view.findViewById(R.id.lsGeneral);
		java.util.ArrayList<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.toptext)).getText().toString());
		return rows;
	}

	static String label(Activity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	@Test
	public void recordANewCatchAndOpenItFromMyCatches() {
		// One bait is saved straight through DataHelper before any screen opens. Bait row 0,
		// tapped later, is expected to be this Popper.
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		BaitVO bait = new BaitVO();
		bait.setBait_name("Popper");
		bait.setColor_shade("Yellow");
		bait.setType_id(3);
		db.saveBait(bait);
		db.closeDB();

		ActivityController<FishViewActivity> view = newCatchFromMenu();
		setSpecies(view, "Muskie");
		setWeight(view, 3, 4);
		// Row 2 reuses WeightActivity as the size editor with only lsOpt1 set, and row 12 is read
		// back as "12 Inches".
		tapRow(view.get(), R.id.lsGeneral, 2);
		WeightActivity size = editor(view.get(), WeightActivity.class).get();
		((ListView) size.findViewById(R.id.lsOpt1)).setItemChecked(12, true);
		click(size, R.id.btnSubmit);
		deliver(view, size);

		page(view, R.id.btnTime, times -> {
			tapRow(times.get(), android.R.id.list, 0);
			TimestampActivity stamp = editor(times.get(), TimestampActivity.class).get();
			((DatePicker) stamp.findViewById(R.id.dtPicker)).updateDate(2026, 4, 2);
			((TimePicker) stamp.findViewById(R.id.timePicker)).setCurrentHour(12);
			((TimePicker) stamp.findViewById(R.id.timePicker)).setCurrentMinute(5);
			click(stamp, R.id.btnOK);
			deliver(times, stamp);
			// DatePicker months count from zero, so month 4 comes back as 05 here. Hour 12 with
			// minute 5 reads as 12:05 PM in the extra the times page keeps.
			assertEquals("05-02-2026 12:05 PM", times.get().getIntent().getStringExtra("time"));
		});
		// None of enter, choose or ok is given an activity, so each must come right after the row
		// tap that opens what it answers. Row 3 is tapped twice, once after row 2 and once after
		// row 4.
		page(view, R.id.btnWaterTemp, water -> {
			tapRow(water.get(), android.R.id.list, 1);
			enter(R.id.txtNotes, "Lake Erie");
			tapRow(water.get(), android.R.id.list, 2);
			choose(0);
			tapRow(water.get(), android.R.id.list, 3);
			ok();
			tapRow(water.get(), android.R.id.list, 4);
			choose(102);
			tapRow(water.get(), android.R.id.list, 3);
			ok();
		});
		// The test expects the catch to be stored, with a positive id on the catch intent, before
		// Save has ever been pressed.
		assertTrue(view.get().getIntent().getIntExtra("catch_id", 0) > 0);
		// The first pick sets the weather. The picker is then opened again and left with back, and
		// the later Weather label check expects the first pick to survive that.
		page(view, R.id.btnWeather, weather -> {
			tapRow(weather.get(), android.R.id.list, 0);
			ImageListActivity pick = editor(weather.get(), ImageListActivity.class).get();
			tapRow(pick, R.id.lsOpt1, 47);
			deliver(weather, pick);
			tapRow(weather.get(), android.R.id.list, 0);
			ImageListActivity again = editor(weather.get(), ImageListActivity.class).get();
			back(again);
			deliver(weather, again);
		});
		page(view, R.id.btnCondition, conditions -> {
			tapRow(conditions.get(), android.R.id.list, 0);
			enter(R.id.txtNotes, "by the weed line");
			tapRow(conditions.get(), android.R.id.list, 1);
			choose(1);
			tapRow(conditions.get(), android.R.id.list, 2);
			// Tapping row 2 starts StructureListActivity, built here by hand. Its own next started
			// intent is the search screen where "Dock" is submitted, which the Conditions label
			// later shows.
			StructureListActivity list = Robolectric.buildActivity(StructureListActivity.class, nextStarted()).setup().get();
			StructureSearchListActivity add = open(StructureSearchListActivity.class, shadowOf(list).getNextStartedActivity());
			type(add, R.id.txtSpecies, "Dock");
			click(add, R.id.btnSubmit);
			// The conditions page goes through pause and resume before page() backs out of it.
			// This is where the test expects the added structure to be picked up.
			conditions.pause().resume();
		});
		// The bait list is opened from its button, not from a general row, and row 0 is the Popper
		// seeded at the start.
		click(view.get(), R.id.btnBait);
		BaitListActivity baits = editor(view.get(), BaitListActivity.class).get();
		tapRow(baits, R.id.lsBait, 0);
		back(baits);
		deliver(view, baits);

		// Row 3 opens the map screen. After btnAdd, the latitude is set directly on the dialog
		// field and the longitude through enter. Both are read back to five decimals, so 41.5
		// shows as 41.50000.
		tapRow(view.get(), R.id.lsGeneral, 3);
		CalibrateActivity map = editor(view.get(), CalibrateActivity.class).get();
		click(map, R.id.btnAdd);
		((TextView) dialog().findViewById(R.id.txtLat)).setText("41.5");
		enter(R.id.txtLng, "-82.25");
		deliver(view, map);

		click(view.get(), R.id.btnSave);
		assertEquals("Catch saved", toast());

		// Opened with ID 0, the list must hold exactly the one saved catch. Its timestamp uses a
		// month name, unlike the numeric "time" extra checked on the times page.
		FishListActivity mine = open(FishListActivity.class, new Intent().putExtra("ID", 0));
		ListView list = mine.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Muskie", ((TextView) row.findViewById(R.id.lblSpecies)).getText().toString());
		assertEquals("12 Inches", ((TextView) row.findViewById(R.id.lblSize)).getText().toString());
		assertEquals("3 Pounds  4 Ounces", ((TextView) row.findViewById(R.id.lblWeight)).getText().toString());
		assertEquals("May 02 2026, 12:05 PM", ((TextView) row.findViewById(R.id.lblTimestamp)).getText().toString());

		// Reopening the catch from the list checks the round trip. The lsGeneral rows come back as
		// species, weight, size and location in that order, and values with no on-screen label are
		// read from the database through fish().
		list.performItemClick(null, 0, 0);
		FishViewActivity again = Robolectric.buildActivity(FishViewActivity.class, nextStarted()).setup().get();
		assertEquals(java.util.Arrays.asList("Muskie", "3 Pounds  4 Ounces", "12 Inches", "Lat : 41.50000  Lng : -82.25000"), general(again));
		assertEquals("Times: May 02 2026, 12:05 PM", label(again, R.id.btnTime));
		assertEquals("Weather: Clear/Sunny", label(again, R.id.btnWeather));
		assertEquals("Water Temp: 72 F", label(again, R.id.btnWaterTemp));
		assertEquals("Conditions: Dock", label(again, R.id.btnCondition));
		FishVO saved = fish(again.getIntent().getIntExtra("catch_id", 0));
		assertEquals("Lake Erie", saved.water_name);
		assertEquals("u", saved.tide_direction);
		assertEquals("wsymbol_0001_sunny", saved.weather_icon);
		assertEquals("by the weed line", saved.notes);
		assertEquals("Gravel", saved.bottomtype);
		assertEquals("Popper", saved.bait_name);
	}

	/**
	 * Opens its own DataHelper for one read and closes it. Callers pass the catch_id from a catch
	 * intent, defaulting to 0 when it is absent.
	 */
	static FishVO fish(int id) {
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		FishVO f = db.getFishRecord(id);
		db.closeDB();
		return f;
	}

	@Test
	public void editASavedCatchKeepsOneRow() {
		ActivityController<FishViewActivity> view = newCatchFromMenu();
		setSpecies(view, "Walleye");
		// Saving twice and then editing through a second screen must all update one record. The
		// species and weight change, and the list query still returns a single row.
		click(view.get(), R.id.btnSave);
		click(view.get(), R.id.btnSave);
		int id = view.get().getIntent().getIntExtra("catch_id", 0);
		// The edit screen is opened by its action string with a CATCH_ID extra, not from the list,
		// and gets the id read from the first screen.
		ActivityController<FishViewActivity> edit = Robolectric.buildActivity(FishViewActivity.class,
				new Intent("com.dalleren.FishViewActivity").putExtra("CATCH_ID", id)).setup();
		setSpecies(edit, "Sauger");
		setWeight(edit, 2, 0);
		click(edit.get(), R.id.btnSave);
		assertEquals("Sauger", fish(id).species);
		assertEquals("2 Pounds  0 Ounces", fish(id).weight);
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		assertEquals(1, db.getFishList(0, null, null, null, 0, 0, 10, 10).size());
		db.closeDB();
	}

	@Test
	public void deleteItRemovesTheCatchFromTheLists() {
		ActivityController<FishViewActivity> view = newCatchFromMenu();
		setSpecies(view, "Perch");
		click(view.get(), R.id.btnSave);
		FishListActivity mine = open(FishListActivity.class, new Intent().putExtra("ID", 0));
		// After row 0 is deleted from My Catches, both the list and a species-filtered getFishList
		// come back empty. The last assertion pins down that getFishRecord still returns the catch
		// by id.
		deleteIt(mine, 0, 0);
		assertEquals(0, ((ListView) mine.findViewById(R.id.list)).getAdapter().getCount());
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getFishList(3, "Perch", null, null, 0, 0, 10, 10).size());
		db.closeDB();
		assertEquals("Perch", fish(view.get().getIntent().getIntExtra("catch_id", 0)).species);
	}

	@Test
	public void editorsRefuseWhatIsMissingOrWrong() {
		// Each editor is opened alone with nothing valid entered. Each must toast and stay open
		// rather than finish.
		SpeciesActivity sp = open(SpeciesActivity.class, new Intent());
		click(sp, R.id.btnSubmit);
		assertEquals("Please enter species", toast());
		assertFalse(sp.isFinishing());

		// The list's checked item is cleared first, so the submit really has nothing selected.
		WeightActivity w = open(WeightActivity.class, new Intent().putExtra("OPTION_TYPE", 1));
		((ListView) w.findViewById(R.id.lsOpt1)).clearChoices();
		click(w, R.id.btnSubmit);
		assertEquals("Please  select option", toast());
		assertFalse(w.isFinishing());

		// With FIND_LOCATION false and given coordinates, the map opens on fixed values, and a
		// non-numeric latitude must leave it open.
		CalibrateActivity map = open(CalibrateActivity.class, new Intent().putExtra("FIND_LOCATION", false).putExtra("lat", 1.0).putExtra("lng", 2.0));
		click(map, R.id.btnAdd);
		enter(R.id.txtLat, "forty");
		assertFalse(map.isFinishing());
	}

	@Test
	public void cancelOnAnUnsavedCatchAsksToSave() {
		ActivityController<FishViewActivity> view = newCatchFromMenu();
		setSpecies(view, "Carp");
		// Cancel on a catch never saved raises a dialog. Confirming it both stores the catch,
		// giving a positive catch_id, and finishes the screen.
		click(view.get(), R.id.btnCancel);
		assertNotNull(dialog());
		assertTrue(dialog().isShowing());
		ok();
		assertTrue(view.get().isFinishing());
		assertTrue(view.get().getIntent().getIntExtra("catch_id", 0) > 0);
	}
}
