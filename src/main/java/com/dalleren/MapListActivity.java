/*
 * Satellite map screen that plots catch locations through an overlay and centres on the first one.
 * When the "remote" extra is set, locations come from parallel arrays in the intent. Otherwise
 * they come from a local database query filtered by the intent's id, species, date range,
 * position, limit and distance. getMapLocations exposes the current list, and refreshList rebuilds
 * it from the database but does nothing for remote lists.
 */
package com.dalleren;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalleren.datahelper.DataHelper;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class MapListActivity extends MyMapActivity {
	
	List<MapLocation> mapLocations;
	MapView mapView = null;
	private MapController mc;
	GeoPoint point;
	double lat;
	double lng;
	MapLocationOverlay overlay;
	LocationManager locMgr;
	LocationListener locListener;
	public MapLocation currentLocation;
	Button btnManual;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setTitle("Map List");
		setContentView(R.layout.calibrate);
		mapView = (MapView) findViewById(R.id.calibrate_mapview);
		btnManual=(Button)findViewById(R.id.btnAdd);
		// The calibrate layout is reused here with its add button hidden.
		btnManual.setVisibility(View.GONE);
		mapView.displayZoomControls(true);
		mapView.setSatellite(true);
		mc = mapView.getController();
		// Zoom level 16 is applied before any point is chosen, so the first animateTo keeps it.
		mc.setZoom(16);
		overlay = new MapLocationOverlay(this);
		mapView.getOverlays().add(overlay);
		
		if (getIntent().getBooleanExtra("remote", false)) {
			// A community list hands its catches over; id 0 matches no local catch.
			String[] species = getIntent().getStringArrayExtra("SPECIES_LIST");
			double[] lats = getIntent().getDoubleArrayExtra("LAT_LIST");
			double[] lngs = getIntent().getDoubleArrayExtra("LNG_LIST");
			mapLocations = new ArrayList<MapLocation>();
			// Index i across all three arrays forms one point, so the latitude and longitude
			// arrays need at least as many entries as the species array.
			for (int i = 0; i < species.length; i++)
				mapLocations.add(new MapLocation(species[i], lats[i], lngs[i], 0));
		} else {
			refreshList();
		}
		System.out.println("FIND LIST");
		// With an empty list the map is not moved.
		if (mapLocations.size() > 0) {
			MapLocation loc = mapLocations.get(0);
			System.out.println("SHOW FIRST POINT ");
			mc.animateTo(loc.getPoint());
		}
		
	}
	@Override
	public void refreshList(){
		// Remote lists have no local source, so a rebuild would discard the points passed in; it
		// returns early instead.
		if (getIntent().getBooleanExtra("remote", false))
			return;
		DataHelper dbHelper = new DataHelper(MapListActivity.this);
		// Limit and distance both default to 10 when the caller omits them, and the position
		// defaults to 0.0, 0.0.
		int limit = getIntent().getIntExtra("LIMIT", 10);
		int distance = getIntent().getIntExtra("DISTANCE", 10);
		mapLocations = dbHelper.getFishListLocation(
			getIntent().getIntExtra("ID", 0), 
			getIntent().getStringExtra("SPECIES"), 
			getIntent().getStringExtra("START_DATE"), 
			getIntent().getStringExtra("END_DATE"),
			getIntent().getDoubleExtra("LAT", 0.0),
			getIntent().getDoubleExtra("LNG", 0.0),
			limit,
			distance);
		// The helper is closed right after the single query, and the returned list is kept.
		dbHelper.closeDB();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public List<MapLocation> getMapLocations() {
		return mapLocations;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
