package com.dalleren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalleren.datahelper.DataHelper;
import com.dalleren.fishview.SpeciesActivity;
import com.dalleren.fishview.WeightActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The editable view of one's own catch: a saved one (CATCH_ID) or a new one. It reuses the
 * read-only view, shows its save controls, opens the editors without "remote" and keeps every
 * value in the intent's extras, from which the read-only view rebuilds the catch on each resume.
 */
public class FishViewActivity extends CommunityFishViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			int catchId = getIntent().getIntExtra("CATCH_ID", 0);
			FishVO fish = new FishVO();
			if (catchId > 0) {
				DataHelper dbHelper = new DataHelper(this);
				fish = dbHelper.getFishRecord(catchId);
				dbHelper.closeDB();
			} else {
				fish.timestamp = new SimpleDateFormat("MM-dd-yyyy hh:mm a").format(new Date());
			}
			keep(fish);
		}
		findViewById(R.id.btnSave).setVisibility(View.VISIBLE);
		findViewById(R.id.btnCancel).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
				Toast.makeText(FishViewActivity.this, "Catch saved", Toast.LENGTH_SHORT).show();
			}
		});
		((ListView) findViewById(R.id.lsGeneral)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0)
					startActivityForResult(new Intent(FishViewActivity.this, SpeciesActivity.class).putExtra("VALUE", currentObj.species), CODE_SPECIES);
				else if (position == 1 || position == 2)
					startActivityForResult(new Intent(FishViewActivity.this, WeightActivity.class).putExtra("OPTION_TYPE", position)
							.putExtra("VALUE", position == 1 ? currentObj.weight : currentObj.size), position == 1 ? CODE_WEIGHT : CODE_SIZE);
				else {
					Intent map = new Intent(FishViewActivity.this, CalibrateActivity.class).putExtra("FIND_LOCATION", currentObj.catch_id == 0);
					if (currentObj.catch_id > 0)
						map.putExtra("lat", currentObj.lat).putExtra("lng", currentObj.lng).putExtra("catch_id", currentObj.catch_id);
					startActivityForResult(map, CODE_MAP);
				}
			}
		});
	}

	/**
	 * The buttons of the read-only view open the same screens for editing: without "remote", and
	 * with a saved catch's id where structures are stored under it.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.removeExtra("remote");
		if ((requestCode == CODE_WATER || requestCode == CODE_CONDITIONS) && currentObj.catch_id == 0) {
			save();
			intent.putExtra("CATCH_ID", currentObj.catch_id);
		}
		super.startActivityForResult(intent, requestCode);
	}

	void save() {
		DataHelper dbHelper = new DataHelper(this);
		int id = dbHelper.saveFish(currentObj);
		dbHelper.closeDB();
		if (currentObj.catch_id == 0)
			currentObj.catch_id = id;
		keep(currentObj);
	}

	/** Takes back what an editor returns in its action, "<<>>" between values. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null || data.getAction() == null)
			return;
		String[] v = (data.getAction() + "<<>><<>><<>><<>><<>><<>><<>><<>>").split("<<>>", -1);
		for (int i = 0; i < v.length; i++)
			if (v[i].equals("null"))
				v[i] = "";
		FishVO f = currentObj;
		if (requestCode == CODE_SPECIES && v[0].trim().length() > 0)
			f.species = v[0];
		else if (requestCode == CODE_WEIGHT)
			f.weight = v[0];
		else if (requestCode == CODE_SIZE)
			f.size = v[0];
		else if (requestCode == CODE_TIME)
			f.timestamp = v[0];
		else if (requestCode == CODE_MAP && v[0].contains(",")) {
			f.lat = Double.parseDouble(v[0].split(",")[0]);
			f.lng = Double.parseDouble(v[0].split(",")[1]);
		} else if (requestCode == CODE_WATER) {
			f.tide_direction = v[0];
			f.tide_level = v[1];
			f.watertype = v[2].length() == 0 ? 0 : Integer.parseInt(v[2]);
			f.watertemperature = v[3];
			f.waterdepth = v[4];
			f.waterclarity = v[5];
			f.water_name = v[6];
			f.water_type = v[7];
		} else if (requestCode == CODE_WEATHER) {
			f.wethercondition = v[0];
			f.weather_icon = v[1];
			f.temperature = v[2];
			f.winddirection = v[3];
			f.windspeed = v[4];
			f.humidity = v[5];
			f.barometric_pressure = v[6];
		} else if (requestCode == CODE_CONDITIONS) {
			f.notes = v[0];
			f.bottomtype = v[1];
		} else if (requestCode == CODE_BAIT) {
			f.bait_name = v[0];
			f.color_shade = v[1];
		}
		keep(f);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != SAVE_DIALOG)
			return super.onCreateDialog(id);
		return new AlertDialog.Builder(this).setTitle("DalleRen").setMessage("Save this catch before closing?")
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						save();
						finish();
					}
				}).setNegativeButton("Discard", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
	}

	/** Puts the catch into the intent's extras under the keys the read-only view reads back. */
	private void keep(FishVO f) {
		Intent i = getIntent();
		i.putExtra("catch_id", f.catch_id);
		i.putExtra("timestamp", f.timestamp);
		i.putExtra("tide_level", f.tide_level);
		i.putExtra("tide_direction", f.tide_direction);
		i.putExtra("species", f.species);
		i.putExtra("size", f.size);
		i.putExtra("weight", f.weight);
		i.putExtra("notes", f.notes);
		i.putExtra("lat", f.lat);
		i.putExtra("lng", f.lng);
		i.putExtra("temperature", f.temperature);
		i.putExtra("windspeed", f.windspeed);
		i.putExtra("wethercondition", f.wethercondition);
		i.putExtra("is_private", f.is_private);
		i.putExtra("watertype", f.watertype);
		i.putExtra("waterdepth", f.waterdepth);
		i.putExtra("watertemperature", f.watertemperature);
		i.putExtra("winddirection", f.winddirection);
		i.putExtra("waterclarity", f.waterclarity);
		i.putExtra("humidity", f.humidity);
		i.putExtra("moonset", f.MoonSet);
		i.putExtra("moonrise", f.MoonRise);
		i.putExtra("sunrise", f.SunRise);
		i.putExtra("sunset", f.SunSet);
		i.putExtra("bottomtype", f.bottomtype);
		i.putExtra("bait_name", f.bait_name);
		i.putExtra("color_shade", f.color_shade);
		i.putExtra("weathericon", f.weather_icon);
		i.putExtra("barometric_pressure", f.barometric_pressure);
		i.putExtra("water_name", f.water_name);
		i.putExtra("water_type", f.water_type);
	}
}
