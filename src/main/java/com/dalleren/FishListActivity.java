/*
 * Shows a list of catch records chosen by the launching Intent, either read from the local
 * database through DataHelper or fetched as JSON from a remote search service when the "remote"
 * extra is true. The "ID" extra picks the kind of query. When it is 1, the activity first waits
 * for one location fix, and the listener then runs the same load path with that fix's coordinates.
 * Loaded records are kept in the shared ls list, which the row adapter, the item click handler,
 * the Map button and the delete menu all read by list position. Tapping a row opens a detail
 * screen, and the Map button passes the query and coordinates to a map screen; in remote mode it
 * also passes each record's species and position.
 */
package com.dalleren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleren.datahelper.DataHelper;
import com.google.android.maps.GeoPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FishListActivity extends Activity {
	ListView list;
	/**
	 * Records currently shown. Each load replaces this list and each delete shrinks it, so a list
	 * row position indexes it directly; it stays null until the first load finishes.
	 */
	List<FishVO> ls;
	Button btn;
	/**
	 * Coordinates of the last location fix. They stay 0.0 unless ID is 1 and a fix has arrived,
	 * and those zeros are still passed to the local query and to the map screen.
	 */
	double lat, lng;
	/**
	 * Set only for location queries and set to null after the first fix, so onDestroy unregisters
	 * the listener only while the activity is still waiting.
	 */
	LocationManager locMgr;
	LocationListener locListener;
	/**
	 * Non-cancelable "Please wait" dialog, shown while waiting for a fix or for the remote fetch.
	 */
	private ProgressDialog progressView;
	GeoPoint point;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.structurelist);
		
		// The window title comes straight from the "VALUE" extra.
		this.setTitle(this.getIntent().getStringExtra("VALUE"));
		
		btn = (Button) findViewById(R.id.btnAdd);
		list = (ListView) findViewById(R.id.list);
		// The delete menu is attached only to local lists, because deleting removes the record
		// from the local database through DataHelper.
		if (!this.getIntent().getBooleanExtra("remote", false)) {
			list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("DalleRen");
					menu.add("Delete It");
				}
			});
		}
		list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				FishVO objCatch = ls.get(position);
				Intent intent;
				// Local mode passes only CATCH_ID, so the detail screen can look the record up
				// itself. Remote records exist only in memory, so every field is copied into
				// extras.
				if (!getIntent().getBooleanExtra("remote", false)) {
					intent = new Intent("com.dalleren.FishViewActivity");
				} else {
					intent = new Intent("com.dalleren.CommunityFishViewActivity");
					intent.putExtra("remote",getIntent().getBooleanExtra("remote", false));
					intent.putExtra("timestamp", objCatch.timestamp);
					intent.putExtra("tide_level", objCatch.tide_level);
				    intent.putExtra("tide_direction", objCatch.tide_direction);
				    intent.putExtra("species", objCatch.species);
				    intent.putExtra("size", objCatch.size);
				    intent.putExtra("weight", objCatch.weight);
				    intent.putExtra("notes", objCatch.notes);
				    intent.putExtra("lat", objCatch.lat);
				    intent.putExtra("lng", objCatch.lng);
				    intent.putExtra("temperature", objCatch.temperature);
				    intent.putExtra("windspeed", objCatch.windspeed);
				    intent.putExtra("wethercondition", objCatch.wethercondition);
				    intent.putExtra("is_private", objCatch.is_private);
				    intent.putExtra("watertype", objCatch.watertype);
				    intent.putExtra("waterdepth", objCatch.waterdepth);
				    intent.putExtra("watertemperature", objCatch.watertemperature);
				    intent.putExtra("winddirection", objCatch.winddirection);
				    intent.putExtra("waterclarity", objCatch.waterclarity);
				    intent.putExtra("humidity", objCatch.humidity);
				    intent.putExtra("moonset", objCatch.MoonSet);
				    intent.putExtra("moonrise", objCatch.MoonRise);
				    intent.putExtra("sunrise", objCatch.SunRise);
				    intent.putExtra("sunset", objCatch.SunSet);
				    intent.putExtra("bottomtype", objCatch.bottomtype);
				    intent.putExtra("bait_name", objCatch.bait_name);
				    intent.putExtra("color_shade", objCatch.color_shade);
				    intent.putExtra("weathericon", objCatch.weather_icon);
				    intent.putExtra("barometric_pressure", objCatch.barometric_pressure);
				    intent.putExtra("water_name", objCatch.water_name);
				    intent.putExtra("water_type", objCatch.water_type);
				}
				// In remote mode catch_id already holds the server's id, because getCommunityFish
				// copies "catch_id" into both id fields.
				intent.putExtra("CATCH_ID", objCatch.catch_id);
				startActivity(intent);
			}
		});

		btn.setText("Map");
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both settings are stored as strings. If a value does not parse, the default of
				// 10 stays in place, so "abc" gives a limit of 10.
				SharedPreferences pref = FishListActivity.this.getSharedPreferences("distance", MODE_PRIVATE);
				String distance = pref.getString("distance", "10");
				SharedPreferences pref_liimit = FishListActivity.this.getSharedPreferences("records", MODE_PRIVATE);
				String limit = pref_liimit.getString("records", "10");
				int iLimit = 10;
				try {
					iLimit = Integer.parseInt(limit);
				} catch (Exception e) {
				}
				int iDistance = 10;
				try {
					iDistance = Integer.parseInt(distance);
				} catch (Exception e) {
				}
				Intent intent = new Intent("com.dalleren.MapListActivity");
				intent.putExtra("ID", getIntent().getIntExtra("ID", 0));
				intent.putExtra("SPECIES", getIntent().getStringExtra("SPECIES"));
				intent.putExtra("START_DATE", getIntent().getStringExtra("START_DATE"));
				intent.putExtra("END_DATE", getIntent().getStringExtra("END_DATE"));
				intent.putExtra("LAT", lat);
				intent.putExtra("LNG", lng);
				intent.putExtra("LIMIT", iLimit);
				intent.putExtra("DISTANCE", iDistance);
				intent.putExtra("remote",getIntent().getBooleanExtra("remote", false));
				// The three arrays are parallel: index i of each describes the same record in ls.
				if (getIntent().getBooleanExtra("remote", false)) {
					String[] species = new String[ls.size()];
					double[] lats = new double[ls.size()];
					double[] lngs = new double[ls.size()];
					for (int i = 0; i < ls.size(); i++) {
						species[i] = ls.get(i).species;
						lats[i] = ls.get(i).lat;
						lngs[i] = ls.get(i).lng;
					}
					intent.putExtra("SPECIES_LIST", species);
					intent.putExtra("LAT_LIST", lats);
					intent.putExtra("LNG_LIST", lngs);
				}
				startActivity(intent);
			}
		});
		// ID 1 is the location-based query. The progress dialog blocks the screen until a fix
		// arrives or no provider is found.
		if (getIntent().getIntExtra("ID", 0) == 1) {
			progressView = ProgressDialog.show(this, "DalleRen", "Please wait...", true, false);
			locMgr = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	        
	        // This listener is used for one fix only: it records the coordinates, unregisters
	        // itself, then loads either from the local database or from the remote service.
	        locListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location loc) {
					lat = loc.getLatitude();
		            lng = loc.getLongitude();
		            
					// Removing updates after the first fix makes the listener one-shot. Setting
					// locMgr to null stops onDestroy from unregistering a second time.
					if (locMgr != null) {
						locMgr.removeUpdates(locListener);
					}
					locMgr = null;
					if (!getIntent().getBooleanExtra("remote", false)) {
						SharedPreferences pref = getSharedPreferences("distance", MODE_PRIVATE);
						String distance = pref.getString("distance", "10");
						SharedPreferences pref_liimit = getSharedPreferences("records", MODE_PRIVATE);
						String limit = pref_liimit.getString("records", "10");
						int iLimit = 10;
						try {
							iLimit = Integer.parseInt(limit);
						} catch (Exception e) {}
						
						int iDistance = 10;
						try {
							iDistance = Integer.parseInt(distance);
						} catch (Exception e) {}
						
						DataHelper dbHelper = new DataHelper(FishListActivity.this);
						ls = dbHelper.getFishList(getIntent().getIntExtra("ID", 0), getIntent().getStringExtra("SPECIES"), getIntent().getStringExtra("START_DATE"), getIntent().getStringExtra("END_DATE"), lat, lng, iLimit, iDistance);
						dbHelper.closeDB();
						// Dialog 1 is the "No Results Found" alert, and pressing OK on it finishes
						// the activity.
						if (ls.size() == 0) {
							runOnUiThread(new Runnable(){
								public void run() {
									progressView.dismiss();
									showDialog(1);
								}
							});
						} else {
							runOnUiThread(new Runnable(){
								public void run() {
									progressView.dismiss();
								}
							});
						}
						// The Map button is hidden whenever there is nothing to plot.
						if (ls.size() == 0) {
							btn.setVisibility(View.GONE);
						} else {
							btn.setVisibility(View.VISIBLE);
						}
						list.setAdapter(new BasicCellAdapter(FishListActivity.this,ls));
					} else {
						// Species and dates are sent empty because the remote case for ID 1 builds
						// its query from lat and lng only.
						getCommunityFish(getIntent().getIntExtra("ID", 0),"","","",lat,lng);
					}
				}
				@Override
				public void onProviderDisabled(String s) {
				}
				@Override
				public void onProviderEnabled(String s) {
				}
				@Override
				public void onStatusChanged(String s, int i, Bundle b) {
				}
			};      
			
			System.out.println("Find Location");
			// GPS is used if it is among the enabled providers. Otherwise the best enabled
			// provider that matches LocationHelper.PROVIDER_CRITERIA is used.
			String locProvider = LocationManager.GPS_PROVIDER;
			boolean found = false;
			List<String> lsProvider = locMgr.getProviders(true);
			for (int i=0; i < lsProvider.size(); i++) {
				if (lsProvider.get(i).equals(locProvider)) {
					found = true;
					break;
				}
			}
			// Fall back to the best enabled provider when GPS is not enabled
			if (!found) {
				locProvider = locMgr.getBestProvider(LocationHelper.PROVIDER_CRITERIA, true); 
			}
			// A null provider means no enabled provider matched. The dialog is then dismissed with
			// a toast, and no list is ever loaded.
			if (locProvider != null) {
				System.out.println("Provider Ready");
				// A minimum time of 0 and a minimum distance of 0 ask for a fix as soon as the
				// provider has one.
				locMgr.requestLocationUpdates(locProvider, 0, 0, locListener);
	        } else {
	        	progressView.dismiss();
	        	Toast.makeText(this, "GPS Service is not enabled", 5).show();
	        }
        } else {
			// All other query kinds load at once, with lat and lng still 0.0.
			if (!this.getIntent().getBooleanExtra("remote", false)) {
				SharedPreferences pref = this.getSharedPreferences("distance", MODE_PRIVATE);
				String distance = pref.getString("distance", "10");
				SharedPreferences pref_liimit = this.getSharedPreferences("records", MODE_PRIVATE);
				String limit = pref_liimit.getString("records", "10");
				int iLimit = 10;
				try {
					iLimit = Integer.parseInt(limit);
				} catch (Exception e) {}
				int iDistance = 10;
				try {
					iDistance = Integer.parseInt(distance);
				} catch (Exception e) {}
				DataHelper dbHelper = new DataHelper(this);
				ls = dbHelper.getFishList(getIntent().getIntExtra("ID", 0), getIntent().getStringExtra("SPECIES"), getIntent().getStringExtra("START_DATE"), getIntent().getStringExtra("END_DATE"), lat, lng, iLimit, iDistance);
				dbHelper.closeDB();
				if (ls.size() == 0) {
					runOnUiThread(new Runnable(){
						public void run() {
							FishListActivity.this.showDialog(1);
						}
					});
				} 
				if (ls.size() == 0) {
					btn.setVisibility(View.GONE);
				} else {
					btn.setVisibility(View.VISIBLE);
				}
				list.setAdapter(new BasicCellAdapter(this,ls));
			} else {
				getCommunityFish(getIntent().getIntExtra("ID", 0),getIntent().getStringExtra("SPECIES"),getIntent().getStringExtra("START_DATE"),getIntent().getStringExtra("END_DATE"),lat,lng);
			}
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This unregisters the listener only if no fix arrived before the activity closed.
		if (locMgr != null) {
			locMgr.removeUpdates(locListener);
		}
	}
	/**
	 * fmt parses stored timestamps and fmt1 formats them for display. For example, a stored hour
	 * of "14:30" is shown as "02:30 PM" after the month, day and year.
	 */
	SimpleDateFormat fmt1 = new SimpleDateFormat("MMM dd yyyy, hh:mm a");
	SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Builds one row per record showing species, size, weight and timestamp. Item ids are simply
	 * list positions.
	 */
	private class BasicCellAdapter extends BaseAdapter {
		private final Context context;
		private final List<FishVO> ls;

		public BasicCellAdapter(Context context, List<FishVO> Jobs) {
			this.context = context;
			this.ls = Jobs;
		}

		@Override
		public int getCount() {
			return ls.size();
		}

		@Override
		public Object getItem(int position) {
			return ls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused, and a new row is inflated only when none is offered.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) FishListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.fisview_list_row, null);
			}
			FishVO obj = ls.get(position);
			TextView tt = (TextView) v.findViewById(R.id.lblSpecies);
			TextView bt = (TextView) v.findViewById(R.id.lblSize);
			TextView wt = (TextView) v.findViewById(R.id.lblWeight);
			if (tt != null) {
				tt.setText(obj.species);
			}
			if (bt != null && obj.size != null) {
				bt.setText(obj.size);
			}
			if (wt != null && obj.weight != null) {
				wt.setText(obj.weight);
			}
			TextView time = (TextView) v.findViewById(R.id.lblTimestamp);
			if (time != null && obj.timestamp != null) {
				// The raw timestamp is shown first, so it stays on screen if parsing with fmt
				// fails and the formatted text is skipped.
				time.setText(obj.timestamp);
				try {
					Date dt = fmt.parse(obj.timestamp);
					time.setText(fmt1.format(dt));
				} catch (Exception e) {}
			}
			return v;
		}
	}
	/**
	 * Builds a query string from optionid and fetches the results on a background thread. It
	 * parses the JSON "items" array into a fresh ls, then updates the list, the button and the
	 * dialogs on the UI thread.
	 */
	private void getCommunityFish(final int optionid, final String searchvalue, final String startdate, final String enddate, final double lat, final double lng) {
		// Closes any dialog already open, such as the one shown while waiting for a location fix,
		// before showing a new one.
		if (progressView != null) {
			progressView.hide();
			progressView.dismiss();
		}
		progressView = ProgressDialog.show(this, "DalleRen", "Please wait...", true, false);
		new Thread() {
			public void run() {
				try {
					ls = new ArrayList<FishVO>();
					String result = "";
					SharedPreferences pref_uid = FishListActivity.this.getSharedPreferences("uid", MODE_PRIVATE);
					// The stored uid, "0" if none is stored, is URL-encoded and sent as the "enc"
					// parameter.
					String mUserName = encodeParam(pref_uid.getString("uid", "0"));
					String parameters = "";
					// IDs 1 and 2 send coordinates with acttype 10 and 11. IDs 3, 5, 6 and 8
					// search one named field with acttype 12. ID 4 sends a date range with acttype
					// 13. Any other ID leaves the parameters empty.
					switch (optionid) {
						case 5:
							parameters = "enc="+mUserName+"&acttype=12&searchfield=dest1.water_name"+"&searchvalue="+encodeParam(searchvalue);
						break;
						case 4:
							parameters = "enc="+mUserName+"&acttype=13&dtfrom="+encodeParam(startdate)+"&dtto="+encodeParam(enddate);
						break;
						case 1:
							parameters = "enc="+mUserName+"&acttype=10&lat="+lat+"&lng="+lng;
						break;
						case 2:
							parameters = "enc="+mUserName+"&acttype=11&lat="+lat+"&lng="+lng;
						break;
						case 3:
							parameters = "enc="+mUserName+"&acttype=12&searchfield=s.common_name"+"&searchvalue="+encodeParam(searchvalue);
						break;
						case 6:
							parameters = "enc="+mUserName+"&acttype=12&searchfield=dest1.water_type"+"&searchvalue="+encodeParam(searchvalue);
						break;
						case 8:
							parameters = "enc="+mUserName+"&acttype=12&searchfield=dest1.bait_name"+"&searchvalue="+encodeParam(searchvalue);
						break;
					}
					DataHelper dbHelper = new DataHelper(FishListActivity.this);
					System.out.println("http://www.anglerhub.example/xmlgateway/search.php?output_fmt=json&"+parameters);
					URL url = new URL("http://www.anglerhub.example/xmlgateway/search.php?output_fmt=json&"+parameters);
					dbHelper.closeDB();
					HttpURLConnection urlConn= (HttpURLConnection) url.openConnection();
					BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			    	String inputLine;
			    	while ((inputLine = in.readLine()) != null) {
			    		// Each line is prefixed with a newline. The JSON parser skips this
			    		// whitespace, so the lines are effectively joined.
			    		result += "\n" + inputLine;
			    	}
			    	// The response must be an object holding an "items" array. A missing key or
			    	// field throws a JSONException, and the catch block below reports it as a
			    	// toast.
			    	JSONObject obj = new JSONObject(result);
					JSONArray items = (JSONArray) obj.get("items");
					for (int i=0;i<items.length();i++) {
						System.out.println("WEATHER "+i);
						FishVO objCatch = new FishVO();
						JSONObject objItem = (JSONObject) items.get(i);
						objCatch.server_catch_id = objItem.getInt("catch_id");
						objCatch.catch_id = objItem.getInt("catch_id");
						objCatch.timestamp = objItem.getString("caughton");
						objCatch.tide_level = objItem.getString("tide_level");
						objCatch.tide_direction = objItem.getString("tide_direction");
						objCatch.species = objItem.getString("common_name");
						objCatch.size = objItem.getString("length");
						objCatch.weight = objItem.getString("weight");
						objCatch.notes = objItem.getString("notes");
						objCatch.lat = objItem.getDouble("lat");
						objCatch.lng = objItem.getDouble("lng");
						// The temperature and its unit from "temp_type" are joined with a space
						// into one display string.
						objCatch.temperature = objItem.getString("temperature") + " " + objItem.getString("temp_type");
						objCatch.windspeed = objItem.getString("windspeed");
						objCatch.wethercondition = objItem.getString("weathercondition");
						objCatch.is_private = objItem.getString("is_private");
						objCatch.watertype = objItem.getInt("watertype");
						objCatch.waterdepth = objItem.getString("waterdepth");
						objCatch.watertemperature = objItem.getString("watertemperature");
						objCatch.winddirection = objItem.getString("winddirection");
						objCatch.waterclarity = objItem.getString("waterclarity");
						objCatch.humidity = objItem.getString("humidity");
						objCatch.MoonSet = objItem.getString("moonset");
						objCatch.MoonRise = objItem.getString("moonrise");
						objCatch.SunRise = objItem.getString("sunrise");
						objCatch.SunSet = objItem.getString("sunset");
						objCatch.bottomtype = objItem.getString("bottomtype");
						objCatch.bait_name = objItem.getString("bait_name");
						objCatch.color_shade = objItem.getString("color_shade");
						objCatch.weather_icon = objItem.getString("weathericon");
						objCatch.barometric_pressure = objItem.getString("barometric_pressure");
						objCatch.water_name = objItem.getString("water_name");
						objCatch.water_type = objItem.getString("water_type");
						ls.add(objCatch);
					}
					// Views may only be touched on the UI thread, so every change to the list and
					// the button is posted here.
					runOnUiThread(new Runnable(){
						public void run() {
							if (ls.size() == 0) {
								runOnUiThread(new Runnable(){
									public void run() {
										progressView.dismiss();
										Toast.makeText(FishListActivity.this, "No records found.", Toast.LENGTH_LONG).show();
									}
								});
							} else {
								runOnUiThread(new Runnable(){
									public void run() {
										progressView.dismiss();
									}
								});
							}
							if (ls.size() == 0) {
								btn.setVisibility(View.GONE);
							} else {
								btn.setVisibility(View.VISIBLE);
							}
							list.setAdapter(new BasicCellAdapter(FishListActivity.this,ls));
							if (ls.size() == 0) {
								showDialog(1);
							}
						}
					});
				} catch (Exception e) {
					// Any network or parsing failure is shown as a short toast holding the
					// exception message, and the list is not replaced.
					e.printStackTrace();
					final String msg = e.getLocalizedMessage();
					runOnUiThread(new Runnable(){
						public void run() {
							Toast.makeText(FishListActivity.this,msg,Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Runs after both the success path and the failure path, so the progress dialog is
				// always closed once the thread finishes.
				runOnUiThread(new Runnable(){
					public void run() {
						progressView.hide();
						progressView.dismiss();
					}
				});
			}
		}.start();
	}
	/**
	 * String.valueOf turns a null argument into the text "null" before it is encoded, so a missing
	 * species extra is sent as "null".
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	/**
	 * Only id 1 builds a dialog: an alert whose OK button closes the activity. Any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch(id) {
	        case 1:
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	dialog = builder.setIcon(android.R.drawable.ic_dialog_alert)
	        	   .setTitle(R.string.app_name)
	        	   .setMessage("No Results Found")
	        	   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        	       public void onClick(DialogInterface dialog, int whichButton) {
	        	    	   finish();
	        	       }
	        	   })
	        	   .create();
	        	break;
	        default:
	            dialog = null;
	    }
	    return dialog;
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only the "Delete It" entry is handled, yet the method returns true for every item.
		if (item.getTitle() == "Delete It") {
			AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
			FishVO obj = ls.get(menuInfo.position);
			
			DataHelper dbHelper = new DataHelper(this);
			// The record is removed from the database by catch_id and then from ls at the same
			// position. This keeps ls aligned with the rows, and a new adapter is set so the list
			// redraws.
			dbHelper.removeFish(obj.catch_id);
			ls.remove(menuInfo.position);
			dbHelper.closeDB();
			list.setAdapter(new BasicCellAdapter(this,ls));
			if (ls.size() == 0) {
				btn.setVisibility(View.GONE);
			} else {
				btn.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}
}
