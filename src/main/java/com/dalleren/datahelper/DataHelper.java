package com.dalleren.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one writable database and a set of precompiled statements reused for every call. Each
 * method rebinds every placeholder, because a statement keeps its last bindings between
 * executions.
 */
public class DataHelper {

    private static final String INSERT_BAIT = "insert into tbl_bait_name (bait_name,color_shade,type_id) values(?,?,?)";
    private static final String UPDATE_BAIT = "update tbl_bait_name  set bait_name=?,color_shade=? where bait_name_id=?";

    private static final String INSERT_SPECIES = "insert into tbl_species (species_name) values(?)";
    private static final String INSERT_SPECIES_RECENT = "insert into tbl_recentspecies (species_name) values(?)";
    /**
     * Thirty-four placeholders, starting with servercatchid. Binding indexes must follow this
     * column order exactly.
     */
    private static final String INSERT_FISH = "insert into tbl_catch_master (servercatchid,timestamp,tide_level,tide_direction,lat,lng,temperature,windspeed,wethercondition,barometric_pressure,length,weight,notes,species_id,station_id,date_id,minute_id,watertype,watertemp,waterdepth,winddirection,is_private,humidity,MoonSet,MoonRise,SunSet,SunRise,waterclarity,bottomtype,bait_name,color_shade,weather_icon,water_name,water_type) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Thirty-three SET placeholders, then catch_id as the 34th. servercatchid is not in this list,
     * so an update never changes it.
     */
    private static final String UPDATE_FISH = "update tbl_catch_master set timestamp=?,tide_level=?,tide_direction=?,lat=?,lng=?,temperature=?,windspeed=?,wethercondition=?,barometric_pressure=?,length=?,weight=?,notes=?,species_id=?,station_id=?,date_id=?,minute_id=?,watertype=?,watertemp=?,waterdepth=?,winddirection=?,is_private=?,humidity=?,MoonSet=?,MoonRise=?,SunSet=?,SunRise=?,waterclarity=?,bottomtype=?,bait_name=?,color_shade=?,weather_icon=? ,water_name=?,water_type=? where catch_id=?";
    private static final String DELETE_FISHRECORD = "update tbl_catch_master set deleted='Y'  where catch_id=?";

    /**
     * New media rows always start with transfered='N'. Only the catch id and the server id are
     * bound.
     */
    private static final String INSERT_AUDIO = "insert into tbl_audio (catch_id,transfered,server_audio_id) values(?,'N',?)";
    private static final String INSERT_VIDEO = "insert into tbl_video (catch_id,transfered,server_video_id) values(?,'N',?)";
    private static final String INSERT_PHOTO = "insert into tbl_photos (catch_id,transfered,server_photo_id) values(?,'N',?)";

    /**
     * A media row is matched by both its catch and its own id. A row whose catch_id differs is
     * left unchanged.
     */
    private static final String UPDATE_AUDIO = "update tbl_audio set server_audio_id=? where catch_id=? and audio_id=?";
    private static final String UPDATE_VIDEO = "update tbl_video set server_video_id=? where catch_id=? and video_id=?";
    private static final String UPDATE_PHOTO = "update tbl_photos set server_photo_id=? where catch_id=? and photo_id=?";
    private static final String INSERT_STRUCTURE_1 = "insert into tbl_env_structure_conditions (env_structure_name,catch_id) values(?,?)";
    private static final String INSERT_STRUCTURE_2 = "insert into tbl_env_structure_water (env_structure_name,catch_id) values(?,?)";
    private static final String INSERT_CITY = "insert into cities (city) values(?)";

    /**
     * Changes only the pin position of one catch. Every other column is left as it is.
     */
    private static final String UPDATE_PINPONT = "update tbl_catch_master set lat=? , lng=? where catch_id=?";
    private static final String INSERT_BAIT_TYPE = "insert into tbl_bait_type (cat_id,type_name) values(?,?)";
    private static final String INSERT_BAI_CATEGORY = "INSERT INTO `tbl_bait_category` (`fishing_style_id`, `category_name`,type)  values(?,?,?)";


    private static final String DATABASE_NAME = "dalleren.db";
    private static final int DATABASE_VERSION = 5;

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
    private SQLiteStatement insertStmt_PinPoint;
    private SQLiteStatement insertStmt_Bait_Category;
    private SQLiteStatement updateStmt_deletefish;

    private SQLiteStatement insert_recentStructure;
    private static final String INSERT_RECENT_STRUCTURE = "insert into tbl_recent_structure (name) values(?) ";

    private Context context;
    private SQLiteDatabase db;

