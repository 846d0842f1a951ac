/*
 * Draws a bubble for each location that MyMapActivity reports, anchored with its bottom center on
 * the point, and draws the name next to the selected one. A tap on a bubble selects that location.
 * While a location is selected, a tap anywhere else stores the tapped point for its catch through
 * DataHelper, moves the marker there and asks the activity to refresh its list. The selection is
 * never cleared, so later taps keep moving the same catch.
 */
package com.dalleren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.dalleren.datahelper.DataHelper;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Draws a bubble at each location of the activity and the name of the one tapped. While a
 * location is chosen, a tap elsewhere on the map moves that catch there.
 */
public class MapLocationOverlay extends Overlay {

	private final MyMapActivity mapActivity;
	private final Bitmap bubbleIcon;
	/**
	 * Set only by a tap on a bubble; it makes later taps elsewhere move this location.
	 */
	private MapLocation selectedMapLocation;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapLocationOverlay(MyMapActivity mapActivity) {
		this.mapActivity = mapActivity;
		bubbleIcon = BitmapFactory.decodeResource(mapActivity.getResources(), R.drawable.bubble);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(16);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		MapLocation hit = getHitMapLocation(mapView, p);
		if (hit != null) {
			selectedMapLocation = hit;
			return true;
		}
		if (selectedMapLocation == null)
			return false;
		DataHelper dbHelper = new DataHelper(mapActivity);
		// GeoPoint stores microdegrees, so dividing by 1E6 gives degrees: 52500000 becomes 52.5.
		dbHelper.updatePoint(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6, selectedMapLocation.getCatch_id());
		dbHelper.closeDB();
		selectedMapLocation.setPoint(p);
		// The database is updated before the marker and the list, so the refreshed list reads the
		// new point.
		mapActivity.refreshList();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point screen = new Point();
		for (MapLocation location : mapActivity.getMapLocations()) {
			// Null entries in the activity's list are skipped here and in the hit test.
			if (location == null)
				continue;
			mapView.getProjection().toPixels(location.getPoint(), screen);
			// Drawing the bubble at half its width left of the point and its full height above it
			// puts the tip of the bubble on the location.
			canvas.drawBitmap(bubbleIcon, screen.x - bubbleIcon.getWidth() / 2, screen.y - bubbleIcon.getHeight(), null);
			if (location == selectedMapLocation)
				canvas.drawText(location.getName(), screen.x + bubbleIcon.getWidth() / 2 + 4, screen.y - bubbleIcon.getHeight() / 2, textPaint);
		}
	}

	/** The location whose bubble covers the tapped point, or null. */
	private MapLocation getHitMapLocation(MapView mapView, GeoPoint tapPoint) {
		Point tap = mapView.getProjection().toPixels(tapPoint, null);
		Point screen = new Point();
		for (MapLocation location : mapActivity.getMapLocations()) {
			if (location == null)
				continue;
			mapView.getProjection().toPixels(location.getPoint(), screen);
			// The tap hits when it lies within half the bubble's width on either side of the point
			// and between the bubble's top and the point. With overlapping bubbles, the first
			// location in the list wins.
			if (Math.abs(tap.x - screen.x) <= bubbleIcon.getWidth() / 2 && tap.y <= screen.y && tap.y >= screen.y - bubbleIcon.getHeight())
				return location;
		}
		return null;
	}
}
