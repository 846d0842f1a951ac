/*
 * Shows a five-tab weather forecast, today plus the next four days, for the city in the intent's
 * "city" extra. onCreate builds the tabs, each wrapping a ListView backed by its own list of
 * RSSFeed rows, and shows a progress dialog. For "Current Location" it waits for one location fix;
 * otherwise findCity geocodes the name on a background thread. Either way lat and lng are set
 * before findWeather runs. findWeather fetches the JSON feed on another thread, fills the lists,
 * then on the UI thread dismisses the dialog and reattaches adapters; any failure dismisses the
 * dialog and shows a toast instead.
 */
package com.dalleren.myfishnotes;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleren.LocationHelper;
import com.dalleren.R;
import com.dalleren.datahelper.DataHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherActivity extends TabActivity {

	/**
	 * One forced decimal and an optional integer part, so 71.64 prints as "71.6" and 0.5 as ".5";
	 * used only for the Fahrenheit conversions in findWeather.
	 */
	NumberFormat formatter = new DecimalFormat("#.0");
	
	Resources resources;
	LocationManager locMgr;
	private ProgressDialog progressView;
	LocationListener locListener;
	
	/**
	 * Written either by the location listener or by the geocoding thread, and read by findWeather
	 * when it builds the request, so both must be set before findWeather is called.
	 */
	double lat;
	double lng;
	
	/**
	 * Renders one RSSFeed per row: the icon comes from the row's drawable resource id, the value
	 * (currentLink) goes on the top line and the label (currentTitle) on the bottom line.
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
			View v = convertView;
			// Inflates a row layout only when the ListView has no recycled view to hand back.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.fishrecord_row, null);
			}
			RSSFeed o = ls.get(position);
			if (o != null) {
				ImageView img=(ImageView)v.findViewById(R.id.icon);
				img.setImageDrawable(getResources().getDrawable(o.getDrawable()));
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				if(tt != null) {
					tt.setText(o.getCurrentLink());    
				}
				if(bt != null){
					bt.setText(o.getCurrentTitle());
				}
			}
			return v;
		}
	}
	
	/**
	 * Index-aligned arrays: ls[i] backs list[i], and both belong to tab i, which is today plus i
	 * days.
	 */
	List<RSSFeed> ls[] = new List[5];
	private TabHost myTabHost;
	ListView list[] = new ListView[5];
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		String city = getIntent().getStringExtra("city");
		myTabHost = getTabHost();
		SimpleDateFormat fmt2 = new SimpleDateFormat("dd MMM");
		progressView = ProgressDialog.show(this, "DalleRen", "Please wait...", true, false);
		for(int i=0; i<=4; ++i){
			TabHost.TabSpec ts2 = myTabHost.newTabSpec("TAB_TAG_" + i);
			list[i] = new ListView(this);
			ls[i] = new ArrayList<RSSFeed>();
			list[i].setAdapter(new ExtendedCellAdapter(this, ls[i]));
			list[i].setCacheColorHint(Color.TRANSPARENT);
			if(i == 0){
        		ts2.setIndicator("Today"); 
        	}
        	else {
        		Calendar cal = Calendar.getInstance();
        		// For i = 2 the tab shows the date two days from now in "dd MMM" form, such as "14
        		// Mar".
        		cal.add(Calendar.DATE, i);
        		ts2.setIndicator(fmt2.format(cal.getTime()));
        	}
			// Final copy of the loop index so the tab factory below builds the view for its own
			// tab, not for the loop's last value.
			final int idx = i;
			ts2.setContent(new TabHost.TabContentFactory() {

				public View createTabContent(String tag) {
					System.out.println("SEt content " + tag);
					LinearLayout layout = new LinearLayout(WeatherActivity.this);
					LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					  LinearLayout.LayoutParams.FILL_PARENT,
					  LinearLayout.LayoutParams.WRAP_CONTENT);
					btnParams.setMargins(2,0,0,2);
					layout.setLayoutParams(btnParams);
					layout.setOrientation(LinearLayout.VERTICAL);
					// only the first tab of a searched, not yet saved city offers to save it
					if (idx == 0 && !city.equals("Current Location") && !getIntent().getBooleanExtra("fav", false)) {

						// Final so the click handler can hide this same button after saving.
						final Button btn = new Button(WeatherActivity.this);
						btn.setText("Add to Favs");
						layout.addView(btn,btnParams);
						btn.setOnClickListener(new View.OnClickListener() 
				        {
				            public void onClick(View v) 
				            {
				            	// Saves the city to the database and then hides the button, so one
				            	// visit can't add the same city twice.
				            	DataHelper dbHelper = new DataHelper(WeatherActivity.this);
				    			dbHelper.saveCity(city);
				    			dbHelper.closeDB();
				            	btn.setVisibility(View.GONE);
				            }
				        });
					}
					// The same ListView object is placed in the tab; findWeather later swaps its
					// adapter instead of building new views.
					layout.addView(list[idx],btnParams);
					layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
					return layout;
				}});
			myTabHost.addTab(ts2);
		}
		setTitle("Weather - " + city);
		// "Current Location" is a sentinel name meaning the device's own position rather than a
		// city to geocode.
		if(city.equals("Current Location")){
			locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locListener = new LocationListener(){

				@Override
				public void onLocationChanged(Location loc) {
					// Only the first fix is used: updates are removed and locMgr is cleared so
					// findWeather runs once and onDestroy doesn't unregister again.
					lat = loc.getLatitude();
					lng = loc.getLongitude();
					if (locMgr != null)
						locMgr.removeUpdates(locListener);
					locMgr = null;
					findWeather();
				}

				@Override
				public void onProviderDisabled(String arg0) {
				}

				@Override
				public void onProviderEnabled(String arg0) {
				}

				@Override
				public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
				}
				
			};
			// GPS is preferred whenever it is switched on. Otherwise the best enabled provider
			// that matches the criteria is used.
			String locTracker = LocationManager.GPS_PROVIDER;
			boolean isAvail = false;
			// The true argument limits the list to providers that are currently enabled.
			List<String> lsProvider = locMgr.getProviders(true);
			for (int i = 0; i < lsProvider.size(); i++) {
				if (lsProvider.get(i).equals(locTracker)){
					isAvail = true;
					break;
				}
			}
			if (!isAvail)
				locTracker = locMgr.getBestProvider(LocationHelper.PROVIDER_CRITERIA, true);
			System.out.println("Find Location");
			// With no usable provider no request is made, so the tabs stay empty and only the
			// toast explains why.
			if (!(locTracker == null)) {
				System.out.println("Provider Ready");
				locMgr.requestLocationUpdates(locTracker, 0, 0.0F,
						locListener);
				} else {
					progressView.dismiss();
					Toast
							.makeText(this, "GPS Service is not enabled",
									5).show();
			}
		}
		else {
			findCity(city);
		}
	}
	
	// Geocodes the city name into lat/lng, then loads the weather for it
	private void findCity(final String city){
    	
		// Network calls run on a plain thread; UI changes from it go through runOnUiThread.
		new Thread() {

			public void run() {
				try {
					String result = "";
					// " USA" is appended before URL encoding, so "Austin" is sent as "Austin+USA".
					URL url = new URL(
					"http://maps.google.com/maps/geo?q="
					+ URLEncoder.encode(city + " USA","UTF-8")
					+ "&output=csv&oe=utf8&key=your_api_key");

					// open the stream and put it into BufferedReader
					HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
					BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
					String inputLine;

					int counter = 0;
					// Reads at most ten lines, each prefixed with a newline, so the result always
					// begins with "\n" and obj[0] below holds that prefix too.
					while (counter < 10
							&& ((inputLine = in.readLine()) != null)) {
						counter++;
						result += "\n" + inputLine;
					}
					// A response containing "200" counts as success. The CSV fields 2 and 3 are
					// lat and lng, so "200,8,40.7,-74.0" gives 40.7 and -74.0. Otherwise no
					// weather request is made and the city is reported as not found.
					int err = result.indexOf("200");
					if (err != -1) {
						String[] obj = result.split(",");
						if (obj.length > 3) {
							lat = Double.parseDouble(obj[2]);
							lng = Double.parseDouble(obj[3]);
							// Called from this background thread; findWeather starts its own
							// thread for the weather request.
							findWeather();
						} else
							err = -1;
					}

					in.close();
					urlConn.disconnect();
					// Throwing here sends the not-found case through the same catch block as
					// network and parse errors, so one toast path reports all of them.
					if (err == -1)
						throw new Exception("Unable to find " + city);
				} catch (Exception e) {
					e.printStackTrace();
					final String msg = e.getLocalizedMessage();
					runOnUiThread(new Runnable(){

						public void run() {
							progressView.dismiss();
							Toast.makeText(WeatherActivity.this,msg , Toast.LENGTH_SHORT).show();
						}
						
					});
				}
			}
		}.start();
	}
	private void findWeather(){
		// Preferences file "temp" holds the unit choice under the key "temp".
		SharedPreferences preference = this.getSharedPreferences("temp", Context.MODE_PRIVATE);
		// 0 means Fahrenheit, anything else Celsius
		final long temperature = preference.getLong("temp", 0);
		new Thread() {

			public void run() {
				try {
					String result = "";
					URL url = new URL(
					"http://www.worldweatheronline.com/feed/premium-weather-v2.ashx?key=your_api_key&feedkey=your_feed_key&format=json&lat=" + lat + "&lon=" + lng);

					// open the stream and put it into BufferedReader
					HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
					BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
					String inputLine;

					int counter = 0;
					while (counter < 10
							&& ((inputLine = in.readLine()) != null)) {
						counter++;
						result += "\n" + inputLine;
					}
					// The leading newline from the read loop is whitespace, which the JSON parser
					// skips.
					JSONObject obj = new JSONObject(result);
					JSONObject responseObj = (JSONObject) obj.get("data");
					JSONArray objArr = (JSONArray) responseObj.get("weather");
					// Each element of data.weather is one day, and day i fills ls[i].
					for(int i=0; i<objArr.length(); ++i){
						System.out.println("WEATHER " + i);
						JSONObject objItem = (JSONObject) objArr.get(i);
						JSONArray objHourlyArr = objItem.getJSONArray("hourly");
						// Only the first hourly entry of a day is used for conditions, water
						// temperature, pressure, wind and humidity.
						JSONObject objHourly = (JSONObject) objHourlyArr.get(0);
						// Each day yields eleven rows in a fixed order: weather, air temp, water
						// temp, pressure, wind speed, wind direction, humidity, sunrise, sunset,
						// moonrise and moonset.
						RSSFeed objWeather = new RSSFeed();
						objWeather.setCurrentTitle("Weather");
						JSONObject objWeatherD = (JSONObject) objHourly.getJSONArray("weatherDesc").get(0);
						JSONObject objWeatherL = (JSONObject) objHourly.getJSONArray("weatherIconUrl").get(0);
						objWeather.setCurrentLink(objWeatherD.get("value").toString());
						objWeather.setCurrentSummary(objWeatherL.get("value").toString());
						objWeather = RSSFeed.findWeatherIcon(objWeather, getResources(), getPackageName());
						ls[i].add(objWeather);
						
						RSSFeed objAirTemp = new RSSFeed();
						objAirTemp.setCurrentTitle("Air Temp.");
						// Converts both Celsius bounds: min 10 and max 22 become 50.0 and 71.6,
						// shown as "50.0 F -  71.6 F". A value that won't parse stays 0 and shows
						// as 32.0. The Celsius branch shows the raw strings.
						if (temperature == 0){
							double temp = 0;
							double temp2 = 0;
							try {
								temp = Double.parseDouble(objItem.get("maxtempC").toString());
								temp2 = Double.parseDouble(objItem.get("mintempC").toString());
							} catch (Exception e){}
							objAirTemp.setCurrentLink(formatter.format((1.8)*temp2 + 32) + " F -  " + formatter.format((1.8)*temp + 32) + " F");
						}
						else {
							objAirTemp.setCurrentLink(objItem.get("mintempC").toString() + " C -  " + objItem.get("maxtempC").toString() + " C");
						}
						objAirTemp.setDrawable(R.drawable.airtemp);
						ls[i].add(objAirTemp);
						
						RSSFeed objWaterTemp = new RSSFeed();
						objWaterTemp.setCurrentTitle("Water Temp.");
						// Same conversion for water: 15 C gives 1.8*15+32 = 59.0, shown as "59.0
						// F"; a missing or unparseable value shows "32.0 F".
						if (temperature == 0){
							double temp = 0;
							try {
								temp = Double.parseDouble(objHourly.get("watertemp_C").toString());
							} catch (Exception e){}
							objWaterTemp.setCurrentLink(formatter.format((1.8)*temp + 32) + " F");
						}
						else {
							objWaterTemp.setCurrentLink(objHourly.get("watertemp_C").toString() + " C");
						}
						objWaterTemp.setDrawable(R.drawable.watertemp);
						ls[i].add(objWaterTemp);
						
						RSSFeed objBarometric = new RSSFeed();
						objBarometric.setCurrentTitle("Barometric Pre.");
						// Pressure and wind speed are shown as the raw feed text, with no unit
						// appended.
						objBarometric.setCurrentLink(objHourly.get("pressure").toString());
						objBarometric.setDrawable(R.drawable.barometricpre);
						ls[i].add(objBarometric);
						
						
						RSSFeed objWindSpeed = new RSSFeed();
						objWindSpeed.setCurrentTitle("Wind Speed");
						objWindSpeed.setCurrentLink(objHourly.get("windspeedMiles").toString());
						objWindSpeed.setDrawable(R.drawable.windspeed);
						ls[i].add(objWindSpeed);
						
						RSSFeed objWindDir = new RSSFeed();
						objWindDir.setCurrentTitle("Wind Direction");
						objWindDir.setCurrentLink(objHourly.get("winddirDegree").toString());
						// The direction icon is picked by RSSFeed.findWindDirectionIcon from the
						// degree text set just above.
						objWindDir = RSSFeed.findWindDirectionIcon(objWindDir);
						ls[i].add(objWindDir);
						
						RSSFeed objHumidity = new RSSFeed();
						objHumidity.setCurrentTitle("Humidity");
						objHumidity.setCurrentLink(objHourly.get("humidity").toString() + " %");
						objHumidity.setDrawable(R.drawable.humidity);
						ls[i].add(objHumidity);
						
						// Sunrise, sunset, moonrise and moonset all come from the day's first
						// astronomy entry.
						JSONArray objAstroArr = objItem.getJSONArray("astronomy");
						JSONObject objAstro = (JSONObject) objAstroArr.get(0);
						RSSFeed objSunRise = new RSSFeed();
						objSunRise.setCurrentTitle("Sunrise");
						objSunRise.setCurrentLink(objAstro.get("sunrise").toString());
						objSunRise.setDrawable(R.drawable.sunrise);
						ls[i].add(objSunRise);
						
						RSSFeed objSunSet = new RSSFeed();
						objSunSet.setCurrentTitle("Sunset");
						objSunSet.setCurrentLink(objAstro.get("sunset").toString());
						objSunSet.setDrawable(R.drawable.sunset);
						ls[i].add(objSunSet);
						
						
						RSSFeed objMoonRise = new RSSFeed();
						objMoonRise.setCurrentTitle("Moonrise");
						objMoonRise.setCurrentLink(objAstro.get("moonrise").toString());
						objMoonRise.setDrawable(R.drawable.moonrise);
						ls[i].add(objMoonRise);
						
						RSSFeed objMoonSet = new RSSFeed();
						objMoonSet.setCurrentTitle("Moonset");
						objMoonSet.setCurrentLink(objAstro.get("moonset").toString());
						objMoonSet.setDrawable(R.drawable.moonset);
						ls[i].add(objMoonSet);
						System.out.println("I " + i);
						System.out.println(ls[i].size());
					}
					
					in.close();
					urlConn.disconnect();
					// Rows were added to the lists off the UI thread. Fresh adapters set on the
					// UI thread make every tab show them.
					runOnUiThread(new Runnable() {
						public void run() {
							progressView.dismiss();
							for (int i = 0; i < list.length; i++)
								list[i].setAdapter(new ExtendedCellAdapter(WeatherActivity.this, ls[i]));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					final String msg = e.getLocalizedMessage();
					runOnUiThread(new Runnable(){

						public void run() {
							progressView.dismiss();
							Toast.makeText(WeatherActivity.this,msg , Toast.LENGTH_SHORT).show();
						}
						
					});
				}
			}
		}.start();
	}
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the wait for a fix when the screen is left before one arrives.
		if (locMgr != null)
			locMgr.removeUpdates(locListener);
	}

}
