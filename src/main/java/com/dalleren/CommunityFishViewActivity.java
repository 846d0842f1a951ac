/*
 * Shows one catch record read-only inside a single tab, with all data taken from the launching
 * intent's extras. onCreate adds the tab, whose content factory inflates the list. It then wires
 * the detail buttons and hides the save, cancel and sharing controls. onResume rebuilds currentObj
 * from the extras on every resume and calls fillGenralList, which fills a four-row list through
 * ExtendedCellAdapter and relabels buttons from the record. Each detail button copies currentObj's
 * fields into an intent with a remote flag, and results that come back are ignored.
 */
package com.dalleren;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalleren.adapter.PhotoVO;
import com.dalleren.datahelper.DataHelper;
import com.dalleren.fishview.BaitListActivity;
import com.dalleren.fishview.TimesActivity;
import com.dalleren.myfishnotes.RSSFeed;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityFishViewActivity extends TabActivity {
	
	private Button btnWeather;
	private Button btnWaterTemp;
	private Button btnTimes;
	private Button btnConditions;
	private Button btnBait;
	private Button btnSave;
	private Button btnCancel;
	private ImageButton btnEmail;
	private ImageButton btnSMS;
	private ImageButton btnFacebook;
	private ImageButton btnPrivate;
	private ImageButton btnTwitter;
	
	private ListView lsGeneral;


	/**
	 * Rows for the general list; fillGenralList replaces it with a fresh list on each call.
	 */
	private List<RSSFeed> listGeneral;

	/**
	 * Replaced with a new object on every onResume, and the click handlers read it at click time,
	 * so they always send the most recently loaded record.
	 */
	FishVO currentObj=new FishVO();
	
	/**
	 * The pattern #.0 drops a leading zero, so 0.5 formats as .5.
	 */
	NumberFormat formatter = new DecimalFormat("#.0");
	private TabHost myTabHost;

	Resources resources;
	
private ProgressDialog progressView;
static final int SAVE_DIALOG = 101;

/**
 * Request codes passed to startActivityForResult; this read-only view's onActivityResult ignores
 * every result, while FishViewActivity reads each back by its code.
 */
static final int CODE_SPECIES = 0;
static final int CODE_WEIGHT = 1;
static final int CODE_SIZE = 2;
static final int CODE_MAP = 4;
static final int CODE_WATER = 6;
static final int CODE_WEATHER = 7;
static final int CODE_CONDITIONS = 8;
static final int CODE_GALLARY = 9;
static final int CODE_BAIT = 10;
static final int CODE_TIME = 11;


/**
 * These row objects are created once and reused, so later fillGenralList calls overwrite their
 * text rather than allocating new rows.
 */
RSSFeed objSpecies;
RSSFeed objWeight;
RSSFeed objSize;
RSSFeed objMap;

int audiouploadindex;
int videouploadindex;
int imageuploadindex;

 ListView lsPhoto;
 ListView lsVideo;
 ListView lsAudio;



/**
 * Never assigned in this class; only the log lines read it.
 */
int resume=0;
long temperature;
Button btnAddPhoto,btnAddVideo,btnAddAudio;
String lastaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		resources = getResources();

		System.out.println("********* ON onCreate *************" + resume);

		progressView = ProgressDialog.show(this, "DalleRen",
				"Fetching your current location.", true, false);
		progressView.dismiss();
		/* Set appname */

		setTitle("DalleRen");

		/** TabHost will have Tabs */
		myTabHost = this.getTabHost();

		/** Create tabs */
		TabHost.TabSpec ts = myTabHost.newTabSpec("TAB_TAG_1");
		ts.setIndicator("DalleRen");
		// The factory sets lsGeneral, and fillGenralList depends on that field being set before it
		// runs.
		ts.setContent(new TabHost.TabContentFactory() {

			public View createTabContent(String tag) {
				LayoutInflater inflater_add = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View v = inflater_add.inflate(R.layout.fishview, null);
				lsGeneral = (ListView) v.findViewById(R.id.lsGeneral);
				// A transparent cache color hint stops the list painting a solid background
				// behind rows while it scrolls.
				lsGeneral.setCacheColorHint(Color.TRANSPARENT);
				return v;
			}
		});

		/** Add the tabs to the TabHost to display. */
		myTabHost.addTab(ts);

		/** Start listener handler : general */
		
		
		
		btnWeather=(Button)findViewById(R.id.btnWeather);
		btnWaterTemp=(Button)findViewById(R.id.btnWaterTemp);
		btnTimes=(Button)findViewById(R.id.btnTime);
		btnConditions=(Button)findViewById(R.id.btnCondition);
		btnBait=(Button)findViewById(R.id.btnBait);
		btnSave=(Button)findViewById(R.id.btnSave);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		btnEmail=(ImageButton)findViewById(R.id.btnEmail);
		btnSMS=(ImageButton)findViewById(R.id.btnSMS);
		btnFacebook=(ImageButton)findViewById(R.id.btnFacebook);
		btnTwitter=(ImageButton)findViewById(R.id.btnTwitter);
		btnPrivate=(ImageButton)findViewById(R.id.btnPrivate);
		
		btnTimes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This one intent is addressed by action string, while the other buttons name
				// their target class directly.
				Intent intent = new Intent(
						"com.dalleren.fishview.TimesActivity");
				intent.putExtra("time", currentObj.timestamp);
				intent.putExtra("sunrise", currentObj.SunRise);
				intent.putExtra("sunset", currentObj.SunSet);
				intent.putExtra("moonrise", currentObj.MoonRise);
				intent.putExtra("moonset", currentObj.MoonSet);
				intent.putExtra("remote", true);

				// The option type 5 differs from the request code CODE_TIME (11), whereas the
				// water, weather and conditions buttons send an option type equal to their request
				// code.
				intent.putExtra("OPTION_TYPE", 5);
				startActivityForResult(intent, CODE_TIME);
			}
		});
		
		btnWaterTemp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CommunityFishViewActivity.this,
						TimesActivity.class);
				// Missing values are replaced so the receiver never gets null strings; tide
				// direction falls back to "n" and the rest to an empty string.
				intent.putExtra("tide", currentObj.tide_direction == null ? "n" : currentObj.tide_direction);
				intent.putExtra("tide_level", currentObj.tide_level == null ? "" : currentObj.tide_level);
				intent.putExtra("watertype", currentObj.watertype);
				intent.putExtra("watertemp", currentObj.watertemperature == null ? "" : currentObj.watertemperature);
				intent.putExtra("waterdepth", currentObj.waterdepth == null ? "" : currentObj.waterdepth);
				intent.putExtra("waterclarity", currentObj.waterclarity == null ? "" : currentObj.waterclarity);
				intent.putExtra("water_name", currentObj.water_name == null ? "" : currentObj.water_name);	
				intent.putExtra("water_type", currentObj.water_type == null ? "" : currentObj.water_type);
				intent.putExtra("CATCH_ID", currentObj.catch_id);	
				intent.putExtra("remote", true);
				
				intent.putExtra("OPTION_TYPE", 6);
				startActivityForResult(intent, CODE_WATER);
			
				
			}
		});
		
		btnWeather.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CommunityFishViewActivity.this,TimesActivity.class);
				intent.putExtra("wethercondition", currentObj.wethercondition==null ? "" : currentObj.wethercondition);
				intent.putExtra("weather_icon", currentObj.weather_icon==null ? "" : currentObj.weather_icon);
				intent.putExtra("temperature", currentObj.temperature==null ? "" : currentObj.temperature);
				intent.putExtra("winddirection", currentObj.winddirection==null ? "" : currentObj.winddirection);
				intent.putExtra("windspeed", currentObj.windspeed==null ? "" : currentObj.windspeed);
				intent.putExtra("humidity", currentObj.humidity==null ? "" : currentObj.humidity);
				intent.putExtra("barometric_pressure", currentObj.barometric_pressure==null ? "" : currentObj.barometric_pressure);
				intent.putExtra("remote", true);
				intent.putExtra("OPTION_TYPE", 7);
				startActivityForResult(intent, CODE_WEATHER);
			
			}
		});
		
	
		
		btnConditions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CommunityFishViewActivity.this,TimesActivity.class);
				intent.putExtra("notes", currentObj.notes==null ? "" : currentObj.notes);
				intent.putExtra("bottomtype", currentObj.bottomtype==null ? "" : currentObj.bottomtype);
				intent.putExtra("OPTION_TYPE", 8);
				intent.putExtra("CATCH_ID", currentObj.catch_id);
				intent.putExtra("remote", true);
				startActivityForResult(intent, CODE_CONDITIONS);
			

			}
		});
		
		btnBait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the bait list in selection mode with the record's current bait, shade and
				// water type.
				Intent intent=new Intent(CommunityFishViewActivity.this,BaitListActivity.class);
				intent.putExtra("watertype", currentObj.watertype);	
				intent.putExtra("CATCH_ID", currentObj.catch_id);	
				intent.putExtra("bait_name", currentObj.bait_name);
				intent.putExtra("color_shade", currentObj.color_shade);
				
				intent.putExtra("SELECT_BAIT", true);	
				intent.putExtra("remote", true);
				intent.putExtra("color_shade", currentObj.color_shade);
				startActivityForResult(intent, CODE_BAIT);
		
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A catch_id of 0, which is also the default when the extra is absent, shows the
				// save dialog instead of closing.
				if(currentObj.catch_id==0)
					showDialog(SAVE_DIALOG);
				else
					finish();

				
			}
		});
		
		// These controls are hidden, so the screen stays a viewer and offers no save or share
		// action.
		btnSave.setVisibility(View.GONE);
		btnPrivate.setVisibility(View.GONE);
		btnEmail.setVisibility(View.GONE);
		btnSMS.setVisibility(View.GONE);
		btnTwitter.setVisibility(View.GONE);
		btnFacebook.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		TextView lblCommunity=(TextView)findViewById(R.id.lblCommunity);
		lblCommunity.setVisibility(View.GONE);

	}

	/**
	 * 
	 * Fill the general list
	 * 
	 */

	void fillGenralList() {

		// A new list is built on each call, so repeated resumes never append duplicate rows.
		listGeneral = new ArrayList<RSSFeed>();
		if (objSpecies == null)
			objSpecies = new RSSFeed();
		objSpecies.setCurrentTitle("Species");
		objSpecies.setCurrentLink(currentObj.species);
		objSpecies.setDrawable(R.drawable.species);
		listGeneral.add(objSpecies);

		if (objWeight == null)
			objWeight = new RSSFeed();
		objWeight.setCurrentTitle("Weight");
		objWeight.setCurrentLink(currentObj.weight);
		objWeight.setDrawable(R.drawable.weight);
		listGeneral.add(objWeight);

		if (objSize == null)
			objSize = new RSSFeed();
		objSize.setCurrentTitle("Size");
		objSize.setCurrentLink(currentObj.size);
		objSize.setDrawable(R.drawable.size);
		listGeneral.add(objSize);

		if (objMap == null)
			objMap = new RSSFeed();
		objMap.setCurrentTitle("Map");

		NumberFormat formatter = new DecimalFormat("#0.00000");
		// Coordinates are shown with five decimals; for example, lat 12.3456789 gives "Lat :
		// 12.34568", and the default of 0 gives "0.00000".
		objMap.setCurrentLink("Lat : " + formatter.format(currentObj.lat)
				+ "  Lng : " + formatter.format(currentObj.lng));
		objMap.setDrawable(R.drawable.map);
		listGeneral.add(objMap);
		

		// A button's label changes only when the matching field has non-blank text; otherwise it
		// keeps the label it already had.
		if(currentObj.wethercondition!=null && currentObj.wethercondition.trim().length()>0 && btnWeather!=null)
			btnWeather.setText("Weather: "+currentObj.wethercondition);
		
		if(currentObj.watertemperature!=null && currentObj.watertemperature.trim().length()>0 && btnWaterTemp!=null)
			btnWaterTemp.setText("Water Temp: "+currentObj.watertemperature);
		
		// Only the exact value "Y" selects the share icon; null or any other value selects the
		// private icon.
		if(currentObj.is_private!=null && currentObj.is_private.equals("Y"))
			btnPrivate.setImageResource(R.drawable.btnshare);
		else btnPrivate.setImageResource(R.drawable.btnprivate);
		
		// The conditions label prefers the database summary for a stored catch, then the notes,
		// then the bottom type, using the first one that is non-blank.
		if(currentObj!=null && currentObj.catch_id>0)
		{
			DataHelper dbHelper=new DataHelper(this);
			String str=dbHelper.getFishRecordFirstStruture(currentObj.catch_id,0);
			if(str!=null && str.trim().length()>0)
				btnConditions.setText("Conditions: "+str);
			
			else if(currentObj.notes!=null && currentObj.notes.trim().length()>0)
				btnConditions.setText("Conditions: "+currentObj.notes);
		
			else if(currentObj.bottomtype!=null && currentObj.bottomtype.trim().length()>0)
				btnConditions.setText("Conditions: "+currentObj.bottomtype);
			
			// Closed after the lookup, so each call opens and releases its own helper.
			dbHelper.closeDB();
			
		}
		
		// A new adapter is set on each call so the list shows the rows just built.
		lsGeneral.setAdapter(new ExtendedCellAdapter(CommunityFishViewActivity.this, listGeneral));
		

	}

	/**
	 * Binds each RSSFeed row to fishrecord_row, showing its drawable as the icon.
	 */
	private class ExtendedCellAdapter extends BaseAdapter {

		private final Context context;
		private final List<RSSFeed> ls;

		public ExtendedCellAdapter(Context context, List<RSSFeed> ls) {
			this.context = context;
			this.ls = ls;
		}

		public int getCount() {
			return ls.size();
		}

		public Object getItem(int position) {
			return ls.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses the recycled row when given and inflates only when none is passed.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.fishrecord_row, null);
			}

			RSSFeed o = ls.get(position);
			if (o != null) {

				ImageView img = (ImageView) v.findViewById(R.id.icon);
				img.setImageDrawable(getResources().getDrawable(
						o.getDrawable()));
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				if (tt != null) {
					// The value goes in the top text and the label in the bottom text, so the data
					// reads above its caption.
					tt.setText(o.getCurrentLink());
				}
				if (bt != null) {
					bt.setText(o.getCurrentTitle());
				}

			}

			return v;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		System.out.println("********* onConfigurationChanged *************" + resume);
	}

	@Override
	protected void onResume() {

		super.onResume();

		System.out.println("********* ON RESUMSE *************" + resume);

		// Timestamps arrive as MM-dd-yyyy hh:mm a and are reformatted below for the Times button.
		SimpleDateFormat fmt = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
		currentObj=new FishVO();
		// A missing catch_id defaults to 0, which fillGenralList treats as no stored record and
		// skips the database lookup.
		currentObj.catch_id = getIntent().getIntExtra("catch_id", 0);
		currentObj.timestamp = getIntent().getStringExtra("timestamp");
		currentObj.tide_level = getIntent().getStringExtra("tide_level");
		currentObj.tide_direction = getIntent().getStringExtra(
				"tide_direction");
		currentObj.species = getIntent().getStringExtra("species");
		currentObj.size = getIntent().getStringExtra("size");
		currentObj.weight = getIntent().getStringExtra("weight");
		currentObj.notes = getIntent().getStringExtra("notes");
		// Missing coordinates default to 0, so the map row then shows 0.00000 for both.
		currentObj.lat = getIntent().getDoubleExtra("lat", 0);
		currentObj.lng = getIntent().getDoubleExtra("lng", 0);
		currentObj.temperature = getIntent().getStringExtra("temperature");
		currentObj.windspeed = getIntent().getStringExtra("windspeed");
		currentObj.wethercondition = getIntent().getStringExtra(
				"wethercondition");
		currentObj.is_private = getIntent().getStringExtra("is_private");

		currentObj.watertype = getIntent().getIntExtra("watertype", 0);
		currentObj.waterdepth = getIntent().getStringExtra("waterdepth");
		currentObj.watertemperature = getIntent().getStringExtra(
				"watertemperature");
		currentObj.winddirection = getIntent().getStringExtra("winddirection");
		currentObj.waterclarity = getIntent().getStringExtra("waterclarity");
		currentObj.humidity = getIntent().getStringExtra("humidity");

		currentObj.MoonSet = getIntent().getStringExtra("moonset");
		currentObj.MoonRise = getIntent().getStringExtra("moonrise");
		currentObj.SunRise = getIntent().getStringExtra("sunrise");
		currentObj.SunSet = getIntent().getStringExtra("sunset");
		currentObj.bottomtype = getIntent().getStringExtra("bottomtype");
		currentObj.bait_name = getIntent().getStringExtra("bait_name");
		currentObj.color_shade = getIntent().getStringExtra("color_shade");

		currentObj.weather_icon = getIntent().getStringExtra("weathericon");

		currentObj.barometric_pressure = getIntent().getStringExtra("barometric_pressure");
		

		currentObj.water_name = getIntent().getStringExtra("water_name");
		currentObj.water_type = getIntent().getStringExtra("water_type");
		
	// The list is filled before the date parse so a bad or null timestamp cannot stop the rows
	// from appearing.
	fillGenralList();
	System.out.println("currentObj.timestamp= " + currentObj.timestamp);
	try {
		// Parsing a null or malformed timestamp throws; the empty catch leaves the Times button
		// with its previous label.
		Date dt = fmt.parse(currentObj.timestamp);
		SimpleDateFormat fmt1 = new SimpleDateFormat("MMM dd yyyy, hh:mm a");
		btnTimes.setText("Times: "+fmt1.format(dt));
	
	} catch (Exception ex) {

	}


	
	}

	

	/**
	 * Overridden with an empty body, so nothing returned from the detail screens changes this
	 * view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	

	
	/**
	 * Returns the run of digits at the start of the trimmed input; for example, " 12.5 lb" gives
	 * "12", text starting with a non-digit gives "", and null gives null.
	 */
	public static String getOnlyNumerics(String str) {

	    if (str != null) {
	        String s=str.trim();
	        StringBuffer strBuff = new StringBuffer();

	        char c;

	        for (int i = 0; i < s.length() ; i++) {

	            c = s.charAt(i);

	            if (Character.isDigit(c)) {

	                strBuff.append(c);
	            }else return strBuff.toString();

	           
	        }

	        return strBuff.toString();
	    } 

	    return null;

	}




	

	
	

	/**
	 * Lists PhotoVO entries in basic_row, showing only each one's filename in the top title.
	 */
	class BasicCellAdapter extends BaseAdapter {

		private final Context context;
		private final List<PhotoVO> ls;

		public BasicCellAdapter(Context context, List<PhotoVO> ls) {
			this.context = context;
			this.ls = ls;
		}

		public int getCount() {
			return ls.size();
		}

		public Object getItem(int position) {
			return ls.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.basic_row, null);
			}

			PhotoVO o = ls.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptitle);
				if (tt != null) {
					tt.setText(o.filename);
				}

			}

			return v;
		}

	}

	

}
