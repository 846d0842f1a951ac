/*
 * Stores a fishing log in one local SQLite database: catches with their weather, water and bait
 * details, species, bait categories, types and names, photos, audio and video attached to catches,
 * structure tags, cities and a table of feeding times. The constructor opens the database through
 * OpenHelper, which builds it from assets on first run and upgrades older files, and then compiles
 * the reusable insert and update statements into fields. Each write binds its values by position
 * into one of those shared statements and runs it. Each read runs a query, copies every cursor row
 * into a value object or string, and closes the cursor before returning. Catches are never
 * removed: they are flagged deleted, and every list query keeps only rows whose flag is 'N'.
 */
package com.dalleren.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import com.dalleren.FishVO;
import com.dalleren.MapLocation;
import com.dalleren.adapter.PhotoVO;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance opens its own database handle and compiles its own statements against it; nothing
 * is kept in static state, so two instances do not share bindings.
 */
public class DataHelper {

    /**
     * New baits carry their parent type_id; the update below changes only name and shade, so a
     * bait keeps its type once it has been inserted.
     */
    private static final String INSERT_BAIT = "insert into tbl_bait_name (bait_name,color_shade,type_id) values(?,?,?)";
    private static final String UPDATE_BAIT = "update tbl_bait_name  set bait_name=?,color_shade=? where bait_name_id=?";

    /**
     * Both species tables take a bare name. Neither insert checks for an existing row, so the same
     * name can be stored more than once.
     */
    private static final String INSERT_SPECIES = "insert into tbl_species (species_name) values(?)";
    private static final String INSERT_SPECIES_RECENT = "insert into tbl_recentspecies (species_name) values(?)";
    /**
     * Thirty-four placeholders in column order. saveFish binds by index, so adding or moving a
     * column means changing this text and every bind index after it. The length column is filled
     * from FishVO.size.
     */
    private static final String INSERT_FISH = "insert into tbl_catch_master (servercatchid,timestamp,tide_level,tide_direction,lat,lng,temperature,windspeed,wethercondition,barometric_pressure,length,weight,notes,species_id,station_id,date_id,minute_id,watertype,watertemp,waterdepth,winddirection,is_private,humidity,MoonSet,MoonRise,SunSet,SunRise,waterclarity,bottomtype,bait_name,color_shade,weather_icon,water_name,water_type) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * The same columns as INSERT_FISH without servercatchid, so every index is one lower than in
     * the insert, and catch_id is bound last at 34.
     */
    private static final String UPDATE_FISH = "update tbl_catch_master set timestamp=?,tide_level=?,tide_direction=?,lat=?,lng=?,temperature=?,windspeed=?,wethercondition=?,barometric_pressure=?,length=?,weight=?,notes=?,species_id=?,station_id=?,date_id=?,minute_id=?,watertype=?,watertemp=?,waterdepth=?,winddirection=?,is_private=?,humidity=?,MoonSet=?,MoonRise=?,SunSet=?,SunRise=?,waterclarity=?,bottomtype=?,bait_name=?,color_shade=?,weather_icon=? ,water_name=?,water_type=? where catch_id=?";
    /**
     * A soft delete: the row stays, and only the flag changes so that list queries skip it.
     */
    private static final String DELETE_FISHRECORD = "update tbl_catch_master set deleted='Y'  where catch_id=?";

    /**
     * Each new media row starts with transfered set to 'N'. The second placeholder fills the
     * server id column with whatever value the caller passes.
     */
    private static final String INSERT_AUDIO = "insert into tbl_audio (catch_id,transfered,server_audio_id) values(?,'N',?)";
    private static final String INSERT_VIDEO = "insert into tbl_video (catch_id,transfered,server_video_id) values(?,'N',?)";
    private static final String INSERT_PHOTO = "insert into tbl_photos (catch_id,transfered,server_photo_id) values(?,'N',?)";

    /**
     * Matches on both catch_id and the row id, so an id that belongs to another catch updates
     * nothing.
     */
    private static final String UPDATE_AUDIO = "update tbl_audio set server_audio_id=? where catch_id=? and audio_id=?";
    private static final String UPDATE_VIDEO = "update tbl_video set server_video_id=? where catch_id=? and video_id=?";
    private static final String UPDATE_PHOTO = "update tbl_photos set server_photo_id=? where catch_id=? and photo_id=?";
    /**
     * Structure tags of a catch are kept in two tables. saveFishRecordStruture picks between them
     * by its type argument: 0 selects the conditions table, any other value the water table.
     */
    private static final String INSERT_STRUCTURE_1 = "insert into tbl_env_structure_conditions (env_structure_name,catch_id) values(?,?)";
    private static final String INSERT_STRUCTURE_2 = "insert into tbl_env_structure_water (env_structure_name,catch_id) values(?,?)";
    private static final String INSERT_CITY = "insert into cities (city) values(?)";

