/*
 * Holds the fields of one catch record as public values with no behavior. Records are filled from
 * the local database or from a remote JSON search, read by the list rows and copied field by field
 * into detail-screen extras.
 */
package com.dalleren;

import com.dalleren.adapter.PhotoVO;

import java.util.ArrayList;
import java.util.HashMap;

public class FishVO {
	public int catch_id;
	/**
	 * For remote records this is set to the same server id as catch_id.
	 */
	public int server_catch_id;
	public String timestamp;
	public String tide_level;
	public String tide_direction;
	public int species_id;
	public String species;
	public int imageid;
	public String size;
	public String weight;
	public String notes;
	public double lat;
	public double lng;
	/**
	 * Remote records store the value and its unit joined by a space.
	 */
	public String temperature;
	public String windspeed;
	public String wethercondition;
	public String is_private;
	public String water_name;
	public String water_type;
	public int watertype;
	public String waterdepth;
	public String watertemperature;
	public String winddirection;
	public String waterclarity;
	public String humidity;
	public String MoonSet;
	public String MoonRise;
	public String SunSet;
	public String SunRise;
	public String bottomtype;
	public int station_id;
	public int baitid;
	public String bait_name;
	public String color_shade;
	public String weather_icon;
	public String barometric_pressure;
	public int date_id;
	public int minute_id;
	/**
	 * Maps a string key to a list of photos.
	 */
	public HashMap<String, ArrayList<PhotoVO>> addtional;
}
