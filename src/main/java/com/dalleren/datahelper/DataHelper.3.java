package com.dalleren.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import com.dalleren.MapLocation;
import com.dalleren.adapter.PhotoVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Database access class: saves, queries and removes photo, audio and video resources,
 * structure records, cities, coordinates and water types.
 */
public class DataHelper {

	/**
	 * The prepared statements are reused across calls, and each call rebinds every placeholder
	 * before executing.
	 */
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt_Photo;
	private SQLiteStatement insertStmt_Audio;
	private SQLiteStatement insertStmt_Video;
	private SQLiteStatement updateStmt_Photo;
	private SQLiteStatement updateStmt_Audio;
	private SQLiteStatement updateStmt_Video;
	private SQLiteStatement insertStmt_Structure1;
	private SQLiteStatement insertStmt_Structure2;
	private SQLiteStatement insertStmt_City;
	private SQLiteStatement insert_recentStructure;

	// resourcetype: 1 = photo, 2 = audio, 3 = video
	public long saveResource(int catch_id,int server_catch_id,int resourcetype) {
		// Stays 0 when resourcetype is not 1 to 3, otherwise it holds the new row id, which is -1
		// when the insert fails.
		long inserted_id=0;
		if(resourcetype==1){
			this.insertStmt_Photo.bindLong(1, catch_id);
			this.insertStmt_Photo.bindLong(2, server_catch_id);
			inserted_id= this.insertStmt_Photo.executeInsert();
		}else if(resourcetype==2){
			this.insertStmt_Audio.bindLong(1, catch_id);
			this.insertStmt_Audio.bindLong(2, server_catch_id);
			inserted_id=this.insertStmt_Audio.executeInsert();
		}else if(resourcetype==3){
			this.insertStmt_Video.bindLong(1, catch_id);
			this.insertStmt_Video.bindLong(2, server_catch_id);
			inserted_id=this.insertStmt_Video.executeInsert();

		}
		return inserted_id;
	}

