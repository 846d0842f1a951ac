/*
 * Builds a six-tab screen of best fishing times, starting with today. onCreate reads the
 * BestTimeVO list for today's date from DataHelper and closes the database. It then adds one tab
 * per entry, and each tab's content is built lazily as a QuartzView showing that entry together
 * with the current clock time.
 */
package com.dalleren.myfishnotes;

import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.dalleren.datahelper.BestTimeVO;
import com.dalleren.datahelper.DataHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BestFishingTimeActivity extends TabActivity {

	Resources resources;
	private TabHost myTabHost;
	
	List <BestTimeVO> ls;
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.resources = this.getResources();
 
		myTabHost = getTabHost(); // The activity TabHost
		
		final SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat formTmp = new SimpleDateFormat("HH:mm");
		final SimpleDateFormat formTo = new SimpleDateFormat("dd MMM yyyy");
		
		DataHelper mHelper = new DataHelper(this);
		// The query key is today's date in year-month-day form, the same pattern that form parses
		// back inside each tab factory.
		ls = mHelper.getBestFeedingTime(form.format(new Date()));
		mHelper.closeDB();
		
		// This is captured once, so every tab shows the time the screen was created, not the time
		// the tab was opened.
		final String currenttime = formTmp.format(new Date());
		
		// Indexes 0 through 5 are read, so the list must hold at least six entries, or get throws
		// IndexOutOfBoundsException.
		for(int i=0;i<=5;i++)
		{			
			final BestTimeVO obj=ls.get(i);
			TabHost.TabSpec ts = myTabHost.newTabSpec("TAB_TAG_" + i);
			if(i==0)
			{
				ts.setIndicator("Today");
			}
			else
			{
				ts.setIndicator(obj.getDay_of_week());
			}
			
			 
			ts.setContent(new TabHost.TabContentFactory() {
				
				public View createTabContent(String tag) {
					try {
						obj.setDate(formTo.format(form.parse(obj.getDate())));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					obj.setCurrenttime(currenttime);
					QuartzView vw = new QuartzView(BestFishingTimeActivity.this, obj);
					return vw;
				}
			});
			myTabHost.addTab(ts);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
    
}
