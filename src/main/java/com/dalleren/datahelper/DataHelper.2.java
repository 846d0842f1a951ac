package com.dalleren.datahelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalleren.FishVO;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wraps one SQLiteDatabase and reuses prepared statements for catches and species. A statement
 * keeps its bindings between calls, so every call must bind every parameter again before it runs.
 */
public class DataHelper {
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt_Fish;
	private SQLiteStatement insertStmt_Species;
	private SQLiteStatement insertStmt_SpeciesRecent;
	private SQLiteStatement updateStmt_Fish;
	private SQLiteStatement updateStmt_deletefish;
	
	/**
	 * Returns bottom-type names in alphabetical order. An empty table gives an empty array, not
	 * null.
	 */
	public String[] getBottomTypeList() {
		String sql="select water_bottom from tbl_water_bottom order by water_bottom";				
		Cursor rst=db.rawQuery(sql, null);	
		// The array is sized from the row count, so the loop fills every slot exactly once.
		String[] fishVector=new String[rst.getCount()];	
		int count=0;
		 if(rst.moveToFirst()) {
	        	do {
	        		fishVector[count]=rst.getString(0);
	        		count++;
	        	}while (rst.moveToNext());
	    	}
		 if (rst != null && !rst.isClosed()) {
			 rst.close();
         }
		return fishVector;	
		
	}	
	
/**
 * A catch_id of 0 means a new catch and inserts a row. Any other value updates that catch. The
 * result is cast from a long row id to int.
 */
public int saveFish(FishVO obj) {		
		
		// A species_id of 0 means the name is not in tbl_species yet. The species is saved first,
		// then looked up again to get its new id.
		obj.species_id=getSpecies(obj.species);
		
		if(obj.species_id==0)
		{
			saveSpecies(obj.species);
			obj.species_id=getSpecies(obj.species);
		}
		
		String timestamp=obj.timestamp;
		System.out.println("******** timestamp>>"+timestamp);
		// The caller's timestamp comes as "MM-dd-yyyy hh:mm a" and is stored as "yyyy-MM-dd
		// HH:mm". For example, "02:30 PM" is stored as "14:30". Year-first, zero-padded text is
		// what lets the lists sort and compare on a.timestamp as plain strings.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		try {
			date = sdf.parse(obj.timestamp.trim());
			timestamp = sdf1.format(date);

		} catch (ParseException e) {

			// If parsing fails, the original text is stored unchanged.
			e.printStackTrace();
		}
		System.out.println("******** timestamp==="+timestamp);
		int fish_id=0;
		
