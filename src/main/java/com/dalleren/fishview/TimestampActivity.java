/*
 * Lets the user pick a date and time, starting from a "time" extra written as "MM-dd-yyyy hh:mm
 * a". The date pickers are set from the text before the first space, and the time pickers from the
 * parsed Date. OK returns the choice in the same format as the result Intent's action string.
 * Cancel returns RESULT_CANCELED with an empty action.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dalleren.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampActivity extends Activity {

	DatePicker dtPicker;
	TimePicker timePicker;
	
	Button btnOK,btnCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishview_timestamp);
		System.out.println("TTTIME "+getIntent().getStringExtra("time"));
		dtPicker=(DatePicker) findViewById(R.id.dtPicker);
		timePicker=(TimePicker) findViewById(R.id.timePicker);	
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
		Date dt = new Date();
		int year=dt.getYear();int month=dt.getMonth();int day=dt.getDay();
		try {
			dt = formatter.parse(getIntent().getStringExtra("time"));
			String temp=getIntent().getStringExtra("time");
			// The date part is split on "-", so "03-07-2012 02:30 PM" gives month 3, day 7 and
			// year 2012. Any field that fails to parse keeps its earlier value.
			temp=temp.substring(0,temp.indexOf(' '));
			System.out.println("Temp "+temp);
			String[] arr=temp.split("-");
			try{
				month=Integer.parseInt(arr[0]);
			}catch(Exception e){}
			try{
				day=Integer.parseInt(arr[1]);
			}catch(Exception e){}
			try{
				year=Integer.parseInt(arr[2]);
			}catch(Exception e){}
			// DatePicker months are zero-based, so month 3 is passed as 2.
			dtPicker.updateDate(year, month-1, day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// getHours is 0 to 23, so a parsed "02:30 PM" sets hour 14. If parsing fails, dt is still
		// the current time.
		timePicker.setCurrentHour(dt.getHours());
		timePicker.setCurrentMinute(dt.getMinutes());
		btnCancel=(Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED,new Intent().setAction(""));
				finish();	
			}
		});
		
		btnOK=(Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int day=dtPicker.getDayOfMonth();
				String temp=((dtPicker.getMonth()+1) <10?"0"+(dtPicker.getMonth()+1):(dtPicker.getMonth()+1))+"-"+(day <10?"0"+day:day)+"-"+
						 dtPicker.getYear();
				int hour=timePicker.getCurrentHour();
				// Converts back to 12-hour form. Hour 0 becomes "12:.. AM" and hour 13 becomes
				// "01:.. PM".
				String tempTime=String.format("%02d:%02d",hour%12==0?12:hour%12,timePicker.getCurrentMinute())+(hour>=12?" PM":" AM");
				setResult(RESULT_OK,new Intent().setAction(temp+" "+tempTime));
				finish();	
			}
		});
	}

}