    /**
     * Moves only the map position of a catch and leaves its other columns untouched.
     */
    private static final String UPDATE_PINPONT = "update tbl_catch_master set lat=? , lng=? where catch_id=?";
    private static final String INSERT_BAIT_TYPE = "insert into tbl_bait_type (cat_id,type_name) values(?,?)";
    /**
     * The type column separates natural categories (1) from artificial ones (anything else), as
     * getNaturalCategory and getArtificalCategory filter on it.
     */
    private static final String INSERT_BAI_CATEGORY = "INSERT INTO `tbl_bait_category` (`fishing_style_id`, `category_name`,type)  values(?,?,?)";


    /**
     * OpenHelper passes the same name and version as literals, so a version bump has to change
     * both places.
     */
    private static final String DATABASE_NAME = "dalleren.db";
    /**
     * The constructor compares the opened file against this value, and onCreate upgrades a new
     * file up to it.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Every statement field is compiled once in the constructor and reused by every call. A
     * binding stays on the statement until the next call rebinds it.
     */
    private SQLiteStatement insertStmt_Bait_Type;
    private SQLiteStatement insertStmt_Bait;
    private SQLiteStatement updateStmt_Bait;


    private SQLiteStatement insertStmt_Species;
    private SQLiteStatement insertStmt_SpeciesRecent;
    private SQLiteStatement insertStmt_Fish;
    private SQLiteStatement updateStmt_Fish;

    private SQLiteStatement insertStmt_Audio;
    private SQLiteStatement insertStmt_Video;
    private SQLiteStatement insertStmt_Photo;
    private SQLiteStatement updateStmt_Audio;
    private SQLiteStatement updateStmt_Video;
    private SQLiteStatement updateStmt_Photo;
    private SQLiteStatement insertStmt_Structure1;
    private SQLiteStatement insertStmt_Structure2;
    private SQLiteStatement insertStmt_City;
    private SQLiteStatement updateStmt_PinPoint;
    private SQLiteStatement insertStmt_Bait_Category;
    private SQLiteStatement updateStmt_deletefish;

    /**
     * Fills the recent-structure list; saveFishRecordStruture runs it after every structure
     * insert.
     */
    private SQLiteStatement insert_recentStructure;
    private static final String INSERT_RECENT_STRUCTURE = "insert into tbl_recent_structure (name) values(?) ";

    /**
     * Used only to build OpenHelper, which reads the schema and seed files from the app's assets
     * through it.
     */
    private Context context;
    private SQLiteDatabase db;

    public DataHelper(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        // Opening for writing lets SQLiteOpenHelper run onCreate on a new file or onUpgrade on an
        // older one before the handle is returned.
        this.db = openHelper.getWritableDatabase();

        int dbVersion = db.getVersion();

        // Runs the upgrade steps again, starting from the version the handle reports, when that
        // version still differs from DATABASE_VERSION after opening.
        if (dbVersion != DATABASE_VERSION) {
            openHelper.onUpgrade(db, db.getVersion(), DATABASE_VERSION);
        }


        // Compiling needs the tables to exist, so this has to follow creation and upgrade.
        // tbl_recent_structure, for example, only exists once the upgrade past version 2 has run.
        this.insertStmt_Bait_Type = this.db.compileStatement(INSERT_BAIT_TYPE);
        this.insertStmt_Bait = this.db.compileStatement(INSERT_BAIT);
        this.updateStmt_Bait = this.db.compileStatement(UPDATE_BAIT);

        this.insertStmt_Species = this.db.compileStatement(INSERT_SPECIES);
        this.insertStmt_SpeciesRecent = this.db.compileStatement(INSERT_SPECIES_RECENT);
        this.insertStmt_Fish = this.db.compileStatement(INSERT_FISH);
        this.updateStmt_Fish = this.db.compileStatement(UPDATE_FISH);

        this.insertStmt_Audio = this.db.compileStatement(INSERT_AUDIO);
        this.insertStmt_Video = this.db.compileStatement(INSERT_VIDEO);
        this.insertStmt_Photo = this.db.compileStatement(INSERT_PHOTO);

        this.updateStmt_Audio = this.db.compileStatement(UPDATE_AUDIO);
        this.updateStmt_Video = this.db.compileStatement(UPDATE_VIDEO);
        this.updateStmt_Photo = this.db.compileStatement(UPDATE_PHOTO);

        this.insertStmt_Structure1 = this.db.compileStatement(INSERT_STRUCTURE_1);
        this.insertStmt_Structure2 = this.db.compileStatement(INSERT_STRUCTURE_2);
        this.insertStmt_City = this.db.compileStatement(INSERT_CITY);
        this.updateStmt_PinPoint = this.db.compileStatement(UPDATE_PINPONT);
        this.insertStmt_Bait_Category = this.db.compileStatement(INSERT_BAI_CATEGORY);
        this.updateStmt_deletefish = this.db.compileStatement(DELETE_FISHRECORD);
        this.insert_recentStructure = this.db.compileStatement(INSERT_RECENT_STRUCTURE);

        System.out.println("DB helper created");

    }

    /**
     * Closes the shared handle, after which the compiled statements and every query method fail,
     * so this must be the last call made on the instance.
     */
    public void closeDB() {
        db.close();
    }



