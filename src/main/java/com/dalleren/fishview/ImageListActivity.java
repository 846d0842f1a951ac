/*
 * Shows a picker of either weather conditions (OPTION_TYPE 101) or wind directions (102), each row
 * an icon and a label. The result goes back to the caller as "title<<>>summary" in the result
 * intent's action. Each static label array is parallel to an icon-name array; every index pair is
 * wrapped in an RSSFeed, and an RSSFeed helper sets the drawable to show. Tapping a row returns
 * that row. In weather mode Back returns the VALUE and VALUE_1 extras the screen was opened with.
 * Any other OPTION_TYPE leaves the list empty.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.R;
import com.dalleren.myfishnotes.RSSFeed;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends Activity {

	/**
	 * Labels for wind mode; index i pairs with winddir_icons_options[i], and both arrays hold 9
	 * entries.
	 */
	final static String[] winddir_options = { "North", "North East", "East",
		"South East", "South", "South West", "West", "North West","N/A"};

	/**
	 * Becomes the summary of the row at the same index in winddir_options, and so the second half
	 * of the returned string.
	 */
	final static String[] winddir_icons_options = { "N", "NE", "E",
		"SE", "S", "SW", "W", "NWt","NA"};
	
	/**
	 * The build loop runs over this array's length and indexes weather_icon_options with it, so
	 * both arrays must stay the same length (48 each) and in matching order.
	 */
	final static String[] weather_options = {
		"Moderate or heavy snow in area with thunder",
		"Patchy light snow in area with thunder",
		"Moderate or heavy rain in area with thunder",
		"Patchy light rain in area with thunder",
		"Moderate or heavy showers of ice pellets",
		"Light showers of ice pellets",
		"Moderate or heavy snow showers", "Light snow showers",
		"Moderate or heavy sleet showers",
		"Light sleet showers", "Torrential rain shower",
		"Moderate or heavy rain shower", "Light rain shower", "Ice pellets",
		"Heavy snow", "Patchy heavy snow", "Moderate snow",
		"Patchy moderate snow", "Light snow", "Patchy light snow",
		"Moderate or heavy sleet",
		"Light sleet", "Moderate or Heavy freezing rain",
		"Light freezing rain", "Heavy rain", "Heavy rain at times",
		"Moderate rain", "Modearte rain at times", "Light rain",
		"Patchy light rain", "Heavy freezing drizzle", "Freezing drizzle",
		"Light drizzle", "Patchy light drizzle", "Freezing fog",
		"Fog", "Blizzard", "Blowing snow",
		"Thundery outbreaks in nearby",
		"Patchy freezing drizzle nearby",
		"Patchy sleet nearby", "Patchy snow nearby",
		"Patchy rain nearby", "Mist", "Overcast",
		"Cloudy", "Partly Cloudy", "Clear/Sunny" };
	
	/**
	 * Icon names matched to weather_options by index. Several conditions share one icon, so the
	 * name alone does not identify a condition.
	 */
	final static String[] weather_icon_options = {
		"wsymbol_0012_heavy_snow_showers",
		"wsymbol_0016_thundery_showers", "wsymbol_0024_thunderstorms",
		"wsymbol_0016_thundery_showers",
		"wsymbol_0021_cloudy_with_sleet", "wsymbol_0013_sleet_showers",
		"wsymbol_0012_heavy_snow_showers",
		"wsymbol_0011_light_snow_showers",
		"wsymbol_0013_sleet_showers", "wsymbol_0013_sleet_showers",
		"wsymbol_0018_cloudy_with_heavy_rain",
		"wsymbol_0010_heavy_rain_showers",
		"wsymbol_0009_light_rain_showers",
		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0020_cloudy_with_heavy_snow",
		"wsymbol_0012_heavy_snow_showers",
		"wsymbol_0020_cloudy_with_heavy_snow",
		"wsymbol_0020_cloudy_with_heavy_snow",
		"wsymbol_0011_light_snow_showers",
		"wsymbol_0011_light_snow_showers",
		"wsymbol_0019_cloudy_with_light_snow",
		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0018_cloudy_with_heavy_rain",
		"wsymbol_0010_heavy_rain_showers",
		"wsymbol_0018_cloudy_with_heavy_rain",
		"wsymbol_0010_heavy_rain_showers",
		"wsymbol_0017_cloudy_with_light_rain",
		"wsymbol_0017_cloudy_with_light_rain",
		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0017_cloudy_with_light_rain",
		"wsymbol_0009_light_rain_showers",
		"wsymbol_0007_fog",
		"wsymbol_0007_fog",
		"wsymbol_0020_cloudy_with_heavy_snow",
		"wsymbol_0019_cloudy_with_light_snow",
		"wsymbol_0016_thundery_showers",

		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0021_cloudy_with_sleet",
		"wsymbol_0013_sleet_showers",
		"wsymbol_0009_light_rain_showers",
		"wsymbol_0006_mist",
		"wsymbol_0004_black_low_cloud",
		"wsymbol_0003_white_cloud",
		"wsymbol_0002_sunny_intervals",
		"wsymbol_0001_sunny" };
	
	/**
	 * VALUE and VALUE_1 mirror the launch extras; the returned string is read from the intent
	 * extras rather than from these fields.
	 */
	String VALUE, VALUE_1;
	int OPTION_TYPE;
	List<RSSFeed> listopt;
	private ListView lsOpt;
	private Button btnBack;
	private Button btnSubmit;
	private ProgressDialog progressView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishview_imagelist);
		OPTION_TYPE = getIntent().getIntExtra("OPTION_TYPE", 0);
		VALUE = getIntent().getStringExtra("VALUE");
		// Shown and dismissed inside the same onCreate, because the list is built synchronously.
		progressView = ProgressDialog.show(ImageListActivity.this,
				"DalleRen", "Please wait...", true, false);
		lsOpt = (ListView) findViewById(R.id.lsOpt1);
		// A transparent cache colour hint keeps the list background from being painted over with
		// a solid colour while scrolling.
		lsOpt.setCacheColorHint(Color.TRANSPARENT);
		lsOpt.setItemsCanFocus(false);
		// Starts empty so an unrecognised OPTION_TYPE gives an empty list rather than a null
		// adapter source.
		listopt = new ArrayList<RSSFeed>();
		
		if (OPTION_TYPE == 101) {
			setTitle("Select Weather");
			VALUE_1 = getIntent().getStringExtra("VALUE_1");
			listopt = new ArrayList<RSSFeed>();
			for (int i = 0; i < weather_options.length; i++) {
				RSSFeed obj = new RSSFeed();
				obj.setCurrentTitle(weather_options[i]);
				obj.setCurrentSummary(weather_icon_options[i]);
				
				// Reassigned because the helper returns the RSSFeed to keep, with its drawable
				// resolved from the summary name through this package's resources.
				obj = RSSFeed.findWeatherIcon(obj, getResources(),getPackageName());
				
				listopt.add(obj);
			}
		} else if (OPTION_TYPE == 102) {
			setTitle("Select Wind Direction");
			listopt = new ArrayList<RSSFeed>();
			for (int i = 0; i < winddir_options.length; i++) {
				RSSFeed obj = new RSSFeed();
				obj.setCurrentTitle(winddir_options[i]);
				obj.setCurrentSummary(winddir_icons_options[i]);
				// Wind icons are resolved from the abbreviation alone, without resources.
				obj = RSSFeed.findWindDirectionIconDrawable(obj);
				listopt.add(obj);
			}
		}

		lsOpt.setAdapter(new ExtendedCellAdapter(ImageListActivity.this,listopt));

		lsOpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final RSSFeed obj = listopt.get(position);
				// The pick is stored in this activity's own intent before the string is built, so
				// "Cloudy" yields "Cloudy<<>>wsymbol_0003_white_cloud".
				getIntent().putExtra("VALUE", obj.getCurrentTitle());
				getIntent().putExtra("VALUE_1", obj.getCurrentSummary());
				String str = getIntent().getStringExtra("VALUE") + "<<>>"
						+ getIntent().getStringExtra("VALUE_1");
				System.out.println("str" + str);
				setResult(RESULT_OK, new Intent().setAction(str));
				finish();
			}
		});

		progressView.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only weather mode sets a result on Back. In wind mode Back finishes through super with
		// no result set, which reaches the caller as RESULT_CANCELED. Missing extras are
		// concatenated as "null".
		if (keyCode == KeyEvent.KEYCODE_BACK && OPTION_TYPE == 101) {
			String str = getIntent().getStringExtra("VALUE") + "<<>>"
					+ getIntent().getStringExtra("VALUE_1");
			System.out.println("str" + str);
			setResult(RESULT_OK, new Intent().setAction(str));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class ExtendedCellAdapter extends BaseAdapter {
		
		

		private final Context context;
		private final List<RSSFeed> ls;

		public ExtendedCellAdapter(Context c, List<RSSFeed> Jobs) {
			super();
			context = c;
			ls = Jobs;
		}

		public int getCount() {
			return ls.size();
		}

		public Object getItem(int pos) {
			return ls.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.iconlist_row, null);
			}
			if (ls != null) {
				final RSSFeed o = ls.get(position);
				if (o != null) {
					ImageView img = (ImageView) v.findViewById(R.id.icon);
					// getDrawable on the RSSFeed holds a drawable resource id, set earlier by the
					// RSSFeed helper for this row.
					img.setImageDrawable(ImageListActivity.this.getResources().getDrawable(o.getDrawable()));
					
					TextView tt = (TextView) v.findViewById(R.id.toptext);
					if (tt != null) {
						tt.setText(o.getCurrentTitle());
					}
				}
			}
			return v;
		}
	}
}
