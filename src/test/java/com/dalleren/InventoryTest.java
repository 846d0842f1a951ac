/*
 * Exercises the tackle inventory as a drill-down from styles to categories, types and baits. It
 * also covers the path where a catch's bait picker sends the user into that inventory. tapTo and
 * addScreen open the next screen from the intent the last tap or click started. After an add or
 * edit, the list controller is paused and resumed before its rows are read, while a delete is read
 * back at once.
 */
package com.dalleren;

import static com.dalleren.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.MainVO;
import com.dalleren.fishview.BaitListActivity;
import com.dalleren.myfishnotes.CategoryAddActivity;
import com.dalleren.myfishnotes.InventoryActivity;
import com.dalleren.myfishnotes.InventoryBaitAddActivity;
import com.dalleren.myfishnotes.InventoryBaitListActivity;
import com.dalleren.myfishnotes.InventoryCategoryActivity;
import com.dalleren.myfishnotes.InventoryTypeActivity;
import com.dalleren.myfishnotes.InventoryTypeAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

	/**
	 * MainVO items give their value, and anything else is cast to BaitVO, so any other item type
	 * throws ClassCastException.
	 */
	static List<String> rows(Activity a) {
		ListAdapter adapter = ((ListView) a.findViewById(R.id.list)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			names.add(o instanceof MainVO ? ((MainVO) o).getValue() : ((BaitVO) o).getBait_name());
		}
		return names;
	}

	/**
	 * Returns the controller rather than the activity so callers can later pause and resume it to
	 * reread its rows.
	 */
	static <T extends Activity> ActivityController<T> tapTo(Activity a, int position, Class<T> next) {
		tapRow(a, R.id.list, position);
		return Robolectric.buildActivity(next, nextStarted()).setup();
	}

	/** Opens the list's Add screen and checks that it refuses an empty name. */
	static <T extends Activity> T addScreen(Activity list, Class<T> type) {
		// The returned screen has already refused one empty submit and is still open, so callers
		// type into it and submit again.
		click(list, R.id.btnAdd);
		T add = open(type, nextStarted());
		click(add, R.id.btnSubmit);
		assertEquals("Please enter name", toast());
		return add;
	}

	@Test
	public void stylesCategoriesTypesAndBaits() {
		// Three styles are listed. Row 0 leads to two categories, and row 1 leads to the four
		// categories the rest of the test works on.
		InventoryActivity styles = open(InventoryActivity.class, new Intent());
		assertEquals(3, styles.getListAdapter().getCount());
		styles.getListView().performItemClick(null, 0, 0);
		InventoryCategoryActivity fly = open(InventoryCategoryActivity.class, nextStarted());
		assertEquals(java.util.Arrays.asList("Dry Flies", "Nymphs"), rows(fly));
		styles.getListView().performItemClick(null, 1, 1);
		ActivityController<InventoryCategoryActivity> fresh = Robolectric.buildActivity(InventoryCategoryActivity.class, nextStarted()).setup();
		assertEquals(java.util.Arrays.asList("Crankbaits", "Soft Plastics", "Cut Bait", "Live Bait"), rows(fresh.get()));

		CategoryAddActivity addCategory = addScreen(fresh.get(), CategoryAddActivity.class);
		// After submitting with spinner selection 1, the new category is expected at index 2,
		// between existing rows, not appended at the end.
		type(addCategory, R.id.txtName, "Spinners");
		((Spinner) addCategory.findViewById(R.id.cmbType)).setSelection(1);
		click(addCategory, R.id.btnSubmit);
		assertTrue(addCategory.isFinishing());
		fresh.pause().resume();
		assertEquals("Spinners", rows(fresh.get()).get(2));
		// Deleting index 2 removes Spinners and brings the list back to its original four.
		deleteIt(fresh.get(), 2, 0);
		assertEquals(4, rows(fresh.get()).size());

		ActivityController<InventoryTypeActivity> types = tapTo(fresh.get(), 0, InventoryTypeActivity.class);
		assertEquals(java.util.Arrays.asList("Lipless"), rows(types.get()));
		InventoryTypeAddActivity addType = addScreen(types.get(), InventoryTypeAddActivity.class);
		type(addType, R.id.txtName, "Square Bill");
		click(addType, R.id.btnSubmit);
		types.pause().resume();
		assertEquals(java.util.Arrays.asList("Lipless", "Square Bill"), rows(types.get()));
		deleteIt(types.get(), 1, 0);
		assertEquals(1, rows(types.get()).size());

		// The bait list is opened directly with ID and VALUE extras instead of by tapping through.
		// Its add screen also refuses a missing color shade.
		ActivityController<InventoryBaitListActivity> baits = Robolectric.buildActivity(InventoryBaitListActivity.class,
				new Intent().putExtra("ID", 2).putExtra("VALUE", "Stonefly")).setup();
		InventoryBaitAddActivity addBait = addScreen(baits.get(), InventoryBaitAddActivity.class);
		type(addBait, R.id.txtName, "Golden Stone");
		click(addBait, R.id.btnSubmit);
		assertEquals("Please enter color shade", toast());
		type(addBait, R.id.txtColorShade, "Amber");
		click(addBait, R.id.btnSubmit);
		baits.pause().resume();
		assertEquals(java.util.Arrays.asList("Golden Stone"), rows(baits.get()));

		// Tapping an existing bait opens the same add screen holding that bait. Submitting renames
		// it in place rather than adding a second row.
		InventoryBaitAddActivity edit = tapTo(baits.get(), 0, InventoryBaitAddActivity.class).get();
		type(edit, R.id.txtName, "Golden Stone #8");
		click(edit, R.id.btnSubmit);
		baits.pause().resume();
		assertEquals(java.util.Arrays.asList("Golden Stone #8"), rows(baits.get()));
		deleteIt(baits.get(), 0, 0);
		assertEquals(0, rows(baits.get()).size());
	}

	@Test
	public void selectingANaturalBaitFromACatchAddsItAndClosesBothScreens() {
		ActivityController<BaitListActivity> baitList = Robolectric.buildActivity(BaitListActivity.class,
				new Intent().putExtra("watertype", 0).putExtra("SELECT_BAIT", true)).setup();
		// Submitting on a picker opened with SELECT_BAIT starts the inventory categories. There,
		// row 3 is Live Bait, and its type row 1 asks by dialog whether to add it.
		click(baitList.get(), R.id.btnSubmit);
		ActivityController<InventoryCategoryActivity> categories = Robolectric.buildActivity(InventoryCategoryActivity.class, nextStarted()).setup();
		assertEquals("Live Bait", rows(categories.get()).get(3));
		tapRow(categories.get(), R.id.list, 3);
		InventoryTypeActivity types = editor(categories.get(), InventoryTypeActivity.class).get();
		tapRow(types, R.id.list, 1);
		assertEquals("Would you like it add it in your inventory now?", org.robolectric.Shadows.shadowOf(dialog()).getMessage().toString());
		// Confirming must finish the type screen, and delivering that result must finish the
		// category screen too. The resumed picker then lists the new bait, with the type name used
		// as both name and color shade.
		ok();
		assertTrue(types.isFinishing());
		deliver(categories, types);
		assertTrue(categories.get().isFinishing());
		baitList.pause().resume();
		ListAdapter listed = ((ListView) baitList.get().findViewById(R.id.lsBait)).getAdapter();
		assertEquals(1, listed.getCount());
		assertEquals("Minnow", ((BaitVO) listed.getItem(0)).getBait_name());
		assertEquals("Minnow", ((BaitVO) listed.getItem(0)).getColor_shade());
	}
}
