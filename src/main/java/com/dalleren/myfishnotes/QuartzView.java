/*
 * Draws a 24-hour dial for one BestTimeVO: a scaled dial image, translucent pie wedges for up to
 * two minor and two major feeding periods and for the current time, then text lines, a legend
 * image and a scaled logo. Times arrive as "hours:minutes" strings, and convertHourToDegreee turns
 * each into a canvas angle that puts midnight at the top and noon at the bottom. The constructor
 * sets up every paint once, while onDraw reads the data field on each pass.
 */
package com.dalleren.myfishnotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;

import com.dalleren.R;
import com.dalleren.datahelper.BestTimeVO;

public class QuartzView extends View {

	/**
	 * Each arc paint has alpha 150 of 255, so overlapping wedges and the dial image stay visible
	 * through one another.
	 */
	protected final Paint myArcSecondary1 = new Paint();
	protected final Paint myArcSecondary2 = new Paint();
	protected final Paint myArcPrimary1 = new Paint();
	protected final Paint myArcPrimary2 = new Paint();
	protected final Paint font1 = new Paint();
	protected final Paint font2 = new Paint();
	protected final Paint myArc = new Paint();

	protected final int ARCSTROKEWIDTH = 150;

	/**
	 * Source of every time string, the date and the dr text drawn by onDraw; it must be non-null
	 * before the first draw.
	 */
	BestTimeVO data;

	/**
	 * 
	 * Constructor : Init paint settings ie : Color , Font size ..
	 * 
	 * @param c
	 * @param data
	 */
	public QuartzView(Context c, BestTimeVO data) {
		super(c);
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				10.0f, getResources().getDisplayMetrics());
		System.out.println("PX " + px);
		this.setBackgroundColor(Color.WHITE);
		this.setBackgroundResource(R.drawable.background);

		this.data = data;

		myArcSecondary1.setARGB(150, 0, 0, 255);
		myArcSecondary1.setAntiAlias(true);
		myArcSecondary1.setStyle(Style.FILL);
		myArcSecondary1.setStrokeWidth(ARCSTROKEWIDTH);

		myArcSecondary2.setARGB(150, 255, 255, 0);
		myArcSecondary2.setAntiAlias(true);
		myArcSecondary2.setStyle(Style.FILL);
		myArcSecondary2.setStrokeWidth(ARCSTROKEWIDTH);

		myArcPrimary1.setARGB(150, 0, 255, 0);
		myArcPrimary1.setAntiAlias(true);
		myArcPrimary1.setStyle(Style.FILL);
		myArcPrimary1.setStrokeWidth(ARCSTROKEWIDTH);

		myArcPrimary2.setARGB(150, 255, 0, 0);
		myArcPrimary2.setAntiAlias(true);
		myArcPrimary2.setStyle(Style.FILL);
		myArcPrimary2.setStrokeWidth(ARCSTROKEWIDTH);

