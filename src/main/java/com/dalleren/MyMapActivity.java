/*
 * Base for map screens that expose their location list and can rebuild it.
 */
package com.dalleren;

import com.google.android.maps.MapActivity;

import java.util.List;

public abstract class MyMapActivity extends MapActivity {

	public abstract List<MapLocation> getMapLocations();

	public abstract void refreshList();

}