		if(obj.catch_id==0)
		{	
			
			// Only new catches are added to the recent-species list. Edits leave that list alone.
			saveSpeciesInRecentList(obj.species);

			// Insert parameters start with the server id at 1. The update below has no server id,
			// so each matching field sits one index lower. The update binds catch_id last, at 34.
			insertStmt_Fish.bindLong(1, obj.server_catch_id);	
		
			// Null strings are stored as empty text, so readers get "" rather than null for these
			// columns.
			insertStmt_Fish.bindString(2, timestamp==null?"":timestamp);

			insertStmt_Fish.bindString(3, obj.tide_level==null?"":obj.tide_level);
			insertStmt_Fish.bindString(4, obj.tide_direction==null?"":obj.tide_direction);

			insertStmt_Fish.bindDouble(5, obj.lat);
			insertStmt_Fish.bindDouble(6, obj.lng);
			insertStmt_Fish.bindString(7, obj.temperature==null?"":obj.temperature);
			insertStmt_Fish.bindString(8, obj.windspeed==null?"":obj.windspeed);
			insertStmt_Fish.bindString(9, obj.wethercondition==null?"":obj.wethercondition);
			insertStmt_Fish.bindString(10, obj.barometric_pressure==null?"":obj.barometric_pressure);				
			insertStmt_Fish.bindString(11, obj.size==null?"":obj.size);					
			insertStmt_Fish.bindString(12, obj.weight==null?"":obj.weight);
			insertStmt_Fish.bindString(13, obj.notes==null?"":obj.notes);
			
			insertStmt_Fish.bindLong(14, obj.species_id);
			insertStmt_Fish.bindLong(15, obj.station_id);
			insertStmt_Fish.bindLong(16, obj.date_id);
			insertStmt_Fish.bindLong(17, obj.minute_id);
		
			insertStmt_Fish.bindLong(18, obj.watertype);
			insertStmt_Fish.bindString(19, obj.watertemperature==null?"":obj.watertemperature);

			insertStmt_Fish.bindString(20, obj.waterdepth==null?"":obj.waterdepth);

			insertStmt_Fish.bindString(21, obj.winddirection==null?"":obj.winddirection);
			insertStmt_Fish.bindString(22, obj.is_private==null?"":obj.is_private);
			
			insertStmt_Fish.bindString(23, obj.humidity==null?"":obj.humidity);
			insertStmt_Fish.bindString(24, obj.MoonSet==null?"":obj.MoonSet);
			insertStmt_Fish.bindString(25, obj.MoonRise==null?"":obj.MoonRise);
			insertStmt_Fish.bindString(26, obj.SunSet==null?"":obj.SunSet);
			insertStmt_Fish.bindString(27, obj.SunRise==null?"":obj.SunRise);
			insertStmt_Fish.bindString(28, obj.waterclarity==null?"":obj.waterclarity);
			insertStmt_Fish.bindString(29, obj.bottomtype==null?"":obj.bottomtype);
			insertStmt_Fish.bindString(30, obj.bait_name==null?"":obj.bait_name);
			insertStmt_Fish.bindString(31, obj.color_shade==null?"":obj.color_shade);
			
			insertStmt_Fish.bindString(32, obj.weather_icon==null?"":obj.weather_icon);
			insertStmt_Fish.bindString(33, obj.water_name==null?"":obj.water_name);
			insertStmt_Fish.bindString(34, obj.water_type==null?"":obj.water_type);
		
			fish_id=(int)insertStmt_Fish.executeInsert();
			
		}
		else
		{		
			
			updateStmt_Fish.bindString(1, timestamp==null?"":timestamp);
			
			updateStmt_Fish.bindString(2, obj.tide_level==null?"":obj.tide_level);
			updateStmt_Fish.bindString(3, obj.tide_direction==null?"":obj.tide_direction);
			
			
			updateStmt_Fish.bindDouble(4, obj.lat);
			updateStmt_Fish.bindDouble(5, obj.lng);
			updateStmt_Fish.bindString(6, obj.temperature==null?"":obj.temperature);
			updateStmt_Fish.bindString(7, obj.windspeed==null?"":obj.windspeed);
			updateStmt_Fish.bindString(8, obj.wethercondition==null?"":obj.wethercondition);
			updateStmt_Fish.bindString(9, obj.barometric_pressure==null?"":obj.barometric_pressure);		
			updateStmt_Fish.bindString(10, obj.size==null?"":obj.size);								
			updateStmt_Fish.bindString(11, obj.weight==null?"":obj.weight);
			updateStmt_Fish.bindString(12, obj.notes==null?"":obj.notes);
			updateStmt_Fish.bindLong(13, obj.species_id);
			updateStmt_Fish.bindLong(14, obj.station_id);
			updateStmt_Fish.bindLong(15, obj.date_id);
			updateStmt_Fish.bindLong(16, obj.minute_id);
			updateStmt_Fish.bindLong(17, obj.watertype);
			updateStmt_Fish.bindString(18, obj.watertemperature==null?"":obj.watertemperature);
			updateStmt_Fish.bindString(19, obj.waterdepth==null?"":obj.waterdepth);
			updateStmt_Fish.bindString(20, obj.winddirection==null?"":obj.winddirection);
			updateStmt_Fish.bindString(21, obj.is_private==null?"":obj.is_private);
			
			updateStmt_Fish.bindString(22, obj.humidity==null?"":obj.humidity);
			updateStmt_Fish.bindString(23, obj.MoonSet==null?"":obj.MoonSet);
			updateStmt_Fish.bindString(24, obj.MoonRise==null?"":obj.MoonRise);
			updateStmt_Fish.bindString(25, obj.SunSet==null?"":obj.SunSet);
			updateStmt_Fish.bindString(26, obj.SunRise==null?"":obj.SunRise);
			updateStmt_Fish.bindString(27, obj.waterclarity==null?"":obj.waterclarity);
			updateStmt_Fish.bindString(28, obj.bottomtype==null?"" :obj.bottomtype);
			
			updateStmt_Fish.bindString(29, obj.bait_name==null?"":obj.bait_name);
			updateStmt_Fish.bindString(30, obj.color_shade==null?"":obj.color_shade);
			
			updateStmt_Fish.bindString(31, obj.weather_icon==null?"":obj.weather_icon);
			updateStmt_Fish.bindString(32, obj.water_name==null?"":obj.water_name);
			updateStmt_Fish.bindString(33, obj.water_type==null?"":obj.water_type);
			
			updateStmt_Fish.bindLong(34, obj.catch_id);		
			
			fish_id=(int)updateStmt_Fish.executeInsert();
		}
		