    /**
     * Sets the deleted flag through the compiled update. The catch's media and structure rows are
     * left in place. removeFish does the same.
     */
    public void deleteFish(int catch_id) {
        updateStmt_deletefish.bindLong(1, catch_id);

        updateStmt_deletefish.executeInsert();
    }

    /**
     * Returns the number of rows changed: 1 when the catch exists and 0 when it doesn't.
     */
    public long updatePoint(double lat, double lng, int catch_id) {
        updateStmt_PinPoint.bindDouble(1, lat);
        updateStmt_PinPoint.bindDouble(2, lng);
        updateStmt_PinPoint.bindLong(3, catch_id);

        System.out.println("UPDATE PINT POUNT " + lat + " " + lng + " " + catch_id);

        return this.updateStmt_PinPoint.executeUpdateDelete();

    }

    /**
     * Reuses BaitVO for a type row: type_id goes into cat_id as the parent category, and bait_name
     * becomes type_name. The result is the new row id.
     */
    public long saveBaitType(BaitVO obj) {
        this.insertStmt_Bait_Type.bindLong(1, obj.getType_id());
        this.insertStmt_Bait_Type.bindString(2, obj.getBait_name());

        return this.insertStmt_Bait_Type.executeInsert();

    }

    /**
     * Deletes only the type row. Baits that point at this type_id stay in tbl_bait_name, and
     * getAllBaitList's inner join then drops them.
     */
    public void removeBaitType(int key) {
        db.delete("tbl_bait_type", "type_id=" + key, null);
    }

    /**
     * Reuses BaitVO for a category row: bait_name_id carries the fishing style id, bait_name the
     * category name, and type_id the flag that separates natural from artificial.
     */
    public long saveCategory(BaitVO obj) {
        this.insertStmt_Bait_Category.bindLong(1, obj.getBait_name_id());
        this.insertStmt_Bait_Category.bindString(2, obj.getBait_name());
        this.insertStmt_Bait_Category.bindLong(3, obj.getType_id());
        System.out.println("obj.getType_id() " + obj.getType_id());
        return this.insertStmt_Bait_Category.executeInsert();

    }

    public void removeBaitCategory(int key) {
        db.delete("tbl_bait_category", "category_id=" + key, null);
    }

    /**
     * A bait_name_id of 0 inserts a row and returns the new row id. Any other value updates that
     * row and returns the same id, even if no row matched it.
     */
    public long saveBait(BaitVO obj) {
        if (obj.getBait_name_id() == 0) {
            this.insertStmt_Bait.bindString(1, obj.getBait_name());
            this.insertStmt_Bait.bindString(2, obj.getColor_shade());
            this.insertStmt_Bait.bindLong(3, obj.getType_id());
            return this.insertStmt_Bait.executeInsert();
        } else {
            this.updateStmt_Bait.bindString(1, obj.getBait_name());
            this.updateStmt_Bait.bindString(2, obj.getColor_shade());
            this.updateStmt_Bait.bindLong(3, obj.getBait_name_id());

            this.updateStmt_Bait.executeUpdateDelete();
            return obj.getBait_name_id();
        }

    }

    public void removeBait(int key) {
        db.delete("tbl_bait_name", "bait_name_id=" + key, null);
    }

