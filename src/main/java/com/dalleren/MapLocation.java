/*
 * Named map point tied to a catch id, keeping its position as a GeoPoint in microdegrees.
 */
package com.dalleren;

import com.google.android.maps.GeoPoint;

public class MapLocation {

	private GeoPoint point;
	private String name;
	private int catch_id;

	public int getCatch_id() {
		return catch_id;
	}

	public void setCatch_id(int catchId) {
		catch_id = catchId;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MapLocation(String name, double latitude,
			double longitude, int catch_id) {

		this.name = name;
		this.catch_id = catch_id;
		// Scaling to microdegrees truncates toward zero, so latitude 12.3456789 becomes 12345678.
		point = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getName() {
		return name;
	}
}