		myArc.setARGB(150, 120, 0, 0);
		myArc.setAntiAlias(true);
		myArc.setStyle(Style.FILL);
		myArc.setStrokeWidth(ARCSTROKEWIDTH);
		font1.setARGB(150, 0, 0, 0);
		// Text sizes are given in density-independent pixels and converted for the screen, so 20
		// becomes 40 pixels on a display with density 2.
		font1.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20f, getResources()
						.getDisplayMetrics()));
		font1.setAntiAlias(true);

		font2.setARGB(150, 0, 0, 0);
		font2.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 11f, getResources()
						.getDisplayMetrics()));
		font2.setAntiAlias(true);

		System.out.println("**** on INIT *****");

	}

	/**
	 * @param angles
	 * @return the given angle unchanged, as a float
	 */

	float radians(double angles) {
		return (float) (angles);
	}

	/**
	 * Draws the scaled dial, an arc for each feeding period and for the
	 * current time, the legend texts and the logo.
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 * 
	 */

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int DEVICE_WIDTH = this.getWidth();

		Bitmap bit = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.graph)).getBitmap();

		int width = bit.getWidth();
		int height = bit.getHeight();
		// The dial image is stretched to a square 100 pixels narrower than the view, for example
		// 380 by 380 in a 480-wide view, which leaves 50 pixels on each side.
		int newWidth = DEVICE_WIDTH - 100;
		int newHeight = DEVICE_WIDTH - 100;

		// calculate the scale
		float scaleWidth = ((float) newWidth) / width;
		float sclaseHeight = ((float) newHeight) / height;

		System.out.println("this.getWidth()" + DEVICE_WIDTH);
		System.out.println("bit()" + bit.getWidth());

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, sclaseHeight);
		// createBitmap with the scale matrix returns a new bitmap of the scaled size, with
		// filtering on to smooth the scaling.
		Bitmap resizedBitmap = Bitmap.createBitmap(bit, 0, 0, width, height,
				matrix, true);

		canvas.drawBitmap(resizedBitmap,
				(DEVICE_WIDTH - newWidth) / 2, 50, new Paint());

		System.out.println("**** on DRAW *****");

		// The wedge bounds sit inside the dial image: in a 480-wide view the rectangle runs from
		// (70, 70) to (405, 405).
		RectF arcRect = new RectF((DEVICE_WIDTH - newWidth) / 2 + 20, 70,
				(newWidth) + 25, newHeight + 25);

		// A period is drawn only when both its start and end are present. Minor periods are drawn
		// first and major ones after, so major wedges paint over minor ones where they overlap.
		// Passing true for useCenter makes each arc a pie slice from the center.
		if (data.secondary1_start_dt != null
				&& data.secondary1_end_dt != null) {
			float start = convertHourToDegreee(data.secondary1_start_dt);
			float end = convertHourToDegreee(data.secondary1_end_dt);
			float sweep = 0;
			// When the end angle is not past the start, the period wraps past 0 degrees. For
			// example, start 350 and end 10 give a sweep of 20.
			if (end > start) {
				sweep = end - start;
			} else {
				sweep = end + 360 - start;
			}
			canvas.drawArc(arcRect, start, sweep, true, myArcSecondary1);
		}
		if (data.secondary2_start_dt != null
				&& data.secondary2_end_dt != null) {
			float start = convertHourToDegreee(data.secondary2_start_dt);
			float end = convertHourToDegreee(data.secondary2_end_dt);
			float sweep = 0;
			if (end > start) {
				sweep = end - start;
			} else {
				sweep = end + 360 - start;
			}
			canvas.drawArc(arcRect, start, sweep, true, myArcSecondary2);
		}

		if (data.primary1_start_dt != null
				&& data.primary1_end_dt != null) {
			float start = convertHourToDegreee(data.primary1_start_dt);
			float end = convertHourToDegreee(data.primary1_end_dt);
			float sweep = 0;
			if (end > start) {
				sweep = end - start;
			} else {
				sweep = end + 360 - start;
			}

			canvas.drawArc(arcRect, start, sweep, true, myArcPrimary1);
		}

		if (data.primary2_start_dt != null
				&& data.primary2_end_dt != null) {
			float start = convertHourToDegreee(data.primary2_start_dt);
			float end = convertHourToDegreee(data.primary2_end_dt);
			float sweep = 0;
			if (end > start) {
				sweep = end - start;
			} else {
				sweep = end + 360 - start;
			}
			canvas.drawArc(arcRect, start, sweep, true, myArcPrimary2);
		}

		// The current-time marker is a 3-degree wedge, about 12 minutes of the day, drawn last so
		// it lies on top of every period. currenttime has no null check, so it must be set.
		float start = convertHourToDegreee(data.currenttime);
		float end = start +3f;
					float sweep = 0;
		
			if (end > start) {
				sweep = end - start;
			} else {
				sweep = end;
			}

			canvas.drawArc(arcRect, start, sweep, true, myArc);

		Bitmap bit1 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.legend)).getBitmap();

		// Vertical positions below the dial are measured from the view width because the dial's
		// height equals its width.
		canvas.drawText(data.date, (DEVICE_WIDTH - 100) / 2, 30, font1);

		canvas.drawBitmap(bit1, 10f, DEVICE_WIDTH - 80, new Paint());

		canvas.drawText(data.dr, 60, DEVICE_WIDTH + 20, font1);
		canvas.drawText("Major Feeding Time - " + data.primary1_start_dt
				+ " - " + data.primary1_end_dt, 155, DEVICE_WIDTH - 40, font2);

		canvas.drawText("2nd Major Feeding Time - " + data.primary2_start_dt
				+ " - " + data.primary2_end_dt, 155, DEVICE_WIDTH - 10, font2);
		canvas.drawText("Minor Feeding Time - " + data.secondary1_start_dt
				+ " - " + data.secondary1_end_dt, 155, DEVICE_WIDTH + 20, font2);

		canvas.drawText("2nd Minor Feeding Time - " + data.secondary2_start_dt
				+ " - " + data.secondary2_end_dt, 155, DEVICE_WIDTH + 50, font2);

		Bitmap bit2 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.ptlogo)).getBitmap();

		// The logo is scaled to a fixed 300 by 65 pixels whatever its source size and centered
		// horizontally at DEVICE_WIDTH + 60.
		width = bit2.getWidth();
		height = bit2.getHeight();
		newWidth = 300;
		newHeight = 65;

		// calculate the scale
		scaleWidth = ((float) newWidth) / width;
		sclaseHeight = ((float) newHeight) / height;

		// create a matrix for the manipulation
		matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, sclaseHeight);
		resizedBitmap = Bitmap.createBitmap(bit2, 0, 0, width, height, matrix,
				true);
		canvas.drawBitmap(resizedBitmap,
				(DEVICE_WIDTH - 300) / 2, DEVICE_WIDTH + 60, new Paint());
	}

	public BestTimeVO getData() {
		return data;
	}

	/**
	 * Only replaces the reference and does not request a redraw; the new data shows on the next
	 * onDraw.
	 */
	public void setData(BestTimeVO data) {
		this.data = data;
	}

	/**
	 * Maps "hours:minutes" to a drawArc angle, where 0 is three o'clock and angles run clockwise.
	 * The day's 1440 minutes divide by 4 into 360 degrees, and the result is turned back 90
	 * degrees so midnight lands at 270, the top. For example, 07:00 is 420 minutes and 105
	 * degrees, returned as 15, and 03:00 is 45 degrees, returned as 315. A string without exactly
	 * one colon returns 0, and non-numeric parts make parseInt throw NumberFormatException.
	 */
	float convertHourToDegreee(String tm) {

		System.out.println(tm);
		String[] data = tm.split(":");
		if (data.length == 2) {
			int hour = Integer.parseInt(data[0]);
			int min = Integer.parseInt(data[1]);
			int total_min = hour * 60 + min;
			float total_angle = (float) (total_min / 4.0);
			if (total_angle <= 90)
				return 270 + total_angle;
			else if (total_angle > 90)
				return (total_angle - 90);
		}
		return 0;
	}
}