	public List<PhotoVO> getResourceList(int catch_id,int resourcetype) {
		List<PhotoVO> ls=new ArrayList<PhotoVO>();
		String resource="";
		Cursor cursor=null;
		if(resourcetype==1){
			cursor = this.db.rawQuery("SELECT * FROM tbl_photos where catch_id=?",new String[] {catch_id+"" });
			resource="Photo - ";
		}else if(resourcetype==2){
			cursor = this.db.rawQuery("SELECT * FROM tbl_audio  where catch_id=?",new String[] {catch_id+"" });
			resource="Audio - ";
		}else if(resourcetype==3){
			cursor = this.db.rawQuery("SELECT * FROM tbl_video where catch_id=?",new String[] {catch_id+"" });
			resource="Video - ";
		}

		// count numbers every row, titled or not, so an untitled third photo is shown as "Photo -
		// 3", with two spaces.
		int count=1;
		File tempfile=null;
		File header_path = null;
		if(resourcetype==1){
			File rootSdDirectory=Environment.getExternalStorageDirectory();
			header_path = new File(rootSdDirectory, "dalleren");
		}
		if (cursor.moveToFirst()) {
			do {
				PhotoVO obj=new PhotoVO();
				obj.photo_id=cursor.getInt(0);
				if(cursor.getString(1)!=null)
					obj.filename=resource+cursor.getString(1);
				else
					obj.filename=resource+" "+count;
				obj.catch_id=cursor.getInt(2);	
				if(resourcetype==1){
					// Each photo is read from the dalleren folder on external storage, named by
					// its local row id, e.g. 7.jpg.
					tempfile=new File (header_path, obj.photo_id+".jpg");		
					obj.setImage(new BitmapDrawable(tempfile.getAbsolutePath()));
				}
				ls.add(obj);
				System.out.println("Type photo id  "+obj.catch_id);
				count++;
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}

	
	/**
	 * photoId is the local row id in whichever table resourcetype selects, and other types delete
	 * nothing.
	 */
	public void removeResource(int photoId,int resourcetype) {
		if(resourcetype==1)
			this.db.delete("tbl_photos","photo_id=" + photoId, null);
		else if(resourcetype==2)
			this.db.delete("tbl_audio","audio_id=" + photoId, null);
		else if(resourcetype==3)
			this.db.delete("tbl_video","video_id=" + photoId, null);

	}
	
	// type: 0 = conditions structure, otherwise water structure
	public List<BaitVO> getFishRecordStruture(int catch_id,int type) {
		List<BaitVO> ls=new ArrayList<BaitVO>();
		Cursor cursor;
		if(type==0)
			cursor = this.db.rawQuery("select * from tbl_env_structure_conditions where catch_id=? order by env_structure_name",new String[] {catch_id+"" });
		else
			cursor = this.db.rawQuery("select * from tbl_env_structure_water where catch_id=? order by env_structure_name",new String[] {catch_id+"" });
		if (cursor.moveToFirst()) {
			do {
				BaitVO obj=new BaitVO();
				// Column 0 is the structure id and column 1 its name, carried in the bait id and
				// name fields.
				obj.bait_name_id=cursor.getInt(0);
				obj.bait_name=cursor.getString(1);
				ls.add(obj);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	
	public List<String> getStrutureList() {
		List<String> ls=new ArrayList<String>();
		Cursor cursor;
		cursor = this.db.rawQuery("select * from tbl_env_structure  order by env_structure_name",null );
		if (cursor.moveToFirst()) {
			do {
				// Column 1 holds the structure name.
				ls.add(cursor.getString(1));
				
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	
	public List<String> getRecentStrutureList() {
		List<String> ls=new ArrayList<String>();
		Cursor cursor;
		// Only the ten most recently created names are returned.
		cursor = this.db.rawQuery("select name from tbl_recent_structure order by createdon desc limit 10  ",null );
		if (cursor.moveToFirst()) {
			do {
				ls.add(cursor.getString(0));
				
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	
	public void saveFishRecordStruture(String obj,int catch_id,int type) {
		if(type==0){
			
			insertStmt_Structure1.bindString(1, obj);
			insertStmt_Structure1.bindLong(2, catch_id);
			insertStmt_Structure1.executeInsert();
		}else{
			insertStmt_Structure2.bindString(1, obj);
			insertStmt_Structure2.bindLong(2, catch_id);
			insertStmt_Structure2.executeInsert();
		}
		
		// Every save of either type also records the name as a recent structure.
		insert_recentStructure.bindString(1, obj);
		insert_recentStructure.executeInsert();
	}
	
	/**
	 * Returns the alphabetically first structure name for the catch, or "" when it has none.
	 */
	public String getFishRecordFirstStruture(int catch_id,int type) {
		String str="";
		Cursor cursor;
		if(type==0)
			cursor = this.db.rawQuery("select * from tbl_env_structure_conditions where catch_id=? order by env_structure_name limit 1",new String[] {catch_id+"" });
		else
			cursor = this.db.rawQuery("select * from tbl_env_structure_water where catch_id=? order by env_structure_name  limit 1",new String[] {catch_id+"" });
		if (cursor.moveToFirst()) {
			do {
				str=cursor.getString(1);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return str;
	}
	
	/**
	 * A row is matched by both structure id and catch id, so the same structure on other catches
	 * stays.
	 */
	public void removeFishRecordStruture(int bait_name_id,int type,int catchid) {
		System.out.println("env_structure_id= ? and catch_id=?"+bait_name_id+" >> "+catchid);
		if(type==0)
			this.db.delete("tbl_env_structure_conditions","env_structure_id= ? and catch_id=?", new String[] {bait_name_id+"",catchid+""});
		else
			this.db.delete("tbl_env_structure_water","env_structure_id= ? and catch_id=?", new String[] {bait_name_id+"",catchid+""});
	}

	/**
	 * optionid picks the filter: 0 all catches, 1 a box of plus or minus distance around lat and
	 * lng capped at limit rows, 2 the newest distance rows, 3 one species name, 4 a date range.
	 * All are newest first, and other values match nothing.
	 */
	public List<MapLocation> getFishListLocation(int optionid,String species,String startdate,String endate,double lat,double lng,int limit,int distance) {
		List<MapLocation> ls=new ArrayList<MapLocation>();
		Cursor cursor=null;
		if(optionid==0){
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) order by a.timestamp desc",null );
		}else if(optionid==1){
			// The box adds distance straight to both coordinates, e.g. lat 40.5 with distance 1
			// keeps rows from 39.5 to 41.5, and lng is bounded the same way.
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where a.lat>="+(lat-distance)+" and a.lat <="+(distance+lat)+"  and a.lng>="+(lng-distance)+" and a.lng<="+(distance+lng)+" ORDER BY a.timestamp desc limit "+limit,null );
		}else if(optionid==2){
			// Here distance is the row count, not a span, so distance 20 returns the 20 newest
			// catches.
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) order by a.timestamp desc limit "+distance,null );
			
		}else if(optionid==3){
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where b.species_name=? order by a.timestamp desc",new String[] {species});
			
		}else if(optionid==4){
			// The day bounds are padded so the whole start day and the whole end day are included.
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where a.timestamp>=? and a.timestamp<=? order by a.timestamp desc",new String[] {startdate+" 00:00:00",endate+" 23:59:59"});
			
		}
		System.out.println("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where a.timestamp>='"+startdate+" 00:00:00' and a.timestamp<='"+endate+" 23:59:59' order by a.timestamp desc");
		
		if (cursor.moveToFirst()) {
			do {
				// Indexes follow the select list: 5 species name, 1 lat, 2 lng, 6 catch_id.
				// servercatchid, length and weight are selected but not read.
				MapLocation map=new MapLocation(cursor.getString(5), cursor.getDouble(1), cursor.getDouble(2), cursor.getInt(6));
				ls.add(map);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	
	public List<BaitVO> getAllBaitList() {
		List<BaitVO> ls=new ArrayList<BaitVO>();
		Cursor cursor;
		cursor = this.db.rawQuery("select a.bait_name_id, a.bait_name,a.color_shade,server_bait_name_id,a.type_id ,type_name from tbl_bait_name a inner join tbl_bait_type b on (a.type_id=b.type_id) order by a.bait_name",null );
		if (cursor.moveToFirst()) {
			do {
				BaitVO obj=new BaitVO();
				obj.bait_name_id=cursor.getInt(0);
				obj.bait_name=cursor.getString(1);
				obj.color_shade=cursor.getString(2);
				obj.server_bait_name_id=cursor.getInt(3);
				obj.type_id=cursor.getInt(4);
				// prefix the bait type name to the colour shade
				if(cursor.getString(5)!=null){
					if(obj.color_shade!=null && obj.color_shade.length()>0)
					obj.color_shade=cursor.getString(5)+", "+obj.color_shade;
					else
					obj.color_shade=cursor.getString(5);	
				}
				ls.add(obj);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	
	// resources that have no server id yet
	public List<PhotoVO> getUnbackedListByCatchId(int catch_id,int resourcetype) {
		List<PhotoVO> ls=new ArrayList<PhotoVO>();
		String resource="";
		Cursor cursor=null;
		if(resourcetype==1){
			// A server id that is null or 0 counts as not yet uploaded.
			cursor = this.db.rawQuery("SELECT * FROM tbl_photos where (server_photo_id is null or server_photo_id=0) and catch_id=?",new String[] {catch_id+"" });
			resource="Photo - ";
		}else if(resourcetype==2){
			cursor = this.db.rawQuery("SELECT * FROM tbl_audio  where (server_audio_id is null or server_audio_id=0) and catch_id=?",new String[] {catch_id+"" });
			resource="Audio - ";
		}else if(resourcetype==3){
			cursor = this.db.rawQuery("SELECT * FROM tbl_video where (server_video_id is null or server_video_id=0) and catch_id=?",new String[] {catch_id+"" });
			resource="Video - ";
		}
		
		int count=1;
		File tempfile=null;
		File header_path = null;
		if(resourcetype==1){
			File rootSdDirectory=Environment.getExternalStorageDirectory();
			header_path = new File(rootSdDirectory, "dalleren");
		}
		if (cursor.moveToFirst()) {
			do {
				PhotoVO obj=new PhotoVO();
				obj.photo_id=cursor.getInt(0);
				if(cursor.getString(1)!=null)
					obj.filename=resource+cursor.getString(1);
				else
					obj.filename=resource+" "+count;
				obj.catch_id=cursor.getInt(2);	
				if(resourcetype==1){
				tempfile=new File (header_path, obj.photo_id+".jpg");		
				obj.setImage(new BitmapDrawable(tempfile.getAbsolutePath()));
				}
				ls.add(obj);
				System.out.println("Type photo id  "+obj.catch_id);
				count++;
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	
	/**
	 * Values are bound as server id, catch id, resource id, and the update statements'
	 * placeholders must follow this order.
	 */
	public void updateResourceServerId(int catch_id,int photoId,int serverid,int resourcetype) {
		if(resourcetype==1){
			updateStmt_Photo.bindLong(1, serverid);
			updateStmt_Photo.bindLong(2, catch_id);
			updateStmt_Photo.bindLong(3, photoId);
			updateStmt_Photo.executeInsert();
		}else if(resourcetype==2){
			updateStmt_Audio.bindLong(1, serverid);
			updateStmt_Audio.bindLong(2, catch_id);
			updateStmt_Audio.bindLong(3, photoId);
			updateStmt_Audio.executeInsert();
		}else if(resourcetype==3){
			updateStmt_Video.bindLong(1, serverid);
			updateStmt_Video.bindLong(2, catch_id);
			updateStmt_Video.bindLong(3, photoId);
			updateStmt_Video.executeInsert();
		}

	}
	
	public ArrayList<String> getCityList() {
		ArrayList<String> ls=new ArrayList<String>();
		// "Current Location" is always entry 0, so cities stored in the table start at index 1.
		ls.add("Current Location");
		Cursor cursor = this.db.rawQuery("SELECT * FROM cities",null);
		if (cursor.moveToFirst()) {
			do {
				ls.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	
	public void saveCity(String city) {
		insertStmt_City.bindString(1, city);
		insertStmt_City.executeInsert();
	}

	public void removeCity(String city) {
		this.db.delete("cities","city=?", new String[] {city});
	}
	
	public double[] getCoordinates(int catch_id) {
		double arr[]=new double[2];
		// Returns {0, 0} when the catch has no row, and if several rows match, the last one wins.
		Cursor cursor = this.db.rawQuery("select lat,lng from  tbl_catch_master where catch_id="+catch_id,null);
		if (cursor.moveToFirst()) {
			do {
				arr[0]=cursor.getDouble(0);
				arr[1]=cursor.getDouble(1);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return arr;
		
	}
	
	// comma-separated server catch ids, starting with "0"
	public String getServerCatchIdList() {
		// The leading "0" keeps the list from being empty, e.g. synced ids 12 and 40 give
		// "0,12,40" and no synced catches give "0".
		String searchList="0";
		Cursor cursor = this.db.rawQuery("select servercatchid from tbl_catch_master where servercatchid>0",null);
		if (cursor.moveToFirst()) {
			do {
				searchList=searchList+","+cursor.getLong(0);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return searchList;
		
	}
	
	public String[] getWaterTypeList() {
		Cursor cursor = this.db.rawQuery("select water_type from tbl_water_type order by water_type",null);
		// The array is sized from the row count before reading, so each row fills one slot and an
		// empty table gives a zero-length array.
		String ls[]=new String[cursor.getCount()];
		int count=0;
		if (cursor.moveToFirst()) {
			do {
				ls[count]=cursor.getString(0);
				count++;
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return ls;
	}
	

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// Version 5 is the schema version: a device database with a lower version is passed to
			// onUpgrade when it opens.
			super(context, "dalleren.db", null, 5);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
