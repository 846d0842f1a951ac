/*
 * Drives three settings screens under Robolectric and checks what they store. The profile screen's
 * typed fields must land in the "dalleren" preferences, reach the server under the stored uid, and
 * reappear when a new instance opens. The DalleRenSettings list's checkbox, text and spinner rows
 * must write their preferences and show them again on reopening. The AppInfo screen must show
 * device text and close on Back.
 */
package com.dalleren;

import static com.dalleren.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalleren.myfishnotes.PreferenceActivity;
import com.dalleren.settings.AppInfo;
import com.dalleren.settings.DalleRenSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

	/**
	 * Runs once before the tests in this class; the profile test reads what the app posted from
	 * server.StandInServer.profiles.
	 */
	@BeforeClass
	public static void server() {
		startServer();
	}

	@Test
	public void profileIsSavedSentWholeAndShownAgain() {
		// Stores uid "4242", the key under which the server's profiles map is read below.
		RuntimeEnvironment.getApplication().getSharedPreferences("uid", 0).edit().putString("uid", "4242").commit();
		PreferenceActivity p = open(PreferenceActivity.class, new Intent());
		type(p, R.id.txtCity, "New York");
		type(p, R.id.txtState, "NY");
		type(p, R.id.txtSlogan, "Tight lines, always");
		type(p, R.id.txtTwitter, "@angler");
		type(p, R.id.txtCompanyName, "Reef & Fin Charters");
		click(p, R.id.btnSave);
		// waitUntil idles the main looper every 20 ms for up to ten seconds, so work the save
		// hands to other threads can post back before the preferences and the server are checked.
		waitUntil(p::isFinishing);
		assertEquals("New York", pref("dalleren", "city"));
		Map<String, String> sent = server.StandInServer.profiles.get("4242");
		assertEquals("New York", sent.get("city"));
		assertEquals("Tight lines, always", sent.get("slogan"));
		assertEquals("Reef & Fin Charters", sent.get("companyname"));
		// A new instance, so the fields can only show values loaded from storage, not the typed
		// ones.
		PreferenceActivity again = open(PreferenceActivity.class, new Intent());
		assertEquals("New York", ((TextView) again.findViewById(R.id.txtCity)).getText().toString());
		assertEquals("@angler", ((TextView) again.findViewById(R.id.txtTwitter)).getText().toString());
	}

	@Test
	public void settingsAreStoredAndShownAgain() {
		DalleRenSettings s = open(DalleRenSettings.class, new Intent());
		ListAdapter rows = s.getListAdapter();
		// Of the 13 rows, the test uses row 0 (a checkbox), row 2 (a spinner) and row 4 (a text
		// field).
		assertEquals(13, rows.getCount());
		// getView with a null convertView builds a fresh row; find returns the first CheckBox in
		// it, and the click is expected to store "N".
		find(rows.getView(0, null, s.getListView()), CheckBox.class).performClick();
		EditText records = find(rows.getView(4, null, s.getListView()), EditText.class);
		// Sets "2", puts the cursor after it and sends a key press of 5, so the stored "25" has to
		// come through the key path rather than setText alone.
		records.setText("2");
		records.setSelection(1);
		records.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
		records.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
		Spinner temp = find(rows.getView(2, null, s.getListView()), Spinner.class);
		temp.setSelection(1);
		// The listener is called by hand with position and id 1, so the choice is handled at once;
		// the app is expected to store it as the long 1.
		temp.getOnItemSelectedListener().onItemSelected(temp, null, 1, 1);
		// Runs work posted to the main looper before the preferences are read.
		ShadowLooper.idleMainLooper();
		assertEquals("N", pref("enabled_weather", "enabled_weather"));
		assertEquals("25", pref("records", "records"));
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("temp", 0).getLong("temp", 0));

		DalleRenSettings again = open(DalleRenSettings.class, new Intent());
		rows = again.getListAdapter();
		assertFalse(find(rows.getView(0, null, again.getListView()), CheckBox.class).isChecked());
		assertEquals("25", find(rows.getView(4, null, again.getListView()), EditText.class).getText().toString());
		// Each row view is rebuilt from the new adapter, so these values come from storage.
		assertEquals(1, find(rows.getView(2, null, again.getListView()), Spinner.class).getSelectedItemPosition());
	}

	@Test
	public void appInfoShowsTheDeviceAndBackCloses() {
		AppInfo info = open(AppInfo.class, new Intent());
		String text = ((TextView) info.findViewById(R.id.txtInfo)).getText().toString();
		// Only fixed prefixes and labels are checked, because the OS version and device values
		// depend on the test environment.
		assertTrue(text, text.startsWith("DalleRen Version - 1.0\nOS - Android "));
		assertTrue(text, text.contains("\nPhone Manufacture ") && text.contains("\nPhone Model ") && text.contains("\nIMEI - "));
		click(info, R.id.btnBack);
		assertTrue(info.isFinishing());
	}
}
