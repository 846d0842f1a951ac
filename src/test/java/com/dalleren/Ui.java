package com.dalleren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, typing, clicking and waiting for the app's threads. */
public class Ui {

	public static void startServer() {
		try {
			server.StandInServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Intent nextStarted() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the screen the parent started for a result. */
	public static <T extends Activity> ActivityController<T> editor(Activity parent, Class<T> type) {
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		ActivityController<T> editor = Robolectric.buildActivity(type, new Intent(request)).setup();
		requests.put(editor.get(), request);
		return editor;
	}

	private static final java.util.Map<Activity, Intent> requests = new java.util.WeakHashMap<Activity, Intent>();

	/** Hands the finished editor's result to its parent, which then resumes. */
	public static void deliver(ActivityController<? extends Activity> parent, Activity editor) {
		shadowOf(parent.get()).receiveResult(requests.get(editor), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		parent.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	public static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	public static void tapRow(Activity a, int listId, int position) {
		((ListView) a.findViewById(listId)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks a row of the open single-choice dialog and presses OK. */
	public static void choose(int position) {
		dialog().getListView().performItemClick(null, position, position);
		ok();
	}

	/** Types into the open dialog's field and presses OK. */
	public static void enter(int fieldId, String text) {
		((EditText) dialog().findViewById(fieldId)).setText(text);
		ok();
	}

	public static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Chooses "Delete It" (item id itemId) in the context menu of a list's row. */
	public static void deleteIt(Activity a, final int position, int itemId) {
		org.robolectric.fakes.RoboMenuItem delete = new org.robolectric.fakes.RoboMenuItem(itemId) {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return new android.widget.AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
		delete.setTitle("Delete It");
		a.onContextItemSelected(delete);
	}

	/** The first view of the type in a view tree. */
	public static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	public static void licensed() {
		RuntimeEnvironment.getApplication().getSharedPreferences("logindone", 0).edit().putString("logindone", "Y").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("dalleren", 0).edit().putString("mode", "1").commit();
	}

	/** Hands the screen's location manager one fix from the provider, and runs what it starts. */
	public static void simulateFix(Activity a, String provider, double lat, double lng) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
	}

	public static String pref(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Activity.MODE_PRIVATE).getString(key, null);
	}
}
