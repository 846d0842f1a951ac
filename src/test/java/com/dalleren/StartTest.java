/*
 * Checks where MainActivity sends the user, using SharedPreferences set before it is built. With
 * nothing stored it opens LoginActivity. With "logindone" set to "Y" it opens LicenseActivity.
 * When "mode" is also "1" it starts no other screen.
 */
package com.dalleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Returns the first Intent MainActivity started during setup, or null when it started none.
	 */
	private Intent startAndNext() {
		Robolectric.buildActivity(MainActivity.class).setup();
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private void setPref(String file, String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(file, Activity.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	@Test
	public void freshInstallShowsLogin() {
		assertEquals(LoginActivity.class.getName(), startAndNext().getComponent().getClassName());
	}

	@Test
	public void loggedInShowsLicense() {
		setPref("logindone", "logindone", "Y");
		assertEquals(LicenseActivity.class.getName(), startAndNext().getComponent().getClassName());
	}

	@Test
	public void licensedShowsMenu() {
		setPref("logindone", "logindone", "Y");
		setPref("dalleren", "mode", "1");
		// Null: with login done and mode "1", MainActivity stays the screen shown.
		assertNull(startAndNext());
	}
}
