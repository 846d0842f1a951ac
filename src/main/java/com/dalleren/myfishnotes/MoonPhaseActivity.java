/*
 * Shows the moon phase in two tabs: a Today tab with the phase name, an image and a text summary,
 * and an Upcoming Week tab listing seven days. onCreate builds both tabs, shows a blocking
 * progress dialog, then starts a background thread that sends a SOAP request through
 * Constants.callWebService and copies the response properties into string fields. The thread then
 * posts the results to the UI thread, which fills the Today views and sets an ExtendedCellAdapter
 * over a list of seven RSSFeed rows. Both the success and the failure path dismiss the dialog, and
 * a failure shows the exception message in a toast.
 */
package com.dalleren.myfishnotes;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleren.R;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MoonPhaseActivity extends TabActivity {
	
	private TabHost myTabHost;
	Resources resources;
 
	//Today Layout
	TextView					lblTitle;
	/**
	 * These views and lblTitle are assigned only inside the Today tab's content factory, and the
	 * success runnable writes to them, so it relies on that factory having already run.
	 */
	TextView					lblDetail;
	ImageView					imgPhase;
	/**
	 * Shown in onCreate and dismissed by whichever runnable the background thread posts, success
	 * or failure.
	 */
	private ProgressDialog		progressView;
	
	//week upcomming layout
	ListView		lsUpcomming;
	
	//global variables
	String 	currentdate;
	/**
	 * Filled by the background thread from the response properties of the same names; the "" +
	 * conversion turns each returned object into its string form, and the Today detail text is
	 * built from phase through days_until_next_last_quarter_moon.
	 */
	String 	phase;
	String	percentage_of_lunar_illumination;
	String	days_until_next_full_moon;
	String	days_until_next_new_moon;
	String  days_until_next_first_quarter_moon;
	String  days_until_next_last_quarter_moon;
	String 	phase_name;
	String  nextweek_day1;
	String  nextweek_day1_phasename;
	String  nextweek_day2;
	String  nextweek_day2_phasename;
	String  nextweek_day3;
	String  nextweek_day3_phasename;
	String  nextweek_day4;
	String  nextweek_day4_phasename;
	String  nextweek_day5;
	String  nextweek_day5_phasename;
	String  nextweek_day6;
	String  nextweek_day6_phasename;
	String  nextweek_day7;
	String  nextweek_day7_phasename;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		resources = getResources();	
		
		//**** Custom drawing for week upcomming 
		lsUpcomming = new ListView(this);
		// A transparent cache colour hint keeps the list from painting a solid colour over the
		// tab's background drawable while it scrolls.
		lsUpcomming.setCacheColorHint(Color.TRANSPARENT);
		
		// Tab for Today
		myTabHost = getTabHost();
		// The Today tab is added first; its factory inflates the moonphase layout and keeps
		// references to the title, detail and image views so the background result can fill them
		// later.
		TabHost.TabSpec todaySpec = myTabHost.newTabSpec("TAB_TAG_1");
		todaySpec.setIndicator("Today");
		todaySpec.setContent(new TabHost.TabContentFactory() {
									
									public View createTabContent(String tag) {
											
										LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View mMenuView = mInflater.inflate(R.layout.moonphase, null);
										lblTitle = (TextView)mMenuView.findViewById(R.id.toptitle);
										lblDetail = (TextView)mMenuView.findViewById(R.id.bottomdetail);
										imgPhase = (ImageView)mMenuView.findViewById(R.id.topimage);
				
										return mMenuView;
									}
								}
						);
		myTabHost.addTab(todaySpec);
		
		// Tab for Upcoming Week
		TabHost.TabSpec mAddSpec = myTabHost.newTabSpec("TAB_TAG_2");
		mAddSpec.setIndicator("Upcoming Week");
		// The week tab wraps the ListView created above in a vertical LinearLayout with 10-pixel
		// margins and the app background; the adapter is attached only when data arrives, so until
		// then the list is empty.
		mAddSpec.setContent(new TabHost.TabContentFactory() {
									
									public View createTabContent(String tag) {
										LinearLayout layout = new LinearLayout(MoonPhaseActivity.this);
										LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										layoutParam.setMargins(10, 10, 10, 10);
										layout.setLayoutParams(layoutParam);

										layout.setOrientation(LinearLayout.VERTICAL);
										layout.addView(lsUpcomming, layoutParam);
										
										layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));

										return layout;
									}
								}
						);
		
		myTabHost.addTab(mAddSpec);
		
		// Indeterminate and not cancelable, so the user waits until the thread's runnable
		// dismisses it.
		progressView = ProgressDialog.show(MoonPhaseActivity.this, "DalleRen", "Please wait...", true, false);
		
		// fetch the moon phase data in the background
		new Thread() {
			public void run() {
				try {
			        String NAMESPACE = "http://www.anglerlog.example/api/moonphaseV1.php";
			        String METHOD_NAME = "getMoonPhase";
						        
					// The request carries userid and password properties; any exception from the
					// call or from reading the response below goes to the catch block.
					SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
					Request.addProperty("userid", "USER_ID_PLACEHOLDER");
					Request.addProperty("password", "PASSWORD_PLACEHOLDER");
					
					Constants wsObject = new Constants();
					SoapObject Response = wsObject.callWebService("getMoonPhase",Request);
					
					currentdate = "" + Response.getProperty("currentdate");
					phase = "" + Response.getProperty("phase");
					percentage_of_lunar_illumination = "" + Response.getProperty("percentage_of_lunar_illumination");
					days_until_next_full_moon = "" + Response.getProperty("days_until_next_full_moon");
					days_until_next_new_moon = "" + Response.getProperty("days_until_next_new_moon");
					days_until_next_first_quarter_moon = "" + Response.getProperty("days_until_next_first_quarter_moon");
					days_until_next_last_quarter_moon = "" + Response.getProperty("days_until_next_last_quarter_moon");	
					
					phase_name = "" + Response.getProperty("phase_name");
					nextweek_day1 = "" + Response.getProperty("nextweek_day1");
					nextweek_day1_phasename = "" + Response.getProperty("nextweek_day1_phasename");
					nextweek_day2 = "" + Response.getProperty("nextweek_day2");
					nextweek_day2_phasename = "" + Response.getProperty("nextweek_day2_phasename");
					nextweek_day3 = "" + Response.getProperty("nextweek_day3");
					nextweek_day3_phasename = "" + Response.getProperty("nextweek_day3_phasename");
					nextweek_day4 = "" + Response.getProperty("nextweek_day4");
					nextweek_day4_phasename = "" + Response.getProperty("nextweek_day4_phasename");
					nextweek_day5 = "" + Response.getProperty("nextweek_day5");
					nextweek_day5_phasename = "" + Response.getProperty("nextweek_day5_phasename");
					nextweek_day6 = "" + Response.getProperty("nextweek_day6");
					nextweek_day6_phasename = "" + Response.getProperty("nextweek_day6_phasename");
					nextweek_day7 = "" + Response.getProperty("nextweek_day7");
					nextweek_day7_phasename = "" + Response.getProperty("nextweek_day7_phasename");
					
					// The field list is replaced with a new one holding one RSSFeed per upcoming
					// day, in day order 1 to 7.
					ls = new ArrayList<RSSFeed>();
					
					RSSFeed obj;
					
					for (int i=1; i<=7; i++){
						obj = new RSSFeed();
						
						// This local phase_name hides the field of the same name, so the field
						// still holds today's phase when the success runnable reads it.
						String phase_name = "" + Response.getProperty("nextweek_day" + i + "_phasename");
						// The title joins the day value and the phase name, e.g. day value D with
						// phase Full Moon gives "D - Full Moon"; the link then holds the phase
						// lowercased with spaces removed, "fullmoon", which getView matches to a
						// drawable.
						obj.setCurrentTitle(Response.getProperty("nextweek_day" + i) + " - " + phase_name);
						phase_name = phase_name.toLowerCase();
						phase_name = phase_name.replace(" ", "");

						obj.setCurrentLink(phase_name);					

						ls.add(obj);
					}
					
					//we have today condition also
					
					obj = new RSSFeed();
					
					// Today's phase is normalised the same way, e.g. Waxing Gibbous becomes
					// waxinggibbous; this object carries only that key and is copied into the
					// final o so the anonymous Runnable can capture it.
					String title = "" + Response.getProperty("phase_name");
					title = title.toLowerCase();
					title = title.replace(" ", "");
					obj.setCurrentLink(title);										

					final RSSFeed o = obj;				

					// Today Details
					final String phase_detail = "The position (phase) within the moon's cycle: " + phase + "\n" + 
							                    "\nThe percentage of lunar illumination is " + percentage_of_lunar_illumination + 
							                    "\nThe days until the next full moon are: " + days_until_next_full_moon +
							                    "\nThe days until the next new moon are: " + days_until_next_new_moon + 
							                    "\nThe days until the next first quarter moon are: " + days_until_next_first_quarter_moon + 
    							                "\nThe days until the next last quarter moon are: " + days_until_next_last_quarter_moon;
					
					// View updates must run on the UI thread, so the results are posted there;
					// lblTitle receives the field phase_name, not the loop's local.
					runOnUiThread(new Runnable() {
						public void run() {  
				    		progressView.dismiss();
							
							lblTitle.setText(phase_name);
							lblDetail.setText(phase_detail);

							// The image is chosen by exact match on the normalised key;
							// thirdquartermoon maps to the thirdquarter drawable, and a key
							// matching none leaves the image as the layout set it.
							if (o.getCurrentLink().equals("firstquartermoon"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.firstquartermoon));
							else if (o.getCurrentLink().equals("fullmoon"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.fullmoon));
							else if (o.getCurrentLink().equals("lastquartermoon"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.lastquartermoon));
							else if (o.getCurrentLink().equals("newmoon"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.newmoon));
							else if (o.getCurrentLink().equals("waningcrescent"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.waningcrescent));
							else if (o.getCurrentLink().equals("waninggibbous"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.waninggibbous));
							else if (o.getCurrentLink().equals("waxinggibbous"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.waxinggibbous));
							else if (o.getCurrentLink().equals("waxingcrescent"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.waxingcrescent));
							else if (o.getCurrentLink().equals("thirdquartermoon"))
								imgPhase.setImageDrawable(getResources().getDrawable(R.drawable.thirdquarter));
							
							// The adapter receives the list the thread just built; the week tab
							// shows the rows from this point on.
							lsUpcomming.setAdapter(new ExtendedCellAdapter(MoonPhaseActivity.this, ls));
						}
					});

				} catch (final Exception thrown) {
					// display the exception in a toast
					thrown.printStackTrace();
					// The message is kept in a final local so the UI runnable can use it; the
					// dialog is dismissed and the tabs keep whatever they showed before.
					final String msg = thrown.getLocalizedMessage();
					runOnUiThread(new Runnable() {
			            public void run() {
			    				progressView.dismiss();
								Toast.makeText(MoonPhaseActivity.this, msg, Toast.LENGTH_SHORT).show();
						   	}
						 });
				}
			}
			
		}.start();
	}
	
	/**
	 * Holds the week's rows; the background thread reassigns it before posting the runnable that
	 * hands it to the adapter.
	 */
	List<RSSFeed>		ls = new ArrayList<RSSFeed>();

    protected void onResume() {
    	super.onResume();
    }

    /**
     * Adapter over a fixed list of RSSFeed rows, one extended_row view per row: the link selects
     * the icon and the title fills the text.
     */
    private class ExtendedCellAdapter extends BaseAdapter {
    	private final Context context;
    	private final List<RSSFeed> ls;
    	
    	 public ExtendedCellAdapter(Context context, List<RSSFeed> ls) {
    		this.context = context; 
    		this.ls = ls;
    	 }
    	 
    	@Override
    	public int getCount() {
    		return ls.size();
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return ls.get(position);
    	}
    	
    	/**
    	 * Row ids are simply the positions.
    	 */
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	@Override
        public View getView(int position, View convertView, ViewGroup parent) {
    	 	// A recycled row view is reused when the list offers one and extended_row is inflated
    	 	// only otherwise, so icon and text are set again on every call.
    	 	View v = convertView;
    	 	if (v == null) {
    	    	LayoutInflater mLInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	    	v = mLInflater.inflate(R.layout.extended_row, null);
    	    }
    	    
    	 	RSSFeed o = ls.get(position);
    	 	 if (o != null) {
    	 		ImageView img = (ImageView) v.findViewById(R.id.icon);
    	 	 
				// Same key-to-drawable mapping as the Today image; a key matching none leaves the
				// icon unchanged.
				if (o.getCurrentLink().equals("firstquartermoon"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.firstquartermoon));
				else if (o.getCurrentLink().equals("fullmoon"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.fullmoon));
				else if (o.getCurrentLink().equals("lastquartermoon"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.lastquartermoon));
				else if (o.getCurrentLink().equals("newmoon"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.newmoon));
				else if (o.getCurrentLink().equals("waningcrescent"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.waningcrescent));
				else if (o.getCurrentLink().equals("waninggibbous"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.waninggibbous));
				else if (o.getCurrentLink().equals("waxinggibbous"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.waxinggibbous));
				else if (o.getCurrentLink().equals("waxingcrescent"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.waxingcrescent));
				else if (o.getCurrentLink().equals("thirdquartermoon"))
					img.setImageDrawable(getResources().getDrawable(R.drawable.thirdquarter));	

				TextView tt = (TextView) v.findViewById(R.id.toptext);
	  			 // The null check lets a row layout without toptext still show its icon.
	  			 if (tt != null) {
	  				tt.setText(o.getCurrentTitle());
	  			 }
    	 	 }
    	    
    	    return v;
    	  }
    	 }//class
    
}//main activity