		return fish_id;
	}
	
	
	/**
	 * Returns 0 for a null name or an unknown name. If several rows share a name, the last row
	 * read wins.
	 */
	public int getSpecies(String species_name)
	{
		int species_id=0;
		
		if(species_name==null)
			return species_id;
		
		String sql="select species_id from tbl_species where species_name=?";
		
		String values[]=new String[]{species_name};	
		
		Cursor rst=db.rawQuery(sql, values);
	
		if(rst.moveToFirst()) {
        	do {
        		species_id=rst.getInt(0);
        	}while (rst.moveToNext());
    	}
		if (rst != null && !rst.isClosed()) {
        	    rst.close();
        } 
		
		return species_id;
	}
	
	
/**
 * Because of the inner join, a catch whose species_id has no row in tbl_species returns a FishVO
 * that was never filled.
 */
public FishVO getFishRecord(int catch_id) {	
		
		String sql="select servercatchid,a.timestamp,tide_level,tide_direction,lat,lng,temperature,windspeed,wethercondition,barometric_pressure,length,weight,notes,a.species_id,station_id,date_id,minute_id,watertype,watertemp,waterdepth,winddirection,is_private,humidity,MoonSet,MoonRise,SunSet,SunRise,waterclarity,bottomtype,bait_name,color_shade,weather_icon , b.species_name, a.water_name,a.water_type from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id)  where catch_id=?";	
		
		FishVO record=new FishVO();
		
		String cat_id=catch_id+"";
		
		
		String values[]=new String[]{cat_id};
		
		
		Cursor rst=db.rawQuery(sql, values);
	
		if(rst.moveToFirst()) {
        do 
        {	
        	// Cursor indices follow the column order in the select above. Change both together.
        	record.server_catch_id=rst.getInt(0);
        	record.timestamp=rst.getString(1);     
        	System.out.println(">>"+record.timestamp);
        	
        	
        	record.tide_level=rst.getString(2);
        	record.tide_direction=rst.getString(3);
        	
        	record.lat=rst.getDouble(4);
        	record.lng=rst.getDouble(5);
        	record.temperature=rst.getString(6);
        	record.windspeed=rst.getString(7);
        	record.wethercondition=rst.getString(8);
        	record.barometric_pressure=rst.getString(9);
        	
        	record.size=rst.getString(10);
        	record.weight=rst.getString(11);        	
        	record.notes=rst.getString(12);
        	record.species_id=rst.getInt(13);
        	record.station_id=rst.getInt(14);
        	record.date_id=rst.getInt(15);
        	record.minute_id=rst.getInt(16);
        	record.watertype=rst.getInt(17);
        	
        	record.watertemperature=rst.getString(18);
        	record.waterdepth=rst.getString(19);
        	record.winddirection=rst.getString(20);
        	
        	record.is_private=rst.getString(21);

        	record.humidity=rst.getString(22);
        	record.MoonSet=rst.getString(23);
        	record.MoonRise=rst.getString(24);
        	// The select lists SunSet at 25 and SunRise at 26, which is why these reads are out of
        	// line order.
        	record.SunRise=rst.getString(26);
        	record.SunSet=rst.getString(25);
        	record.waterclarity=rst.getString(27);
        	record.bottomtype =rst.getString(28);
        	record.bait_name=rst.getString(29);
        	record.color_shade=rst.getString(30);
        	
        	record.weather_icon=rst.getString(31);
        	
    		record.species=rst.getString(32);
    		
    		record.water_name=rst.getString(33);
    		
    		record.water_type=rst.getString(34);
    		

    		record.catch_id=catch_id;
    		
    		// This reverses the conversion in saveFish and gives callers the "MM-dd-yyyy hh:mm a"
    		// form. If parsing fails, the stored "yyyy-MM-dd HH:mm" text is kept.
    		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date();
			try {
				System.out.println("<>>> get "+record.timestamp);
				date = sdf1.parse(record.timestamp);
				record.timestamp = sdf.format(date);

			} catch (ParseException e) {

				e.printStackTrace();
			}
			System.out.println("<>>> set "+record.timestamp);
    		
        }while (rst.moveToNext());
    	}
		if (rst != null && !rst.isClosed()) {
        	    rst.close();
        } 	
				
		return record;
		
	}

	
	/**
	 * A null name is ignored. Callers rely on getSpecies to find the id afterwards.
	 */
	public void saveSpecies(String species_name)
	{	
		if(species_name==null)
			return;
		
		insertStmt_Species.bindString(1, species_name);
		insertStmt_Species.executeInsert();
		
	}
	