    public DataHelper(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();

        int dbVersion = db.getVersion();

        // The version is read from the opened file. When it is anything other than 5, the helper's
        // onUpgrade is run directly with that version as the old one.
        if (dbVersion != DATABASE_VERSION) {
            openHelper.onUpgrade(db, db.getVersion(), DATABASE_VERSION);
        }


        // Statements are compiled only after the upgrade step, so they are checked against the
        // upgraded tables.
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
        this.insertStmt_PinPoint = this.db.compileStatement(UPDATE_PINPONT);
        this.insertStmt_Bait_Category = this.db.compileStatement(INSERT_BAI_CATEGORY);
        this.updateStmt_deletefish = this.db.compileStatement(DELETE_FISHRECORD);
        this.insert_recentStructure = this.db.compileStatement(INSERT_RECENT_STRUCTURE);

        System.out.println("DB helper created");

    }

    /**
     * The compiled statements belong to this connection and cannot be used after closing. Build a
     * new DataHelper to reopen.
     */
    public void closeDB() {
        db.close();
    }



    /**
     * Soft delete. The catch row stays and is only flagged deleted='Y', so media and structure
     * rows that point to its catch_id are not removed.
     */
    public void deleteFish(int catch_id) {
        updateStmt_deletefish.bindLong(1, catch_id);

        updateStmt_deletefish.executeInsert();
    }

    public long updatePoint(double lat, double lng, int catch_id) {
        insertStmt_PinPoint.bindDouble(1, lat);
        insertStmt_PinPoint.bindDouble(2, lng);
        insertStmt_PinPoint.bindLong(3, catch_id);

        System.out.println("UPDATE PINT POUNT " + lat + " " + lng + " " + catch_id);

        return this.insertStmt_PinPoint.executeInsert();

    }

    /**
     * BaitVO fields are reused here. type_id is stored as cat_id and bait_name as type_name.
     */
    public long saveBaitType(BaitVO obj) {
        this.insertStmt_Bait_Type.bindLong(1, obj.getType_id());
        this.insertStmt_Bait_Type.bindString(2, obj.getBait_name());

        return this.insertStmt_Bait_Type.executeInsert();

    }

    /**
     * The key is an int, so it is concatenated as a plain number. Only the matching type row is
     * deleted here.
     */
    public void removeBaitType(int key) {
        db.delete("tbl_bait_type", "type_id=" + key, null);
    }

    /**
     * BaitVO fields are reused here. bait_name_id is stored as fishing_style_id, bait_name as
     * category_name, and type_id as type.
     */
    public long saveCategory(BaitVO obj) {
        this.insertStmt_Bait_Category.bindLong(1, obj.getBait_name_id());
        this.insertStmt_Bait_Category.bindString(2, obj.getBait_name());
        this.insertStmt_Bait_Category.bindLong(3, obj.getType_id());
        System.out.println("obj.getType_id() " + obj.getType_id());
        return this.insertStmt_Bait_Category.executeInsert();

    }

    /**
     * Only the category row is deleted. Bait types that carry its cat_id are left as they are.
     */
    public void removeBaitCategory(int key) {
        db.delete("tbl_bait_category", "category_id=" + key, null);
    }

    /**
     * A bait_name_id of 0 means a new row. Any other value updates that row's name and shade but
     * leaves its type_id unchanged. bindString rejects null, so both name and shade must be
     * non-null.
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

            return this.updateStmt_Bait.executeInsert();
        }

    }

    public void removeBait(int key) {
        db.delete("tbl_bait_name", "bait_name_id=" + key, null);
    }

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
        // The cursor is closed before returning, so callers get a detached list. The list is
        // empty, not null, when no rows match.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Only type 1 rows, across every fishing style, sorted by name. Each item is tagged type 1.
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
     * Rows of any type other than 1, limited to one fishing style. Each item is tagged type 2,
     * whatever its stored type.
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
     * Bait types of one category, in table order, each tagged type 2.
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
     * dt is compared to the stored date as text. It must use the same format for the >= test and
     * the ordering to work. Returns at most 6 days starting at dt.
     */
    public List<BestTimeVO> getBestFeedingTime(String dt) {
        List<BestTimeVO> list = new ArrayList<BestTimeVO>();
        // Left join: a day with no matching moon phase still appears, with a null moon_phase.
        // strftime yields null for a time value it cannot parse.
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
                // major_* columns fill the primary fields and miner_* columns fill the secondary
                // fields.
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
        // Up to 10 names, most used first. Duplicate names in the table are returned once.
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


}
