/*
 * Shows one group of catch details as a list of icon-and-value rows, chosen by the integer
 * OPTION_TYPE extra: 5 for times, 6 for water, 7 for weather and 8 for conditions. The launching
 * Intent also serves as the working store. showData builds every row from its extras. Each
 * accepted edit, whether from a dialog in onCreateDialog or a result in onActivityResult, writes
 * the new value back into those same extras and calls showData to rebuild the list. Row taps are
 * wired only when the remote extra is not true, and on the back key onKeyDown joins the group's
 * extras with "<<>>" into the action of a result Intent and finishes.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.R;
import com.dalleren.datahelper.DataHelper;
import com.dalleren.myfishnotes.RSSFeed;

import java.util.ArrayList;
import java.util.List;

public class TimesActivity extends Activity {
	/**
	 * Selects which group of rows to build. It is read from the OPTION_TYPE extra in onCreate and
	 * tested again by showData and onKeyDown. The default 0, or any value outside 5 to 8, matches
	 * no branch, so no rows are set and back returns no result.
	 */
	int OPTION_TYPE = 0;
	/**
	 * Holds the rows of the current screen in display order. showData replaces it with a fresh
	 * list on every call, so the positions in each click switch follow the order in which rows are
	 * added.
	 */
	List<RSSFeed> ls = new ArrayList<RSSFeed>();
	ListView list;
	
	
	/**
	 * Reads the unit setting, sets the layout, takes OPTION_TYPE and loads the water type names
	 * once. It does not fill the list, because onResume always follows onCreate and calls
	 * showData.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// The long stored under "temp" picks the unit suffix that the temperature dialogs append.
		// A value of 0, which is also the default when nothing is stored, gives " F", and any
		// other value gives " C".
		SharedPreferences prefs = getSharedPreferences(
				"temp", MODE_PRIVATE);
		temperature = prefs.getLong(
				"temp", 0);
		
		setContentView(R.layout.fishnotessettings);
		
		
		// The layout must contain a ListView with the platform id android.R.id.list, because
		// showData sets adapters and click listeners on it.
		list = (ListView) findViewById(android.R.id.list);
		OPTION_TYPE = getIntent().getIntExtra("OPTION_TYPE", 0);

		// The helper is opened for this single read and closed at once. water_type_options keeps
		// the returned names for dialog 15 to offer.
		DataHelper helper = new DataHelper(this);
		water_type_options = helper.getWaterTypeList();
		helper.closeDB();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here, and not only in onCreate, re-reads the structure row through DataHelper
		// each time this screen comes back from StructureListActivity, which is started without
		// asking for a result.
		showData();
		
	}
	
	
	/**
	 * Tide labels. Dialog 0 maps a choice at index 0, 1 or 2 to the stored codes "u", "d" or an
	 * empty string.
	 */
	static String[] tide_options = {"Tide Up", "Tide Down", "No Tide"};
	/**
	 * The water type is kept as an index into this array. It is stored as the int extra watertype
	 * and looked up again in showData.
	 */
	static String[] watertype_options = {"Freshwater", "Saltwater", "Brackish"};
	static String[] water_clarity_options = {"Muddy", "Stained/Muddy", "Stained", "Clear", "Very Clear", "Ultra-Clear"};
	static String[] winddir_options = {"North", "North East", "East", "South East", "South", "South West", "West", "North West", "N/A"};
	/**
	 * Weather labels paired by index with weather_icon_options below, and both arrays hold 48
	 * entries. Choosing index 43, "Mist", in dialog 5 therefore also stores "wsymbol_0006_mist" as
	 * the icon name.
	 */
	static String[] weather_options = { "Moderate or heavy snow in area with thunder", "Patchy light snow in area with thunder", "Moderate or heavy rain in area with thunder", "Patchy light rain in area with thunder", "Moderate or heavy showers of ice pellets", "Light showers of ice pellets", "Moderate or heavy snow showers", "Light snow showers", "Moderate or heavy sleet showers", "Light sleet showers", "Torrential rain shower", "Moderate or heavy rain shower", "Light rain shower", "Ice pellets", "Heavy snow", "Patchy heavy snow", "Moderate snow", "Patchy moderate snow", "Light snow", "Patchy light snow", "Moderate or heavy sleet", "Light sleet", "Moderate or Heavy freezing rain", "Light freezing rain", "Heavy rain", "Heavy rain at times", "Moderate rain", "Modearte rain at times", "Light rain", "Patchy light rain", "Heavy freezing drizzle", "Freezing drizzle", "Light drizzle", "Patchy light drizzle", "Freezing fog", "Fog", "Blizzard", "Blowing snow", "Thundery outbreaks in nearby", "Patchy freezing drizzle nearby", "Patchy sleet nearby", "Patchy snow nearby", "Patchy rain nearby", "Mist", "Overcast", "Cloudy", "Partly Cloudy", "Clear/Sunny"};
	static String[] weather_icon_options = { "wsymbol_0012_heavy_snow_showers", "wsymbol_0016_thundery_showers", "wsymbol_0024_thunderstorms", "wsymbol_0016_thundery_showers", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0013_sleet_showers", "wsymbol_0012_heavy_snow_showers", "wsymbol_0011_light_snow_showers", "wsymbol_0013_sleet_showers", "wsymbol_0013_sleet_showers", "wsymbol_0018_cloudy_with_heavy_rain", "wsymbol_0010_heavy_rain_showers", "wsymbol_0009_light_rain_showers", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0020_cloudy_with_heavy_snow", "wsymbol_0012_heavy_snow_showers", "wsymbol_0020_cloudy_with_heavy_snow", "wsymbol_0020_cloudy_with_heavy_snow", "wsymbol_0011_light_snow_showers", "wsymbol_0011_light_snow_showers", "wsymbol_0019_cloudy_with_light_snow", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0018_cloudy_with_heavy_rain", "wsymbol_0010_heavy_rain_showers", "wsymbol_0018_cloudy_with_heavy_rain", "wsymbol_0010_heavy_rain_showers", "wsymbol_0017_cloudy_with_light_rain", "wsymbol_0017_cloudy_with_light_rain", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0017_cloudy_with_light_rain", "wsymbol_0009_light_rain_showers", "wsymbol_0007_fog", "wsymbol_0007_fog", "wsymbol_0020_cloudy_with_heavy_snow", "wsymbol_0019_cloudy_with_light_snow", "wsymbol_0016_thundery_showers", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0021_cloudy_with_sleet", "wsymbol_0013_sleet_showers", "wsymbol_0009_light_rain_showers", "wsymbol_0006_mist", "wsymbol_0004_black_low_cloud", "wsymbol_0003_white_cloud", "wsymbol_0002_sunny_intervals", "wsymbol_0001_sunny" };
	/**
	 * Filled in the static block with "0" to "500", so each index equals its depth value.
	 */
	static String[] waterdepth_options = new String[501];
	/**
	 * Filled with "-30" to "120": index i holds the value i-30, so index 0 is "-30" and index 102
	 * is "72". Dialogs 2, 6, 8 and 9 all offer this same list.
	 */
	static String[] watertemp_options = new String[151];
	/**
	 * Filled with "800" to "1400": index i holds i+800, so "1013" sits at index 213.
	 */
	static String[] barometric_pressure_options = new String[601];
	
	static {
		for (int i=0; i<=500; i++) {
			waterdepth_options[i]=(i+"");
		}
		// Adding 30 moves -30 to slot 0 and 120 to slot 150, the last of the 151 slots.
		for (int i=-30; i<=120; i++) {
			watertemp_options[i+30]=(i+"");
		}
		for (int i=800; i<=1400; i++) {
			barometric_pressure_options[i-800]=(i+"");
		}
	}

	/**
	 * Set in onCreate before any dialog can open, so the suffix chosen in dialogs 2 and 6 follows
	 * the saved preference.
	 */
	long temperature = 0;
	int tide_option;
	/**
	 * Request code for TimestampActivity. onActivityResult tests it after the literal codes 101
	 * and 102, so it must differ from both.
	 */
	int CODE_TIME = 1;
	/**
	 * Builds the rows for the current OPTION_TYPE from the intent extras and installs a new
	 * adapter on the list. Unless the remote extra is true, it also installs the click listener
	 * that opens an editor for each row. It runs on every resume and after every accepted edit, so
	 * an edit shows by rebuilding the whole list rather than updating one row.
	 */
	void showData() {
		ls = new ArrayList<RSSFeed>();
	
		// Times group: five rows whose values are the strings passed in. Only the first row, the
		// catch time, can be edited.
		if (OPTION_TYPE == 5) {
			setTitle("Times");

			RSSFeed objTime = new RSSFeed();
			objTime.setCurrentTitle("Time Caught");
			objTime.setCurrentLink(getIntent().getStringExtra("time"));
			objTime.setDrawable(R.drawable.timecaught);
			ls.add(objTime);
			
			RSSFeed objSunRise = new RSSFeed();
			objSunRise.setCurrentTitle("Sunrise");
			objSunRise.setCurrentLink(getIntent().getStringExtra("sunrise"));
			objSunRise.setDrawable(R.drawable.sunrise);
			ls.add(objSunRise);
			
			RSSFeed objSunSet = new RSSFeed();
			objSunSet.setCurrentTitle("Sunset");
			objSunSet.setCurrentLink(getIntent().getStringExtra("sunset"));
			objSunSet.setDrawable(R.drawable.sunset);
			ls.add(objSunSet);
			
			RSSFeed objMoonRise = new RSSFeed();
			objMoonRise.setCurrentTitle("Moonrise");
			objMoonRise.setCurrentLink(getIntent().getStringExtra("moonrise"));
			objMoonRise.setDrawable(R.drawable.moonrise);
			ls.add(objMoonRise);
			
			RSSFeed objMoonSet = new RSSFeed();
			objMoonSet.setCurrentTitle("Moonset");
			objMoonSet.setCurrentLink(getIntent().getStringExtra("moonset"));
			objMoonSet.setDrawable(R.drawable.moonset);
			ls.add(objMoonSet);
			
			
			
			// A new adapter is made over the new list each time; the old adapter keeps its
			// reference to the previous list.
			list.setAdapter(new ExtendedCellAdapter(this, ls));

			// When remote is true no listener is set, so the rows only display values.
			if (!this.getIntent().getBooleanExtra("remote", false)) {
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Only row 0 reacts; the sunrise, sunset, moonrise and moonset rows have
						// no case.
						switch (position) {
						case 0:
							// Starts TimestampActivity by its action string, passing the current
							// time. Its result comes back through onActivityResult under CODE_TIME
							// and replaces the time extra.
							Intent it = new Intent("com.dalleren.fishview.TimestampActivity");
							it.putExtra("time", getIntent().getStringExtra("time"));
							startActivityForResult(it, CODE_TIME);
							break;
						}
					}
				});
			}
		} else if (OPTION_TYPE == 6) {
			// Water group. Rows are added in the order that the click switch below expects:
			// water_type, water name, tide, water type index, temperature, depth, clarity,
			// structure.
			setTitle("Water");

			RSSFeed objWaterTypes = new RSSFeed();
			objWaterTypes.setCurrentTitle("Water Type");
			objWaterTypes.setCurrentLink(getIntent().getStringExtra("water_type"));
			objWaterTypes.setDrawable(R.drawable.waterclarity);
			ls.add(objWaterTypes);
			
			RSSFeed objWaterName = new RSSFeed();
			objWaterName.setCurrentTitle("Water Name");
			objWaterName.setCurrentLink(getIntent().getStringExtra("water_name"));
			objWaterName.setDrawable(R.drawable.waterstructure);
			ls.add(objWaterName);
			
			RSSFeed objTide = new RSSFeed();
			objTide.setCurrentTitle("Tide");
			// The row text comes from tide_level, while its icon comes from the separate tide code
			// handled below.
			objTide.setCurrentLink(getIntent().getStringExtra("tide_level"));
			System.out.println("tide "+getIntent().getStringExtra("tide"));
			// Tide codes are compared after trimming and ignoring case. "u" gives the up icon and
			// "d" the down icon. Anything else gives the no-tide icon, including null and the
			// empty string that "No Tide" stores.
			if (getIntent().getStringExtra("tide")!=null) {
				if (getIntent().getStringExtra("tide").trim().equalsIgnoreCase("u")) {
					objTide.setDrawable(R.drawable.tide_up);
				} else if (getIntent().getStringExtra("tide").trim().equalsIgnoreCase("d")) {
					objTide.setDrawable(R.drawable.tide_down);
				} else {
					objTide.setDrawable(R.drawable.no_tide);
				}
			} else {
				objTide.setDrawable(R.drawable.no_tide);
			}
			ls.add(objTide);
			
			
			RSSFeed objWaterType = new RSSFeed();
			objWaterType.setCurrentTitle("Water Type");
			// The int extra is an index, so 0 (also the default) shows "Freshwater", 1 shows
			// "Saltwater" and 2 shows "Brackish".
			objWaterType.setCurrentLink(watertype_options[getIntent().getIntExtra("watertype", 0)]);
			objWaterType.setDrawable(R.drawable.watertype);
			ls.add(objWaterType);
			
			RSSFeed objWaterTemp = new RSSFeed();
			objWaterTemp.setCurrentTitle("Water Temp.");
			objWaterTemp.setCurrentLink(getIntent().getStringExtra("watertemp"));
			objWaterTemp.setDrawable(R.drawable.watertemp);
			ls.add(objWaterTemp);
			
			RSSFeed objWaterDepth = new RSSFeed();
			objWaterDepth.setCurrentTitle("Water Depth");
			objWaterDepth.setCurrentLink(getIntent().getStringExtra("waterdepth"));
			objWaterDepth.setDrawable(R.drawable.waterdepth);
			ls.add(objWaterDepth);
			
			RSSFeed objWaterClairty = new RSSFeed();
			objWaterClairty.setCurrentTitle("Water Clarity");
			objWaterClairty.setCurrentLink(getIntent().getStringExtra("waterclarity"));
			objWaterClairty.setDrawable(R.drawable.waterclarity);
			ls.add(objWaterClairty);
			

			// The structure text is read by catch id with 1 as the kind. This is the same number
			// passed as TYPE when row 7 opens StructureListActivity.
			DataHelper helper = new DataHelper(this);
			String str_structures = helper.getFishRecordFirstStruture(getIntent().getIntExtra("CATCH_ID", 0), 1);
			helper.closeDB();
			
			RSSFeed objWaterStructure = new RSSFeed();
			objWaterStructure.setCurrentTitle("Water Structure");
			objWaterStructure.setCurrentLink(str_structures);
			objWaterStructure.setDrawable(R.drawable.waterstructure);
			ls.add(objWaterStructure);
			
			list.setAdapter(new ExtendedCellAdapter(this, ls));

			if (!this.getIntent().getBooleanExtra("remote", false)) {
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Cleared on every tap because showDialog reuses a dialog already built
						// for the same id. On later openings onCreateDialog, and the reset inside
						// it, do not run again.
						tide_option = -1;
						// Maps row position to dialog id: 0 opens 15, 1 opens 14, 2 opens 0, 3 to
						// 6 open 1 to 4, and 7 opens the structure list. Moving a row in the list
						// above needs the same change here.
						switch (position) {
							case 0:
								showDialog(15);
								break;
							case 1:
								showDialog(14);
								break;
							case 2:
								showDialog(0);
								break;
							case 3:
								showDialog(1);
								break;
							case 4:
								showDialog(2);
								break;
							case 5:
								showDialog(3);
								break;
							case 6:
								showDialog(4);
								break;
							case 7:
								// Started without a result. The structure row still updates
								// afterwards because onResume calls showData, which queries it
								// again.
								Intent it = new Intent("com.dalleren.fishview.StructureListActivity");
								it.putExtra("CATCH_ID", getIntent().getIntExtra("CATCH_ID", 0));
								it.putExtra("TYPE", 1);
								startActivity(it);
								break;
						}
					}
				});
			}
		} else if (OPTION_TYPE == 7) {
			setTitle("Weather");

			// Weather group. The condition text is the row value, and the weather_icon name goes
			// into the summary field.
			RSSFeed objWeather = new RSSFeed();
			objWeather.setCurrentTitle("Weather");
			objWeather.setCurrentLink(getIntent().getStringExtra("wethercondition"));
			objWeather.setCurrentSummary(getIntent().getStringExtra("weather_icon"));
			objWeather.setDrawable(R.drawable.weather);
			// findWeatherIcon receives the row with the icon name in its summary, the resources
			// and the package name. Its return value replaces objWeather both in the list and in
			// the click handler.
			objWeather = RSSFeed.findWeatherIcon(objWeather, getResources(),
					getPackageName());
			ls.add(objWeather);

			RSSFeed objAirTemp = new RSSFeed();
			objAirTemp.setCurrentTitle("Air Temp.");
			objAirTemp.setCurrentLink(getIntent().getStringExtra("temperature"));
			objAirTemp.setDrawable(R.drawable.airtemp);
			ls.add(objAirTemp);
			
			RSSFeed objWindDir = new RSSFeed();
			objWindDir.setCurrentTitle("Wind Dir.");
			objWindDir.setCurrentLink(getIntent().getStringExtra("winddirection"));
			// Starts with the na icon. Only the eight exact, case-sensitive compass names from
			// winddir_options change it, so "N/A", null or any other text keeps na.
			objWindDir.setDrawable(R.drawable.na);
			if (getIntent().getStringExtra("winddirection") != null) {
				String str_dir = getIntent().getStringExtra("winddirection");
				if (str_dir.equals("North"))
					objWindDir.setDrawable(R.drawable.n);
				else if (str_dir.equals("North East")) 
					objWindDir.setDrawable(R.drawable.ne);
				else if (str_dir.equals("East")) 
					objWindDir.setDrawable(R.drawable.e);
				else if (str_dir.equals("South East")) 
					objWindDir.setDrawable(R.drawable.se);
				else if (str_dir.equals("South")) 
					objWindDir.setDrawable(R.drawable.s);
				else if (str_dir.equals("South West")) 
					objWindDir.setDrawable(R.drawable.sw);
				else if (str_dir.equals("West")) 
					objWindDir.setDrawable(R.drawable.w);
				else if (str_dir.equals("North West")) 
					objWindDir.setDrawable(R.drawable.nw);
			}
			ls.add(objWindDir);
			
			RSSFeed objWindSpeed = new RSSFeed();
			objWindSpeed.setCurrentTitle("Wind Speed.");
			objWindSpeed.setCurrentLink(getIntent().getStringExtra("windspeed"));
			objWindSpeed.setDrawable(R.drawable.windspeed);
			ls.add(objWindSpeed);
			
			RSSFeed objHumidity = new RSSFeed();
			objHumidity.setCurrentTitle("Humidity");
			objHumidity.setCurrentLink(getIntent().getStringExtra("humidity"));
			objHumidity.setDrawable(R.drawable.humidity);
			ls.add(objHumidity);
			
			RSSFeed objBarometric = new RSSFeed();
			objBarometric.setCurrentTitle("Barometric Pre.");
			objBarometric.setCurrentLink(getIntent().getStringExtra("barometric_pressure"));
			objBarometric.setDrawable(R.drawable.barometricpre);
			ls.add(objBarometric);


			list.setAdapter(new ExtendedCellAdapter(this, ls));

			// A final copy is needed because objWeather is reassigned above, and the anonymous
			// listener can only capture a final local.
			final RSSFeed objWeather1 = objWeather;
			
			if (!this.getIntent().getBooleanExtra("remote", false)) {
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						tide_option = -1;
						// Maps row position to action: 0 opens the weather picker, 1 the air
						// temperature dialog 6, 2 the wind direction picker, 3 wind speed dialog
						// 8, 4 humidity dialog 9 and 5 barometric pressure dialog 10.
						switch (position) {
							case 0:
								// Opens ImageListActivity for a weather choice, passing the
								// current condition and icon name. Request 101 makes
								// onActivityResult store the first two "<<>>" fields back as
								// condition and icon.
								Intent it = new Intent("com.dalleren.fishview.ImageListActivity");
								it.putExtra("OPTION_TYPE", 101);
								it.putExtra("VALUE", objWeather1.getCurrentLink());
								it.putExtra("VALUE_1", objWeather1.getCurrentSummary());
								startActivityForResult(it,101);
								break;
							case 1:
								showDialog(6);
								break;
							case 2:
								// Wind direction is also picked in ImageListActivity. Under
								// request 102 only the first returned field is stored, as
								// winddirection.
								it = new Intent("com.dalleren.fishview.ImageListActivity");
								it.putExtra("OPTION_TYPE", 102);
								it.putExtra("VALUE", objWeather1.getCurrentTitle());
								it.putExtra("VALUE_1", "");
								startActivityForResult(it,102);
								break;
							case 3:
								showDialog(8);
								break;
							case 4:
								showDialog(9);
								break;
							case 5:
								showDialog(10);
								break;
						}
					}
				});
			}
			
		} else if (OPTION_TYPE == 8) {
			
			// bottomtype_options is loaded only here, and dialog 12 reads it; that dialog is
			// opened only from this branch's list. Structure kind 0 matches the TYPE 0 passed for
			// row 2.
			DataHelper helper = new DataHelper(this);
			bottomtype_options = helper.getBottomTypeList();
			String str_structures = helper.getFishRecordFirstStruture(getIntent().getIntExtra("CATCH_ID", 0), 0);
			helper.closeDB();
			setTitle("Conditions");
			
			
			RSSFeed objNotes = new RSSFeed();
			objNotes.setCurrentTitle("Notes");
			objNotes.setCurrentLink(getIntent().getStringExtra("notes"));
			objNotes.setDrawable(R.drawable.notes);
			ls.add(objNotes);
			
			RSSFeed objBottomtype = new RSSFeed();
			objBottomtype.setCurrentTitle("Bottom Type");
			objBottomtype.setCurrentLink(getIntent().getStringExtra("bottomtype"));
			objBottomtype.setDrawable(R.drawable.bottomtype);
			ls.add(objBottomtype);
			
			
			
			
			RSSFeed objStructure = new RSSFeed();
			objStructure.setCurrentTitle("Structure");
			objStructure.setCurrentLink(str_structures);
			objStructure.setDrawable(R.drawable.structure);
			ls.add(objStructure);
			
			
			
			list.setAdapter(new ExtendedCellAdapter(this, ls));

			if (!this.getIntent().getBooleanExtra("remote", false)) {
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						tide_option = -1;
						// Row 0 opens notes dialog 11, row 1 the bottom type picker 12, and row 2
						// the structure list for kind 0.
						switch (position) {
							case 0:
								showDialog(11);
								break;
							case 1:
								showDialog(12);
								break;
							case 2:
								Intent it = new Intent("com.dalleren.fishview.StructureListActivity");
								it.putExtra("CATCH_ID", getIntent().getIntExtra("CATCH_ID", 0));
								it.putExtra("TYPE", 0);
								startActivity(it);
								break;
						}
					}
				});
			}
		}
	}


	/**
	 * Bottom type names read through DataHelper. showData fills this for OPTION_TYPE 8, and it is
	 * null until then.
	 */
	String[] bottomtype_options;
	/**
	 * Builds a dialog for each id passed to showDialog. The platform calls this the first time an
	 * id is shown and keeps the dialog for later calls. So the preselected item and prefilled text
	 * come from the extras only when the dialog is built, and later openings show whatever state
	 * the dialog was left in. Single-choice dialogs record clicks in tide_option and apply them on
	 * OK, text dialogs read their EditText on OK, and every OK handler ends by calling showData.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {		
		// tide_option is shared by every single-choice dialog. It holds the last radio button
		// clicked, and -1 means none was clicked since this reset or since the row click that
		// showed a kept dialog again. The OK handlers store a value only when it is 0 or more.
		tide_option = -1;

		final EditText txtNotes;
		final LayoutInflater factory;
		final View textEntryView;
		switch (id) {
			case 0:
				// Defaults to index 2, "No Tide", unless the tide code is "u" or "d" in either
				// case; the icon follows the same choice.
				int selindex = 2;
				int icon = R.drawable.no_tide;
				if (getIntent().getStringExtra("tide")!=null) {
					if (getIntent().getStringExtra("tide").equalsIgnoreCase("u")) {
						selindex=0;
						icon = R.drawable.tide_up;
					} else if (getIntent().getStringExtra("tide").equalsIgnoreCase("d")) {
						selindex=1;
						icon = R.drawable.tide_down;
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Tide")
			            .setSingleChoiceItems(tide_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                		tide_option = whichButton;
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    // Maps the clicked index back to the stored code. A value of -1,
			                    // meaning no click since opening, matches no case and leaves the
			                    // tide extra unchanged.
			                    switch (tide_option) {
	                    			case 0:
	                    				getIntent().putExtra("tide", "u");
	                    				break;
	                    			case 1:
		                    			getIntent().putExtra("tide", "d");
		                    			break;
	                    			case 2:
			                    		getIntent().putExtra("tide", "");
			                    		break;
			                    }
			                    showData();
			                    
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();
			case 1:
				icon = R.drawable.watertype;
				
				// The stored int is used directly as the checked index.
				selindex = getIntent().getIntExtra("watertype", 0);
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Water Type")
			            .setSingleChoiceItems(watertype_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("watertype", tide_option);
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();
			case 2:
				selindex = -1;
				icon = R.drawable.watertemp;
				
				// getOnlyNumerics keeps only the leading digits and minus signs, so a stored "72
				// F" becomes "72" and matches slot 102. A missing extra yields null, which no
				// option equals, so nothing is preselected.
				String current_temp = "0";
				try {
					System.out.println(getIntent().getStringExtra("watertemp"));
					current_temp = getOnlyNumerics(getIntent().getStringExtra("watertemp"));
					System.out.println(current_temp);
				} catch (Exception ex) {
					
				}
				
				// There is no break, so the last equal entry wins, though the entries here are
				// distinct. With no match selindex stays -1, which leaves every radio button
				// unchecked.
				for (int i=0; i<watertemp_options.length; i++) {
					if (watertemp_options[i].equals(current_temp)) {
						selindex = i;						
					}
				}
				
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Water Temp.")
			            .setSingleChoiceItems(watertemp_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	// Stores the picked value with the unit suffix: slot 102 with
			                    	// temperature 0 becomes "72 F". That string later parses back
			                    	// to "72" for preselection.
			                    	getIntent().putExtra("watertemp", watertemp_options[tide_option]+(temperature==0?" F":" C"));
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();
			
			case 3:
				selindex = -1;
				icon = R.drawable.waterdepth;
				
				for (int i=0; i<waterdepth_options.length; i++) {
					// Compared with the whole extra, which this dialog stores without a suffix,
					// for example "12".
					if (waterdepth_options[i].equals(getIntent().getStringExtra("waterdepth"))) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Water Depth")
			            .setSingleChoiceItems(waterdepth_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("waterdepth", waterdepth_options[tide_option]);
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();
			
			case 4:
				selindex = -1;
				icon = R.drawable.waterclarity;
				
				for (int i=0; i<water_clarity_options.length; i++) {
					if (water_clarity_options[i].equals(getIntent().getStringExtra("waterclarity"))) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Water Clarity")
			            .setSingleChoiceItems(water_clarity_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("waterclarity", water_clarity_options[tide_option]);
			                    }
			                    showData();
                
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();

			// Single choice over the 48 weather labels. OK stores the label together with the icon
			// name at the same index.
			case 5:
				selindex = -1;
				icon = R.drawable.weather;
				
				for (int i=0; i<weather_options.length; i++) {
					if (weather_options[i].equals(getIntent().getStringExtra("wethercondition"))) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Weather Conditions")
			            .setSingleChoiceItems(weather_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("wethercondition", weather_options[tide_option]);
			                    	getIntent().putExtra("weather_icon", weather_icon_options[tide_option]);
			                    	
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();
			
			case 6:
				selindex = -1;
				icon = R.drawable.airtemp;
				
				// Uses the same parse as dialog 2, applied to the temperature extra, and the same
				// -30 to 120 list.
				current_temp = "0";
				try {
					current_temp = getOnlyNumerics(getIntent().getStringExtra("temperature"));
				} catch (Exception ex) {
					
				}
				
				for (int i=0; i<watertemp_options.length; i++) {
					if (watertemp_options[i].equals(current_temp)) {
						selindex = i;						
					}
				}
				
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Air Temp.")
			            .setSingleChoiceItems(watertemp_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("temperature", watertemp_options[tide_option]+(temperature==0?" F":" C"));
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();
			

			case 7:
				selindex = -1;
				icon = R.drawable.winddir;
				
				// Wind direction is matched by exact name; "N/A" is the last of the nine choices.
				for (int i=0; i<winddir_options.length; i++) {
					if (winddir_options[i].equals(getIntent().getStringExtra("winddirection"))) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Wind Direction")
			            .setSingleChoiceItems(winddir_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	
			                    	getIntent().putExtra("winddirection", winddir_options[tide_option]);
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();			
			case 8:
				selindex = -1;
				icon = R.drawable.windspeed;
				
				// Wind speed uses the -30 to 120 list and is compared and stored without any
				// suffix, so "15" sits at slot 45.
				for (int i=0; i<watertemp_options.length; i++) {
					if (watertemp_options[i].equals(getIntent().getStringExtra("windspeed"))) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Wind Speed")
			            .setSingleChoiceItems(watertemp_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("windspeed", watertemp_options[tide_option]);
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();			
			case 9:
				selindex = -1;
				icon = R.drawable.humidity;
				
				// Humidity is parsed like temperature and offered from the same list. OK appends "
				// %", so slot 95 is stored as "65 %".
				current_temp = "0";
				try {
					current_temp = getOnlyNumerics(getIntent().getStringExtra("humidity"));
				} catch (Exception ex) {
					
				}
				
				for (int i=0; i<watertemp_options.length; i++) {
					if (watertemp_options[i].equals(current_temp)) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Humidity")
			            .setSingleChoiceItems(watertemp_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("humidity", watertemp_options[tide_option]+" %");
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();			
			case 10:
				
				// Text dialog. The inflated view is kept in the final local textEntryView so that
				// the OK handler can read the EditText later.
				factory = LayoutInflater.from(this);
				textEntryView = factory.inflate(R.layout.alert_barpre, null);
				txtNotes = (EditText) textEntryView
						.findViewById(R.id.txtNotes);
				
				if (getIntent().getStringExtra("barometric_pressure")!=null) {
					txtNotes.setText(getIntent().getStringExtra("barometric_pressure"));
				}
				
				return new AlertDialog.Builder(TimesActivity.this)
						.setTitle("Barometric Pressure")
						
						.setView(textEntryView)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Looks the field up again in the kept view; it is the
										// same EditText that was prefilled above.
										final EditText txtNotes = (EditText) textEntryView
												.findViewById(R.id.txtNotes);
										System.out.println("NOTES "
												+ txtNotes.getText().toString());

										
										// No parsing or range check is done: any text, including
										// an empty string, becomes the extra.
										getIntent().putExtra("barometric_pressure", txtNotes.getText().toString());
										showData();
										
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								}).create();			

			case 11:
				factory = LayoutInflater.from(this);
				textEntryView = factory.inflate(R.layout.alert_notes, null);
				txtNotes = (EditText) textEntryView
						.findViewById(R.id.txtNotes);
				
				// Prefilled only when this dialog is first built; later openings keep whatever the
				// field last held. The same applies to dialogs 10 and 14.
				if (getIntent().getStringExtra("notes")!=null) {
					txtNotes.setText(getIntent().getStringExtra("notes"));
				}
				return new AlertDialog.Builder(TimesActivity.this)
						.setTitle("Notes")
						
						.setView(textEntryView)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										final EditText txtNotes = (EditText) textEntryView
												.findViewById(R.id.txtNotes);
										System.out.println("NOTES "
												+ txtNotes.getText().toString());

										
										getIntent().putExtra("notes", txtNotes.getText().toString());
										showData();
										
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								}).create();
			case 12:
				selindex = -1;
				icon = R.drawable.bottomtype;
				
				// Matches the stored bottom type by exact name. A name typed in dialog 13 that is
				// not in this list leaves nothing checked.
				for (int i=0; i<bottomtype_options.length; i++) {
					if (bottomtype_options[i].equals(getIntent().getStringExtra("bottomtype"))) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Bottom Type")
			            .setSingleChoiceItems(bottomtype_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("bottomtype", bottomtype_options[tide_option]);
			                    }
			                    showData();
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .setNeutralButton("Add New", new DialogInterface.OnClickListener() {
	
			                // Opens the free-text dialog 13 for entering a bottom type.
			                public void onClick(DialogInterface dialog, int whichButton) {
			                	showDialog(13);
	
			                }
			            })
			            .create();			
			
			case 13:
				factory = LayoutInflater.from(this);
				textEntryView = factory.inflate(R.layout.alert_notes, null);
				
				return new AlertDialog.Builder(TimesActivity.this)
						.setTitle("New Bottom Type")
						
						.setView(textEntryView)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										final EditText txtNotes = (EditText) textEntryView
												.findViewById(R.id.txtNotes);
										System.out.println("Bottom type "
												+ txtNotes.getText().toString());

										
										// The typed text becomes the bottomtype extra directly;
										// the names offered by dialog 12 are not changed here.
										getIntent().putExtra("bottomtype", txtNotes.getText().toString());
										showData();
										
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								}).create();
			
			
			case 14:
				
				factory = LayoutInflater.from(this);
				textEntryView = factory.inflate(R.layout.inputfield, null);
				txtNotes = (EditText) textEntryView
						.findViewById(R.id.txtNotes);
				
				if (getIntent().getStringExtra("water_name") != null) {
					txtNotes.setText(getIntent().getStringExtra("water_name"));
				}
				return new AlertDialog.Builder(TimesActivity.this)
						
						.setTitle("Water Name")
						
						.setView(textEntryView)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										final EditText txtNotes = (EditText) textEntryView
												.findViewById(R.id.txtNotes);
										
										
										// Converts the text to proper case and writes it back into
										// the field, so a later opening of this kept dialog shows
										// the converted text.
										txtNotes.setText(toProperCase(txtNotes.getText().toString()));
										
										getIntent().putExtra("water_name", txtNotes.getText().toString());
										showData();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								}).create();
			case 15:
				selindex = -1;
				icon = R.drawable.waterclarity;
				
				for (int i=0; i<water_type_options.length; i++) {
					// Matches against the names loaded through DataHelper in onCreate.
					if (water_type_options[i].equals(getIntent().getStringExtra("water_type"))) {
						selindex = i;						
					}
				}
			    return new AlertDialog.Builder(TimesActivity.this)
			            .setIcon(icon)
			            .setTitle("Select Water Type")
			            .setSingleChoiceItems(water_type_options, selindex, 
			                    new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked on a radio button */
			                	
			                		tide_option = whichButton;
			                	
			                }
			            })
			            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    if (tide_option>=0) {
			                    	getIntent().putExtra("water_type", water_type_options[tide_option]);
			                    }
			                    showData();
                
			                }
			            })
			            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			                public void onClick(DialogInterface dialog, int whichButton) {
			                    /* User clicked Cancel */
	
			                }
			            })
			            .create();
		}
		return null;
	}
	/**
	 * Water type names read once in onCreate and offered by dialog 15.
	 */
	String[] water_type_options = null;
	/**
	 * Splits on single spaces, upper-cases the first character of each piece and lower-cases the
	 * rest, then rejoins with one space and trims. "lake ERIE" gives "Lake Erie". Runs of spaces
	 * survive, because split yields empty pieces that still receive a separator, and an empty
	 * input returns an empty string.
	 */
	public String toProperCase(String str) {
		String str_prop = "";
		String[] string = str.split(" ");
		for (int z = 0; z < string.length; z++) {
			for (int i = 0; i < string[z].length(); i++) {
				String c = string[z].substring(i, i + 1);
				if (i == 0) {
					str_prop = str_prop + c.toUpperCase();
				} else {
					str_prop = str_prop + c.toLowerCase();
				}
			}
			str_prop=str_prop+" ";
		}
		return str_prop.trim();
	}
	/**
	 * After trimming, returns the leading run of digits and minus signs and stops at the first
	 * other character. " -5 C" gives "-5", "72 F" gives "72", "F 72" gives an empty string and
	 * null gives null. Minus signs are kept anywhere in the run, so "1-2" stays "1-2".
	 */
	public static String getOnlyNumerics(String str) {

		if (str == null) {
			return null;
		}

		str = str.trim();
		StringBuffer strBuff = new StringBuffer();

		char c;

		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);

			//If the char is a digit or '-' add it to StringBuffer
			//else break out and return.
			if (Character.isDigit(c) || c == '-') {
				strBuff.append(c);
			} else {
				return strBuff.toString();
			}
		}
		return strBuff.toString();
	}
	

	// On back, return the edited values to the caller joined by "<<>>"
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each group joins its own extras in a fixed order, and the caller must split them in the
		// same order. A null extra appears as the text "null" through string concatenation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (OPTION_TYPE == 6) {
				// Field order: tide code, tide_level, the watertype index as a number, water temp,
				// depth, clarity, water name, water_type.
				String str = getIntent().getStringExtra("tide") + "<<>>" + getIntent().getStringExtra("tide_level") +"<<>>" +getIntent().getIntExtra("watertype", 0) + "<<>>"
						+ getIntent().getStringExtra("watertemp") + "<<>>"
						+ getIntent().getStringExtra("waterdepth") + "<<>>"
						+ getIntent().getStringExtra("waterclarity") + "<<>>"
						+ getIntent().getStringExtra("water_name") + "<<>>"
						+ getIntent().getStringExtra("water_type");
				
				System.out.println("str"+str);
				// The joined string travels as the result Intent's action, not as an extra.
				setResult(RESULT_OK, new Intent().setAction(str));
				finish();
			} else if (OPTION_TYPE == 7) {
				// Field order: condition, icon name, air temp, wind direction, wind speed,
				// humidity, barometric pressure. The icon name may come from dialog 5 or from a
				// 101 result.
				String str = getIntent().getStringExtra("wethercondition")
						+ "<<>>" + getIntent().getStringExtra("weather_icon")
						+ "<<>>" + getIntent().getStringExtra("temperature")
						+ "<<>>" + getIntent().getStringExtra("winddirection")
						+ "<<>>" + getIntent().getStringExtra("windspeed")
						+ "<<>>" + getIntent().getStringExtra("humidity")
						+ "<<>>" + getIntent().getStringExtra("barometric_pressure");
				System.out.println("str"+str);
				setResult(RESULT_OK, new Intent().setAction(str));
				finish();
			} else if (OPTION_TYPE == 8) {
				// Only notes and bottom type are returned. The structure shown in this group is
				// read through DataHelper and is not part of the result.
				String str = getIntent().getStringExtra("notes")
						+ "<<>>" + getIntent().getStringExtra("bottomtype");

				System.out.println("str"+str);
				setResult(RESULT_OK, new Intent().setAction(str));
				finish();
			} else if (OPTION_TYPE == 5) {
				// Returns the time extra alone, which a CODE_TIME result may have replaced.
				String str = getIntent().getStringExtra("time");
				System.out.println("str"+str);
				setResult(RESULT_OK, new Intent().setAction(str));
				finish();
			}
		}
		// For back with an OPTION_TYPE outside 5 to 8, no result is set before the default key
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Applies results from ImageListActivity (101 and 102) and from TimestampActivity (CODE_TIME).
	 * A cancelled result changes nothing; any other result updates extras and rebuilds the list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (resultCode == RESULT_CANCELED) {

			} else {
				System.out.println("data" + data);
				// For example, "Mist<<>>wsymbol_0006_mist" splits into the condition and the icon
				// name.
				String[] Data = data.getAction().split("<<>>");
				System.out.println("Data.length " + Data.length);
				// With only one field, Data[1] throws after Data[0] has been stored. The catch
				// keeps that partial update, and the list is still rebuilt.
				try {
					getIntent().putExtra("wethercondition", Data[0]);
					getIntent().putExtra("weather_icon", Data[1]);
				} catch (Exception ex) {

				}

				showData();
			}
		} else if (requestCode == 102) {
			if (resultCode == RESULT_CANCELED) {

			} else {
				System.out.println("data" + data);
				String[] Data = data.getAction().split("<<>>");
				System.out.println("Data.length " + Data.length);
				try {
					getIntent().putExtra("winddirection", Data[0]);
				} catch (Exception ex) {

				}

				showData();
			}
		} else if (requestCode == CODE_TIME) {
			if (resultCode == RESULT_CANCELED) {

			} else {
				System.out.println("data" + data);
				// The returned action string is stored as the new time without change.
				getIntent().putExtra("time", data.getAction());
				showData();
			}
		}
	}
	
	
	
	/**
	 * Row adapter. Each row shows the RSSFeed's drawable, its link as the value in toptext and its
	 * title as the label in bottomtext.
	 */
	private class ExtendedCellAdapter extends BaseAdapter {

		private final Context context;
		/**
		 * The list given at construction. showData makes a new adapter for each new list.
		 */
		private final List<RSSFeed> ls;

		public ExtendedCellAdapter(final Context context,
				final List<RSSFeed> ls) {
			this.context = context;
			this.ls = ls;
		}

		public int getCount() {
			return ls.size();
		}

		public Object getItem(final int position) {
			return ls.get(position);
		}

		public long getItemId(final int position) {
			return position;
		}

		public View getView(final int position, View view,
				final ViewGroup parent) {
			// Reuses a recycled row view when the list offers one; otherwise it inflates
			// fishrecord_row.
			final View v = (view == null) ? ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.fishrecord_row, null)
					: view;

			final RSSFeed o = ls.get(position);
			if (o != null) {

				ImageView img = (ImageView) v.findViewById(R.id.icon);
				// getDrawable needs a valid resource id, so every row needs one set. showData
				// calls setDrawable on each row before adding it.
				img.setImageDrawable(getResources().getDrawable(
						o.getDrawable()));
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);

				if (tt != null) {
					tt.setText(o.getCurrentLink());
				}
				if (bt != null) {
					bt.setText(o.getCurrentTitle());
				}

			}
			return v;
		}

	}
	
	
}
