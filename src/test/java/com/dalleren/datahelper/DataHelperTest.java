/*
 * Tests DataHelper against the SQLite database Robolectric provides: the lookup lists of a fresh
 * database, and a saved catch found again by water-name search. It also checks that a catch saved
 * without a time survives an upgrade from version 3.
 */
package com.dalleren.datahelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalleren.FishVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
	/**
	 * Opened before each test and closed after it; the second test reassigns it, so the reopened
	 * helper is the one closed.
	 */
	private DataHelper db;

	@Before
	public void open() {
		db = new DataHelper(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		db.closeDB();
	}

	@Test
	public void freshDatabaseAnswersTheLookups() {
		List<String> waterTypes = java.util.Arrays.asList(db.getWaterTypeList());
		assertTrue(waterTypes.contains("Lake") && waterTypes.contains("River"));
		assertTrue(db.getSpeciesList().contains("Walleye"));
		List<MainVO> styles = db.getFishingStyle();
		// Exactly three styles, in order: "Fly Fishing" first, "Saltwater Fishing" last.
		assertEquals(3, styles.size());
		assertEquals("Fly Fishing", styles.get(0).getValue());
		assertEquals("Saltwater Fishing", styles.get(2).getValue());
		assertTrue(db.getBottomTypeList().length > 0);
		assertTrue(db.getStrutureList().size() > 0);
		// the upgrade from version 1 ran: the deleted flag and the water columns exist
		FishVO fish = new FishVO();
		fish.species = "Walleye";
		fish.timestamp = "06-01-2026 07:30 AM";
		fish.water_name = "Lake Erie";
		db.saveFish(fish);
		// Type 5 searches by water name, as in SearchMapTest, and must find the one saved row.
		assertEquals(1, db.getFishList(5, "Erie", null, null, 0, 0, 10, 10).size());
	}

	@Test
	public void aCatchWithoutATimeIsSavedAndKeptThroughAnUpgradeFromVersion3() {
		FishVO fish = new FishVO();
		fish.species = "Perch";
		fish.water_name = "Lake Huron";
		// No timestamp is set, yet saveFish must return a positive id.
		assertTrue(db.saveFish(fish) > 0);
		db.closeDB();
		// Opens the file directly by path with flags 0 (read-write) and sets its version back to
		// 3, so the next DataHelper runs the upgrade from 3.
		android.database.sqlite.SQLiteDatabase file = android.database.sqlite.SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("dalleren.db").getPath(), null, 0);
		file.setVersion(3);
		file.close();
		db = new DataHelper(RuntimeEnvironment.getApplication());
		// The catch saved before the upgrade must still be found.
		assertEquals(1, db.getFishList(5, "Huron", null, null, 0, 0, 10, 10).size());
	}
}