public void saveSpeciesInRecentList(String species_name)
	{	
		if(species_name==null)
			return;
		
		insertStmt_SpeciesRecent.bindString(1, species_name);
		insertStmt_SpeciesRecent.executeInsert();
		
	}
	
	public void removeFish(int catch_id)
	{	
		updateStmt_deletefish.bindLong(1, catch_id);		
		updateStmt_deletefish.executeInsert();
	}

	
	/**
	 * The optionid selects the filter. Values 0 to 8 are handled, and any other value leaves rst
	 * null. Every branch returns only rows with deleted='N', newest first.
	 */
	public List<FishVO> getFishList(int optionid,String species,String startdate, String endate, double lat, double lng,int limit,int distance)
	{	
		
		
		List<FishVO> allFishList = new ArrayList<FishVO>();
		
		Cursor rst=null;
		
		
		if(optionid==0)
		{
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N'  order by a.timestamp desc", null);	
		System.out.println("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N'  order by a.timestamp desc");
		}
		else if(optionid==1)
		{
			// This is a square box in raw degrees around lat/lng, not a true distance. With lat
			// 10.5 and distance 1, rows with lat from 9.5 to 11.5 match. The numbers are joined
			// into the SQL text rather than bound.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.lat>="+(lat-distance)+" and a.lat <="+(distance + lat)+"  and a.lng>="+(lng-distance)+" and a.lng<="+(distance + lng)+" ORDER BY a.timestamp desc limit "+limit, null);
			
		}
		else if(optionid==2)
		{
			// In this branch distance is the row count, and limit is not used.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' order by a.timestamp desc limit "+distance, null);
			
		}
		else if(optionid==3)
		{
			// The species parameter carries the search text for options 3 and 5 to 8.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and b.species_name=? order by a.timestamp desc", new String[]{species});
			
		}
		else if(optionid==4)
		{
			// The comparison is textual, so startdate and endate must be "yyyy-MM-dd" to line up
			// with stored timestamps.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.timestamp>=? and a.timestamp<=? order by a.timestamp desc", 
					new String[]{startdate+ " 00:00:00",endate+" 23:59:59"});
			System.out.println("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and " +
					" a.timestamp>='"+startdate+ " 00:00:00' and a.timestamp<='"+endate+" 23:59:59' order by a.timestamp desc");
			
		}
		else if(optionid==5)
		{
			// The text is wrapped in % so it matches anywhere inside water_name. The same pattern
			// is used for water_type, notes and bait_name below.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.water_name like ? order by a.timestamp desc", 
					new String[]{"%"+species+"%"});
			
		}
		else if(optionid==6)
		{
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.water_type like ? order by a.timestamp desc", 
					new String[]{"%"+species+"%"});
			
		}
		else if(optionid==7)
		{
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.notes like ? order by a.timestamp desc", 
					new String[]{"%"+species+"%"});
			
		}
		else if(optionid==8)
		{
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.bait_name like ? order by a.timestamp desc", 
					new String[]{"%"+species+"%"});
			
		}
		 // Only the list columns are filled here. Use getFishRecord for the full catch.
		 if(rst.moveToFirst()) {
 	        	do {
 	        		FishVO record=new FishVO();
	    	
 	               record.server_catch_id=rst.getInt(0);	        	
 	               record.lat=rst.getDouble(1);
	        	   record.lng=rst.getDouble(2);	        		
		           record.size=rst.getString(3);
		           record.weight=rst.getString(4);
		           record.species=rst.getString(5);
		           record.catch_id=rst.getInt(6);	        		
	        		
		           record.timestamp=rst.getString(7);
		         
		           allFishList.add(record);
		           
		           System.out.println("START"+record.catch_id);
		           
 	        	}while (rst.moveToNext());
 	    	}
		 if (rst != null && !rst.isClosed()) {
	        	    rst.close();
		 }
		 return allFishList;	
		
	}
	
}
