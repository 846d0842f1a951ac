package com.dalleren.datahelper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper {

	/**
	 * Manages schema upgrades of the app database.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {
		/**
		 * SQLiteOpenHelper calls this with the stored and the requested schema versions. Each
		 * block below is one upgrade step.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			System.out.println("UPGRADING >>..");
			// Runs when the old version is 1 or the target is 2; either condition alone is enough.
			if (oldVersion == 1 || newVersion == 2) {
				db.execSQL("alter TABLE tbl_catch_master add column water_name text");
				db.execSQL("alter TABLE tbl_catch_master add column water_type text");

				// A single text column with no key, so a repeated value is stored as a separate
				// row.
				db.execSQL("create TABLE tbl_water_type (water_type text) ");

				// Seeds the fixed list of water types, one row per statement.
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
			// from 2 to 5 runs only this block.
			if (oldVersion == 2 || newVersion == 5) {
				// The default makes every row already in tbl_catch_master read 'N' once the column
				// exists.
				db.execSQL("alter TABLE tbl_catch_master add column deleted char(1) default 'N'");
				// createdon fills itself on insert, so an insert needs to supply only name.
				db.execSQL("CREATE TABLE `tbl_recent_structure` " + "(name text, " + "`createdon` timestamp NOT NULL default CURRENT_TIMESTAMP) ");
			}
		}

	}
}
