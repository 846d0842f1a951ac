/*
 * Stand-in for the map add-on library (com.google.android.maps), which no registry serves: a
 * plain map renderer that keeps what the app's code sets and draws its overlays.
 */
package com.google.android.maps;

/** A place in integer microdegrees. */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
