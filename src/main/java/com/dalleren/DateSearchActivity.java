/*
 * Lets the user choose a date range and opens the catch list for it. Both calendars start at the
 * current moment, and onCreate moves the start back one month. Each date button opens a picker
 * seeded from its calendar, writes the chosen day back into that same calendar and redraws both
 * labels through showDates. Submit formats both calendars as yyyy-MM-dd and passes along the
 * incoming VALUE title and "remote" flag.
 */
package com.dalleren;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks a start and an end date and lists the catches caught between them (FishListActivity ID
 * 4), one's own or, with "remote", the community's.
 */
public class DateSearchActivity extends Activity {

	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishview_date_search);
		setTitle(getIntent().getStringExtra("VALUE"));
		// Default range is one month back to now: opened on the 15th of a month, start becomes the
		// 15th of the previous month and end stays today.
		start.add(Calendar.MONTH, -1);
		showDates();
		findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pick(start);
			}
		});
		findViewById(R.id.btnEnd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pick(end);
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "remote" falls back to false when the caller never set it, so the list then
				// shows one's own catches.
				startActivity(new Intent("com.dalleren.FishListActivity").putExtra("ID", 4)
						.putExtra("VALUE", getIntent().getStringExtra("VALUE"))
						.putExtra("remote", getIntent().getBooleanExtra("remote", false))
						.putExtra("START_DATE", format.format(start.getTime()))
						.putExtra("END_DATE", format.format(end.getTime())));
			}
		});
	}

	/**
	 * DatePickerDialog reports a zero-based month, as Calendar.MONTH uses, so the value is set
	 * without adjustment. Only the date changes; the time of day already in the calendar is kept.
	 */
	private void pick(final Calendar date) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				date.set(year, month, day);
				showDates();
			}
		}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showDates() {
		((TextView) findViewById(R.id.lblStart)).setText("From: " + format.format(start.getTime()));
		((TextView) findViewById(R.id.lblEnd)).setText("To: " + format.format(end.getTime()));
	}
}