    /**
     * Returns key and value pairs in whatever order the table gives them, since the query has no
     * ordering; an empty table gives an empty list.
     */
    public List<MainVO> getFishingStyle() {
        List<MainVO> list = new ArrayList<MainVO>();
        Cursor cursor = this.db.query("tbl_fishing_style", new String[]{"fishing_style_id", "fishing_style"}, null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                MainVO objJob = new MainVO();
                objJob.setKey(cursor.getInt(0));
                objJob.setValue(cursor.getString(1));
                list.add(objJob);
            } while (cursor.moveToNext());
        }
        // rawQuery and query hand back an open cursor, so this closes it once every row has been
        // copied out.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Natural categories from every fishing style, sorted by name, each tagged with type 1 so
     * callers can tell them from the artificial list.
     */
    public List<MainVO> getNaturalCategory() {
        List<MainVO> list = new ArrayList<MainVO>();
        Cursor cursor = this.db.query("tbl_bait_category", new String[]{"category_id", "fishing_style_id", "category_name"}, "type=1", null, null, null, "category_name", null);

        if (cursor.moveToFirst()) {
            do {
                MainVO objJob = new MainVO();
                objJob.setKey(cursor.getInt(0));
                objJob.setType(1);
                objJob.setValue(cursor.getString(2));
                list.add(objJob);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Only the categories of the given fishing style whose type is not 1, sorted by name and
     * tagged with type 2.
     */
    public List<MainVO> getArtificalCategory(int fishing_style_id) {
        List<MainVO> list = new ArrayList<MainVO>();
        Cursor cursor = this.db.query("tbl_bait_category", new String[]{"category_id", "fishing_style_id", "category_name"}, "type!=1 and fishing_style_id=" + fishing_style_id, null, null, null, "category_name", null);

        if (cursor.moveToFirst()) {
            do {
                MainVO objJob = new MainVO();
                objJob.setKey(cursor.getInt(0));
                objJob.setType(2);
                objJob.setValue(cursor.getString(2));
                list.add(objJob);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Types under one category in table order. They are tagged 2 just like artificial categories.
     */
    public List<MainVO> getBaitType(int cat_id) {
        List<MainVO> list = new ArrayList<MainVO>();
        Cursor cursor = this.db.query("tbl_bait_type", new String[]{"type_id", "cat_id", "type_name"}, "cat_id=" + cat_id, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                MainVO objJob = new MainVO();
                objJob.setKey(cursor.getInt(0));
                objJob.setType(2);
                objJob.setValue(cursor.getString(2));
                list.add(objJob);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Baits of one type in table order; server_bait_name_id reads as 0 when the column is null.
     */
    public List<BaitVO> getBaitList(int type_id) {
        List<BaitVO> list = new ArrayList<BaitVO>();
        Cursor cursor = this.db.query("tbl_bait_name", new String[]{"bait_name_id", "bait_name", "color_shade", "server_bait_name_id", "type_id"}, "type_id=" + type_id, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                BaitVO objJob = new BaitVO();
                objJob.setBait_name_id(cursor.getInt(0));
                objJob.setBait_name(cursor.getString(1));
                objJob.setColor_shade(cursor.getString(2));
                objJob.setServer_bait_name_id(cursor.getInt(3));
                objJob.setType_id(cursor.getInt(4));
                list.add(objJob);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns at most six days, starting with the first stored date at or after dt. The comparison
     * is done on text, so dt must be in the same format as the date column.
     */
    public List<BestTimeVO> getBestFeedingTime(String dt) {
        List<BestTimeVO> list = new ArrayList<BestTimeVO>();
        // strftime cuts every window time down to HH:MM. The left join keeps a day even when its
        // moon_id has no phase row, and in that case the phase comes back null.
        Cursor cursor = this.db.rawQuery("SELECT a.day_of_week,"
                + "date,dr," +
                "  b.moon_phase," +
                " strftime('%H:%M',major_1_start) as major_1_start, strftime('%H:%M',major_1_stop) as major_1_stop" +
                " , strftime('%H:%M',major_2_start) as major_2_start, strftime('%H:%M',major_2_stop) as major_2_stop," +
                " strftime('%H:%M',miner_1_start) as miner_1_start, strftime('%H:%M',miner_1_stop) as miner_1_stop" +
                " , strftime('%H:%M',miner_2_start) as miner_2_start, strftime('%H:%M',miner_2_stop) as miner_2_stop" +
                " FROM tbl_feeding_times a" +
                " left join tbl_moon_phase b on (a.moon_id=b.moon_phase_id) where date>=? order by date limit 6", new String[]{dt});

        if (cursor.moveToFirst()) {
            do {
                BestTimeVO objJob = new BestTimeVO();
                objJob.setDay_of_week(cursor.getString(0));
                objJob.setDate(cursor.getString(1));
                objJob.setDr(cursor.getString(2));
                objJob.setMoon_phase(cursor.getString(3));
                // The major windows fill the Primary fields and the miner columns fill the
                // Secondary ones, first and second in each case.
                objJob.setPrimary1_start_dt(cursor.getString(4));
                objJob.setPrimary1_end_dt(cursor.getString(5));
                objJob.setPrimary2_start_dt(cursor.getString(6));
                objJob.setPrimary2_end_dt(cursor.getString(7));
                objJob.setSecondary1_start_dt(cursor.getString(8));
                objJob.setSecondary1_end_dt(cursor.getString(9));
                objJob.setSecondary2_start_dt(cursor.getString(10));
                objJob.setSecondary2_end_dt(cursor.getString(11));
                list.add(objJob);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }


    public ArrayList<String> getSpeciesList() {
        ArrayList<String> list = new ArrayList<String>();
        // Names come back de-duplicated, so the duplicates saveSpecies can insert show up only
        // once; no order is set.
        Cursor cursor = this.db.rawQuery("SELECT distinct species_name FROM tbl_species", null);

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    public ArrayList<String> getRecentSpeciesList() {
        ArrayList<String> list = new ArrayList<String>();
        // Each catch insert adds a row here. distinct collapses repeats before the limit of ten is
        // applied.
        Cursor cursor = this.db.rawQuery("SELECT distinct species_name FROM tbl_recentspecies order by used desc limit 10", null);

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }


	public String[] getBottomTypeList() {
		String sql="select water_bottom from tbl_water_bottom order by water_bottom";				
		Cursor rst=db.rawQuery(sql, null);	
		// The array is sized from the row count before any row is read, so it is filled exactly
		// and has length 0 for an empty table.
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
 * result is the catch's id: the new row id cast from long to int, or the updated catch_id.
 */
public int saveFish(FishVO obj) {		
		
		// Resolves the species name to an id. When it is missing, the name is inserted and looked
		// up again. A null name skips both steps and leaves species_id at 0.
		obj.species_id=getSpecies(obj.species);
		
		if(obj.species_id==0)
		{
			saveSpecies(obj.species);
			obj.species_id=getSpecies(obj.species);
		}
		
		String timestamp=obj.timestamp;
		System.out.println("******** timestamp>>"+timestamp);
		// Converts the entry format to the stored one, e.g. "02:30 PM" becomes "14:30", with the
		// date reordered from month-day-year to year-month-day. The stored form sorts as text in
		// time order, which the date filters and the newest-first ordering rely on.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		// A null timestamp is left null and bound as an empty string. If parsing fails, the
		// untouched input string is stored.
		if (timestamp != null) try {
			date = sdf.parse(obj.timestamp.trim());
			timestamp = sdf1.format(date);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		System.out.println("******** timestamp==="+timestamp);
		int fish_id=0;
		
		// A catch_id of 0 inserts. Only a new catch adds its species to the recent list; an edit
		// does not.
		if(obj.catch_id==0)
		{	
			
			saveSpeciesInRecentList(obj.species);

			// Only the insert writes the server id. The update leaves that column as it was.
			insertStmt_Fish.bindLong(1, obj.server_catch_id);	
		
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
		
			// executeInsert returns the new row id as a long, or -1 on failure. The cast keeps the
			// value, as long as ids fit in an int.
			fish_id=(int)insertStmt_Fish.executeInsert();
			
		}
		else
		{		
			
			// The same values as the insert, each one index lower because servercatchid is absent.
			// The catch to change is bound at 34.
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
			
			updateStmt_Fish.executeUpdateDelete();
			// Returns the caller's id whether or not a row matched it.
			fish_id=obj.catch_id;
		}
		
		return fish_id;
	}
	
	
	/**
	 * Returns 0 for a null name or for a name with no row. When several rows share a name, the
	 * loop keeps the id from the last row read.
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
	
	
public FishVO getFishRecord(int catch_id) {	
		
		// The inner join drops a catch whose species_id has no species row, and in that case the
		// caller gets a FishVO with no fields filled in. The deleted flag is not checked, so
		// flagged catches can still be read here.
		String sql="select servercatchid,a.timestamp,tide_level,tide_direction,lat,lng,temperature,windspeed,wethercondition,barometric_pressure,length,weight,notes,a.species_id,station_id,date_id,minute_id,watertype,watertemp,waterdepth,winddirection,is_private,humidity,MoonSet,MoonRise,SunSet,SunRise,waterclarity,bottomtype,bait_name,color_shade,weather_icon , b.species_name, a.water_name,a.water_type from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id)  where catch_id=?";	
		
		FishVO record=new FishVO();
		
		String cat_id=catch_id+"";
		
		
		String values[]=new String[]{cat_id};
		
		
		Cursor rst=db.rawQuery(sql, values);
	
		if(rst.moveToFirst()) {
        do 
        {	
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
        	// SunRise is read from index 26 and SunSet from 25 because the query selects SunSet
        	// before SunRise.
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
    		

    		// catch_id comes from the argument, because the query does not select it.
    		record.catch_id=catch_id;
    		
    		// The reverse of saveFish's conversion, so the stored "14:30" is shown as "02:30 PM".
    		// The empty string that saveFish stores for a missing time fails to parse and is
    		// returned unchanged.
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
	 * Ignores a null name. Duplicates are not checked, so callers look the name up first, as
	 * saveFish does.
	 */
	public void saveSpecies(String species_name)
	{	
		if(species_name==null)
			return;
		
		insertStmt_Species.bindString(1, species_name);
		insertStmt_Species.executeInsert();
		
	}
	
/**
 * Adds one row per call. getRecentSpeciesList collapses the repeats when it reads.
 */
public void saveSpeciesInRecentList(String species_name)
	{	
		if(species_name==null)
			return;
		
		insertStmt_SpeciesRecent.bindString(1, species_name);
		insertStmt_SpeciesRecent.executeInsert();
		
	}
	
	/**
	 * Same soft delete as deleteFish, through the same compiled statement.
	 */
	public void removeFish(int catch_id)
	{	
		updateStmt_deletefish.bindLong(1, catch_id);		
		updateStmt_deletefish.executeInsert();
	}

	
	/**
	 * optionid means the same as in getFishListLocation, but each row here also carries its
	 * timestamp. Options 5 to 8 use species as the search text. optionid must be 0 to 8: any other
	 * value leaves rst null, and moveToFirst then throws NullPointerException.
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
			// The box is measured in degrees of latitude and longitude. For lat 10.5 and distance
			// 1, rows with lat from 9.5 to 11.5 match. limit caps the row count.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.lat>="+(lat-distance)+" and a.lat <="+(distance + lat)+"  and a.lng>="+(lng-distance)+" and a.lng<="+(distance + lng)+" ORDER BY a.timestamp desc limit "+limit, null);
			
		}
		else if(optionid==2)
		{
			// This option uses distance as the row count and ignores limit, so distance 20 returns
			// the twenty newest catches.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' order by a.timestamp desc limit "+distance, null);
			
		}
		else if(optionid==3)
		{
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and b.species_name=? order by a.timestamp desc", new String[]{species});
			
		}
		else if(optionid==4)
		{
			// startdate and endate are day strings. Adding 00:00:00 and 23:59:59 makes both days
			// count in full. The comparison is on text, so a stored 14:30 on the end day still
			// falls below 23:59:59.
			rst=db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.timestamp>=? and a.timestamp<=? order by a.timestamp desc", 
					new String[]{startdate+ " 00:00:00",endate+" 23:59:59"});
			System.out.println("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id,a.timestamp from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and " +
					" a.timestamp>='"+startdate+ " 00:00:00' and a.timestamp<='"+endate+" 23:59:59' order by a.timestamp desc");
			
		}
		else if(optionid==5)
		{
			// The search text gets % on both sides, so any substring matches. SQLite's LIKE
			// ignores case for ASCII letters.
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
		 // Only the summary columns are copied. Weather, tide and the other details need
		 // getFishRecord.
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
	
	// resourcetype: 1 = photo, 2 = audio, 3 = video
	public long saveResource(int catch_id,int server_catch_id,int resourcetype) {
		// Returns the new row id, or 0 when resourcetype is not 1, 2 or 3 and nothing is inserted.
		long inserted_id=0;
		if(resourcetype==1){
			this.insertStmt_Photo.bindLong(1, catch_id);
			// The second argument fills the server id column. A value of 0 keeps the row in
			// getUnbackedListByCatchId until updateResourceServerId sets it.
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
			// SELECT * is read by position: column 0 is the row id, column 1 the name and column 2
			// the catch id, so column order in these tables matters. A resourcetype other than 1
			// to 3 leaves cursor null.
			cursor = this.db.rawQuery("SELECT * FROM tbl_photos where catch_id=?",new String[] {catch_id+"" });
			resource="Photo - ";
		}else if(resourcetype==2){
			cursor = this.db.rawQuery("SELECT * FROM tbl_audio  where catch_id=?",new String[] {catch_id+"" });
			resource="Audio - ";
		}else if(resourcetype==3){
			cursor = this.db.rawQuery("SELECT * FROM tbl_video where catch_id=?",new String[] {catch_id+"" });
			resource="Video - ";
		}

		// count is the 1-based position among the returned rows. A row with a null name is
		// labelled by it, e.g. "Photo -  3" for the third row.
		int count=1;
		File tempfile=null;
		File header_path = null;
		// Only photos get a folder path and an image. Audio and video rows carry just their name
		// and ids.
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
	 * Removes only the database row. Any photo file named after the id stays on external storage.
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
		// Columns are read by position: 0 becomes the id and 1 the structure name. Rows come back
		// sorted by name.
		List<BaitVO> ls=new ArrayList<BaitVO>();
		Cursor cursor;
		if(type==0)
			cursor = this.db.rawQuery("select * from tbl_env_structure_conditions where catch_id=? order by env_structure_name",new String[] {catch_id+"" });
		else
			cursor = this.db.rawQuery("select * from tbl_env_structure_water where catch_id=? order by env_structure_name",new String[] {catch_id+"" });
		if (cursor.moveToFirst()) {
			do {
				BaitVO obj=new BaitVO();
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
		// Returns column 1 of each row, sorted by name.
		cursor = this.db.rawQuery("select * from tbl_env_structure  order by env_structure_name",null );
		if (cursor.moveToFirst()) {
			do {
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
		// The ten newest by createdon. There is no distinct here, so a structure saved twice
		// appears twice.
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
	
	/**
	 * Every call also logs the name in the recent-structure table, so saving the same tag on
	 * several catches adds one recent row each time.
	 */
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
		
		insert_recentStructure.bindString(1, obj);
		insert_recentStructure.executeInsert();
	}
	
	/**
	 * Returns the alphabetically first structure of the catch, or the empty string when it has
	 * none.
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
	 * Matching on both ids means an id from one catch cannot remove a row that belongs to another.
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
	 * lng capped at limit rows, 2 the newest distance rows, 3 one species name, 4 a date range,
	 * 5 to 8 a text in water name, water type, notes or bait. All are newest first.
	 */
	public List<MapLocation> getFishListLocation(int optionid,String species,String startdate,String endate,double lat,double lng,int limit,int distance) {
		// One marker per catch: species name, position and local catch id, in the filter's
		// newest-first order.
		List<MapLocation> ls=new ArrayList<MapLocation>();
		Cursor cursor=null;
		// An optionid outside 0 to 8 leaves cursor null, and moveToFirst then throws
		// NullPointerException.
		if(optionid==0){
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' order by a.timestamp desc",null );
		}else if(optionid==1){
			// The same degree box as getFishList: lat and lng plus or minus distance, for example
			// lng -80.2 with distance 2 covering -82.2 to -78.2.
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.lat>="+(lat-distance)+" and a.lat <="+(distance+lat)+"  and a.lng>="+(lng-distance)+" and a.lng<="+(distance+lng)+" ORDER BY a.timestamp desc limit "+limit,null );
		}else if(optionid==2){
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' order by a.timestamp desc limit "+distance,null );
			
		}else if(optionid==3){
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and b.species_name=? order by a.timestamp desc",new String[] {species});
			
		}else if(optionid==4){
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a.timestamp>=? and a.timestamp<=? order by a.timestamp desc",new String[] {startdate+" 00:00:00",endate+" 23:59:59"});
			
		}else if(optionid>=5 && optionid<=8){
			// The same text searches as getFishList: water name, water type, notes or bait.
			cursor = this.db.rawQuery("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where deleted='N' and a."+new String[] {"water_name","water_type","notes","bait_name"}[optionid-5]+" like ? order by a.timestamp desc",new String[] {"%"+species+"%"});
		}
		System.out.println("select servercatchid,lat,lng,length,weight,b.species_name ,catch_id from tbl_catch_master  a inner join tbl_species b on (a.species_id=b.species_id) where a.timestamp>='"+startdate+" 00:00:00' and a.timestamp<='"+endate+" 23:59:59' order by a.timestamp desc");
		
		if (cursor.moveToFirst()) {
			do {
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
		// The inner join leaves out baits whose type_id has no type row. The list is sorted by
		// bait name.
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
					// A type "Jig" with shade "Red" becomes "Jig, Red". An empty or null shade
					// becomes just "Jig".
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
			// A null server id and 0 both count as not uploaded. Apart from that filter, the rows
			// are built just as in getResourceList.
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
				// Photo files are looked up by local row id in the same folder getResourceList
				// uses.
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
	 * Sets the server id of one media row. With a nonzero serverid, the row drops out of
	 * getUnbackedListByCatchId. Nothing changes when the row id and catch id don't match.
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
		// The fixed first entry means index 0 is never a stored city. Stored cities follow in
		// table order.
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
	
	/**
	 * Duplicates are not checked, so saving a name twice lists it twice.
	 */
	public void saveCity(String city) {
		insertStmt_City.bindString(1, city);
		insertStmt_City.executeInsert();
	}

	public void removeCity(String city) {
		// Deletes every row with that exact name.
		this.db.delete("cities","city=?", new String[] {city});
	}
	
	public double[] getCoordinates(int catch_id) {
		// Starts as {0, 0}, which is also what an unknown catch_id returns, so it can't be told
		// apart from a catch stored at 0, 0.
		double arr[]=new double[2];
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
		// Seeding with "0" keeps the result from ever being empty. Server ids 12 and 40 give
		// "0,12,40".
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
		// Sized from the row count, so the array is exactly full.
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
	

	/**
	 * Called both by SQLiteOpenHelper while the handle opens and directly by the DataHelper
	 * constructor.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {
		private final Context context;

		OpenHelper(Context context) {
			// Same values as DATABASE_NAME and DATABASE_VERSION, written out again here.
			super(context, "dalleren.db", null, 5);
			this.context = context;
		}

		/**
		 * Creates version 1 from assets/schema.sql, one statement a line, loads the feeding times of
		 * assets/feeding_times.csv, then upgrades it to the current version.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("schema.sql"), "UTF-8"));
				String line;
				// Each non-blank line is run as one whole statement, so a statement in schema.sql
				// may not span lines. Only lines whose very first characters are -- are skipped.
				while ((line = in.readLine()) != null)
					if (line.trim().length() > 0 && !line.startsWith("--"))
						db.execSQL(line);
				in.close();
				// The feeding times: one day a line, its twelve columns in table order.
				SQLiteStatement insert = db.compileStatement("insert into tbl_feeding_times values (?,?,?,?,?,?,?,?,?,?,?,?)");
				in = new BufferedReader(new InputStreamReader(context.getAssets().open("feeding_times.csv"), "UTF-8"));
				while ((line = in.readLine()) != null) {
					// Split on plain commas with no quoting, so a field may not contain a comma.
					// Every value is bound as text into the twelve columns in table order.
					insert.bindAllArgsAsStrings(line.split(","));
					insert.executeInsert();
				}
				in.close();
			} catch (IOException e) {
				// A missing or unreadable asset aborts creation, so opening the database fails
				// instead of leaving it half built.
				throw new RuntimeException(e);
			}
			// The schema from assets is version 1. Upgrading from 1 gives a new file the same
			// columns and tables as an upgraded old one.
			onUpgrade(db, 1, DATABASE_VERSION);
		}

		/**
		 * Blocks are chosen by the version numbers, and nothing in here sets the stored version.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			System.out.println("UPGRADING >>..");
			// True for any upgrade from 1 and for any upgrade to 2. From 1 to 5 this block runs;
			// from 2 to 5 it doesn't.
			if (oldVersion == 1 || newVersion == 2) {
				db.execSQL("alter TABLE tbl_catch_master add column water_name text");
				db.execSQL("alter TABLE tbl_catch_master add column water_type text");

				// Seeds the fixed list that getWaterTypeList reads back in alphabetical order.
				db.execSQL("create TABLE tbl_water_type (water_type text) ");

				db.execSQL("insert into tbl_water_type values('Arm of the sea') ");
				db.execSQL("insert into tbl_water_type values('Arroyo (creek)') ");
				db.execSQL("insert into tbl_water_type values('Barachois') ");
				db.execSQL("insert into tbl_water_type values('Basin') ");
				db.execSQL("insert into tbl_water_type values('Bay') ");
				db.execSQL("insert into tbl_water_type values('Bayou') ");
				db.execSQL("insert into tbl_water_type values('Beck') ");
				db.execSQL("insert into tbl_water_type values('Bight') ");
				db.execSQL("insert into tbl_water_type values('Billabong') ");
				db.execSQL("insert into tbl_water_type values('Boil') ");
				db.execSQL("insert into tbl_water_type values('Brook') ");
				db.execSQL("insert into tbl_water_type values('Burn') ");
				db.execSQL("insert into tbl_water_type values('Canal') ");
				db.execSQL("insert into tbl_water_type values('Channel') ");
				db.execSQL("insert into tbl_water_type values('Cove') ");
				db.execSQL("insert into tbl_water_type values('Creek') ");
				db.execSQL("insert into tbl_water_type values('Creek (tidal)') ");
				db.execSQL("insert into tbl_water_type values('Dam') ");
				db.execSQL("insert into tbl_water_type values('Draw') ");
				db.execSQL("insert into tbl_water_type values('Estuary') ");
				db.execSQL("insert into tbl_water_type values('Firth') ");
				db.execSQL("insert into tbl_water_type values('Fjord (fiord)') ");
				db.execSQL("insert into tbl_water_type values('Glacier') ");
				db.execSQL("insert into tbl_water_type values('Gulf') ");
				db.execSQL("insert into tbl_water_type values('Harbor') ");
				db.execSQL("insert into tbl_water_type values('Inlet') ");
				db.execSQL("insert into tbl_water_type values('Kettle') ");
				db.execSQL("insert into tbl_water_type values('Kill') ");
				db.execSQL("insert into tbl_water_type values('Lagoon') ");
				db.execSQL("insert into tbl_water_type values('Lake') ");
				db.execSQL("insert into tbl_water_type values('Loch') ");
				db.execSQL("insert into tbl_water_type values('Mangrove swamp') ");
				db.execSQL("insert into tbl_water_type values('Marsh') ");
				db.execSQL("insert into tbl_water_type values('Mediterranean sea') ");
				db.execSQL("insert into tbl_water_type values('Mere') ");
				db.execSQL("insert into tbl_water_type values('Millpond') ");
				db.execSQL("insert into tbl_water_type values('Moat') ");
				db.execSQL("insert into tbl_water_type values('Ocean') ");
				db.execSQL("insert into tbl_water_type values('Oxbow lake') ");
				db.execSQL("insert into tbl_water_type values('Phytotelma') ");
				db.execSQL("insert into tbl_water_type values('Pond') ");
				db.execSQL("insert into tbl_water_type values('Pool') ");
				db.execSQL("insert into tbl_water_type values('Puddle') ");
				db.execSQL("insert into tbl_water_type values('Rapid') ");
				db.execSQL("insert into tbl_water_type values('Reservoir') ");
				db.execSQL("insert into tbl_water_type values('River') ");
				db.execSQL("insert into tbl_water_type values('Roadstead') ");
				db.execSQL("insert into tbl_water_type values('Run') ");
				db.execSQL("insert into tbl_water_type values('Salt marsh') ");
				db.execSQL("insert into tbl_water_type values('Sea') ");
				db.execSQL("insert into tbl_water_type values('Sea loch') ");
				db.execSQL("insert into tbl_water_type values('Sea lough') ");
				db.execSQL("insert into tbl_water_type values('Slough (wetland)') ");
				db.execSQL("insert into tbl_water_type values('Sound') ");
				db.execSQL("insert into tbl_water_type values('Source (river or stream)') ");
				db.execSQL("insert into tbl_water_type values('Spring') ");
				db.execSQL("insert into tbl_water_type values('Strait') ");
				db.execSQL("insert into tbl_water_type values('Stream') ");
				db.execSQL("insert into tbl_water_type values('Subglacial lake') ");
				db.execSQL("insert into tbl_water_type values('Swamp') ");
				db.execSQL("insert into tbl_water_type values('Tarn') ");
				db.execSQL("insert into tbl_water_type values('Tide pool') ");
				db.execSQL("insert into tbl_water_type values('Vernal pool') ");
				db.execSQL("insert into tbl_water_type values('Wash') ");
				db.execSQL("insert into tbl_water_type values('Wetland') ");
			}
			// Checked independently of the first block, so one call can run both, in order. An
			// upgrade from 1 to 5 adds the water columns first, then the deleted flag; an upgrade
			// from 2 to 5 runs only this block, and one from 3 or later has it already.
			if (oldVersion <= 2 && newVersion > 2) {
				// The default marks every existing catch 'N', so the list queries that filter on
				// the flag keep showing them.
				db.execSQL("alter TABLE tbl_catch_master add column deleted char(1) default 'N'");
				// createdon is filled in automatically on insert, which getRecentStrutureList
				// sorts by.
				db.execSQL("CREATE TABLE `tbl_recent_structure` " + "(name text, " + "`createdon` timestamp NOT NULL default CURRENT_TIMESTAMP) ");
			}
		}
	}
}
