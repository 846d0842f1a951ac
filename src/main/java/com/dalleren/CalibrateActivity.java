package com.dalleren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalleren.datahelper.DataHelper;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class CalibrateActivity extends MyMapActivity {

	MapView mapView = null;
	public MapLocation currentLocation;
	double lat, lng;

	int catch_id;
	private MapController mc;
	MapLocationOverlay overlay;
	GeoPoint point;

	LocationListener locListener;
	LocationManager locMgr;

	Button btnManual;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitle("Map");
		setContentView(R.layout.calibrate);

		mapView = (MapView) findViewById(R.id.calibrate_mapview);

		mapView.setSatellite(true);

		btnManual = (Button) findViewById(R.id.btnAdd);

		mapView.displayZoomControls(true);

		mc = mapView.getController();
		mc.setZoom(16);

		overlay = new MapLocationOverlay(this);
	}

	void drawCurrentLocation() {
		// GeoPoint takes integer microdegrees, so 45.123456 becomes 45123456; the cast truncates
		// toward zero.
		GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));

		currentLocation = new MapLocation("Me", lat, lng, catch_id);
		mapView.getOverlays().add(overlay);

		mc.animateTo(point);
	}

	public void showLocation() {
		// Acquire a reference to the system Location Manager
		locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Define a listener that responds to location updates
		locListener = new LocationListener() {
			public void onLocationChanged(Location loc) {
				// Called when a new location is found; only the first fix is used.

				lat = loc.getLatitude();
				lng = loc.getLongitude();

				// Updates are removed after the first fix, and locMgr is cleared so this block
				// runs only once per registration.
				if (locMgr != null) {
					locMgr.removeUpdates(locListener);
				}

				locMgr = null;

				drawCurrentLocation();

			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}

		};

		System.out.println("Find Location");
		String locProvider = LocationManager.GPS_PROVIDER;
		boolean found = false;

		// Only enabled providers are listed, so GPS is chosen only while it is switched on.
		List<String> lsProvider = locMgr.getProviders(true);

		for (int i = 0; i < lsProvider.size(); i++) {
			final String sProvider = lsProvider.get(i);
			if (sProvider.equals(locProvider)) {
				found = true;
				break;
			}
		}

		// Fall back to the best enabled provider when GPS is off or missing
		if (!found)
			locProvider = locMgr.getBestProvider(LocationHelper.PROVIDER_CRITERIA, true);

		// getBestProvider with true returns only an enabled provider, or null when none is
		// enabled.
		if (locProvider != null) {
			System.out.println("Provider Ready " + locProvider);

			// Register the listener with the Location Manager to receive
			// location updates
			locMgr.requestLocationUpdates(locProvider, 0, 0, locListener);
		} else {
			Toast.makeText(this, "GPS Service is not enabled", 5).show();
		}
	}

	@Override
	public List<MapLocation> getMapLocations() {
		List<MapLocation> mapLocations = new ArrayList<MapLocation>();
		// The list always holds one entry, which is null until a location has been drawn or
		// refreshed.
		mapLocations.add(currentLocation);
		return mapLocations;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// catch_id is set only from the intent further down, so this read can run only on a later
		// resume, which then keeps the stored coordinates.
		if (catch_id != 0) {
			DataHelper dbHelper = new DataHelper(this);
			double[] arr = dbHelper.getCoordinates(catch_id);
			// Stored coordinates are used only when exactly two values come back.
			if (arr.length == 2) {
				lat = arr[0];
				lng = arr[1];

			}
			dbHelper.closeDB();
		}

		// FIND_LOCATION defaults to true; when false, the intent's lat and lng are taken on the
		// first resume, and a later one keeps the stored coordinates read above.
		if (!getIntent().getBooleanExtra("FIND_LOCATION", true)) {
			if (catch_id == 0) {
				lat = getIntent().getDoubleExtra("lat", 0);
				lng = getIntent().getDoubleExtra("lng", 0);
				catch_id = getIntent().getIntExtra("catch_id", 0);
			}

			drawCurrentLocation();
		} else {
			showLocation();
		}

		if (!getIntent().getBooleanExtra("FIND_LOCATION", true)) {
			btnManual.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(0);
				}
			});
		} else {
			// Manual entry is offered only when no location search was requested.
			btnManual.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume asks for a fix again.
		if (locMgr != null) {
			locMgr.removeUpdates(locListener);
		}
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result action carries "lat,lng", for example "45.5,-122.6". While the first fix
			// is still awaited there is no location, so no result is set.
			if (locMgr == null)
				this.setResult(RESULT_OK, new Intent().setAction(lat + "," + lng));
			finish();
			return (true);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = LayoutInflater.from(this);

		final View textEntryView = factory.inflate(
				R.layout.alert_dialog_text_entry, null);

		EditText txtLat = (EditText) textEntryView.findViewById(R.id.txtLat);
		EditText txtLng = (EditText) textEntryView.findViewById(R.id.txtLng);

		// Android creates this dialog once per id, so these fields show the coordinates from its
		// first display.
		txtLat.setText("" + lat);
		txtLng.setText("" + lng);

		return new AlertDialog.Builder(CalibrateActivity.this)
				.setTitle("Enter lat/lng cooridnates").setView(textEntryView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						EditText txtLat = (EditText) textEntryView
								.findViewById(R.id.txtLat);
						EditText txtLng = (EditText) textEntryView
								.findViewById(R.id.txtLng);

						txtLat.clearFocus();
						txtLng.clearFocus();

						// If either field fails to parse, the activity stays open and both
						// coordinates keep their values.
						try {
							double newLat = Double.parseDouble(txtLat.getText()
									.toString());
							lng = Double.parseDouble(txtLng.getText()
									.toString());
							lat = newLat;


							setResult(RESULT_OK, new Intent()
									.setAction(lat + "," + lng));

							finish();
						} catch (Exception e) {
							Toast.makeText(CalibrateActivity.this, "Please enter numbers for lat and lng", Toast.LENGTH_SHORT).show();
						}

					}
				}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();

	}

	@Override
	public void refreshList() {

		if (catch_id != 0) {
			DataHelper dbHelper = new DataHelper(this);
			double[] arr = dbHelper.getCoordinates(catch_id);
			if (arr.length == 2) {
				lat = arr[0];
				lng = arr[1];

				currentLocation = new MapLocation("Me",lat, lng, catch_id);
				
			}
			dbHelper.closeDB();
		}

	}
}
