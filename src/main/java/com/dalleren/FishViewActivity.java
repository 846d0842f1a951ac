/*
 * Edits one's own catch on top of the read-only catch view. onCreate either loads the catch
 * through DataHelper or stamps a fresh one, and keep copies every field into the activity's intent
 * extras. Each later change (an editor's reply, the private toggle, a save) passes through keep
 * again, so the parent's view always has the current values. Editor launches go through the
 * overridden startActivityForResult, which drops "remote" and saves first when an editor needs a
 * stored id; onActivityResult then parses the editor's reply. Three media tabs list the catch's
 * photo, video and audio rows, reload when a recorder raises its flag in the "dalleren"
 * preferences, and delete row and file together.
 */
package com.dalleren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.dalleren.adapter.PhotoVO;
import com.dalleren.datahelper.DataHelper;
import com.dalleren.fishview.NewAudioActivity;
import com.dalleren.fishview.NewPhotoActivity;
import com.dalleren.fishview.NewVideoActivity;
import com.dalleren.fishview.PicturePreviewActivity;
import com.dalleren.fishview.SpeciesActivity;
import com.dalleren.fishview.TwitterActivity;
import com.dalleren.fishview.WeightActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The editable view of one's own catch: a saved one (CATCH_ID) or a new one. It reuses the
 * read-only view, shows its save controls, opens the editors without "remote" and keeps every
 * value in the intent's extras, from which the read-only view rebuilds the catch on each resume.
 * Beside it, tabs hold the catch's photos, videos and audio; the share buttons send a summary.
 */
public class FishViewActivity extends CommunityFishViewActivity {

	/** Resource types of DataHelper, their refresh flags and file endings. */
	static final int PHOTO = 1, AUDIO = 2, VIDEO = 3;
	/**
	 * Both arrays are indexed by the type constants, so index 0 is an unused filler. A REFRESH
	 * name must match the key that the matching recorder writes, as NewPhotoActivity does with
	 * "PHOTO_REFRESH".
	 */
	static final String[] REFRESH = {"", "PHOTO_REFRESH", "AUDIO_REFRESH", "VIDEO_REFRESH"};
	static final String[] ENDING = {"", ".jpg", ".3gp", ".mpeg"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state means the activity is being re-created, so loading or stamping the catch
		// again is skipped.
		if (savedInstanceState == null) {
			// A missing or zero CATCH_ID means a new, unsaved catch; its catch_id stays 0 until
			// save assigns one.
			int catchId = getIntent().getIntExtra("CATCH_ID", 0);
			FishVO fish = new FishVO();
			if (catchId > 0) {
				DataHelper dbHelper = new DataHelper(this);
				fish = dbHelper.getFishRecord(catchId);
				dbHelper.closeDB();
			} else {
				// A new catch is stamped with the current time in 12-hour form with an AM/PM
				// marker.
				fish.timestamp = new SimpleDateFormat("MM-dd-yyyy hh:mm a").format(new Date());
			}
			keep(fish);
		}
		// These edit and share controls belong to the shared layout and are shown only in this
		// editable view.
		for (int id : new int[]{R.id.btnSave, R.id.btnCancel, R.id.btnEmail, R.id.btnSMS, R.id.btnTwitter, R.id.btnPrivate})
			findViewById(id).setVisibility(View.VISIBLE);
		// The add buttons and lists are stored in inherited fields, which loadMedia and
		// onContextItemSelected later use.
		lsPhoto = addMediaTab("Photos", PHOTO, btnAddPhoto = new Button(this), NewPhotoActivity.class);
		lsVideo = addMediaTab("Videos", VIDEO, btnAddVideo = new Button(this), NewVideoActivity.class);
		lsAudio = addMediaTab("Audio", AUDIO, btnAddAudio = new Button(this), NewAudioActivity.class);
		findViewById(R.id.btnEmail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "My catch").putExtra(Intent.EXTRA_TEXT, summary()));
			}
		});
		findViewById(R.id.btnSMS).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")).putExtra("sms_body", summary()));
			}
		});
		findViewById(R.id.btnTwitter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FishViewActivity.this, TwitterActivity.class).putExtra("MESSAGE", summary()));
			}
		});
		findViewById(R.id.btnPrivate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any value other than "Y", including null, turns into "Y"; "Y" turns into "N".
				currentObj.is_private = "Y".equals(currentObj.is_private) ? "N" : "Y";
				keep(currentObj);
				// keep must run before the list is refilled, because the parent builds its rows
				// from the extras.
				fillGenralList();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
				Toast.makeText(FishViewActivity.this, "Catch saved", Toast.LENGTH_SHORT).show();
			}
		});
		((ListView) findViewById(R.id.lsGeneral)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 opens species, rows 1 and 2 open the shared weight/size editor
				// (OPTION_TYPE tells it which), and every other row opens the map.
				if (position == 0)
					startActivityForResult(new Intent(FishViewActivity.this, SpeciesActivity.class).putExtra("VALUE", currentObj.species), CODE_SPECIES);
				else if (position == 1 || position == 2)
					startActivityForResult(new Intent(FishViewActivity.this, WeightActivity.class).putExtra("OPTION_TYPE", position)
							.putExtra("VALUE", position == 1 ? currentObj.weight : currentObj.size), position == 1 ? CODE_WEIGHT : CODE_SIZE);
				else {
					// An unsaved catch asks the map to find the current location; a saved one
					// sends its stored point and id instead.
					Intent map = new Intent(FishViewActivity.this, CalibrateActivity.class).putExtra("FIND_LOCATION", currentObj.catch_id == 0);
					if (currentObj.catch_id > 0)
						map.putExtra("lat", currentObj.lat).putExtra("lng", currentObj.lng).putExtra("catch_id", currentObj.catch_id);
					startActivityForResult(map, CODE_MAP);
				}
			}
		});
	}

	/** A tab with an add button over the list of the catch's media of one type. */
	private ListView addMediaTab(String title, final int type, Button add, final Class<?> recorder) {
		final ListView list = new ListView(this);
		add.setText("Add");
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A recorder stores its row under the CATCH_ID it receives, so an unsaved catch is
				// saved first to avoid media under id 0.
				if (currentObj.catch_id == 0)
					save();
				startActivity(new Intent(FishViewActivity.this, recorder).putExtra("CATCH_ID", currentObj.catch_id));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoVO media = (PhotoVO) list.getAdapter().getItem(position);
				if (type == PHOTO) {
					// Only the file name is passed: photo row 12 gives "12.jpg".
					startActivity(new Intent(FishViewActivity.this, PicturePreviewActivity.class).putExtra("PATH", media.photo_id + ENDING[PHOTO]));
					return;
				}
				// Video and audio are played straight from the external-storage file; any failure,
				// such as a missing file, is shown as a toast.
				try {
					MediaPlayer player = new MediaPlayer();
					player.setDataSource(mediaFile(media.photo_id, type).getAbsolutePath());
					player.prepare();
					player.start();
				} catch (Exception e) {
					Toast.makeText(FishViewActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("DalleRen");
				// The item id carries the media type so that onContextItemSelected knows which of
				// the three lists was long-pressed.
				menu.add(0, type, 0, "Delete It");
			}
		});
		final LinearLayout tab = new LinearLayout(this);
		tab.setOrientation(LinearLayout.VERTICAL);
		tab.addView(add);
		tab.addView(list);
		TabHost.TabSpec spec = getTabHost().newTabSpec(title).setIndicator(title);
		// The factory returns the layout built above, so each tab shows the one add button and
		// list made here.
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return tab;
			}
		});
		getTabHost().addTab(spec);
		return list;
	}

	/**
	 * Media file path by row id and type: for example, row 7 of type VIDEO becomes dalleren/7.mpeg
	 * under external storage.
	 */
	private static File mediaFile(int id, int type) {
		return new File(new File(Environment.getExternalStorageDirectory(), "dalleren"), id + ENDING[type]);
	}

	/**
	 * Fills all three lists for the current catch_id; one helper is opened for the three queries
	 * and closed afterwards.
	 */
	private void loadMedia() {
		DataHelper dbHelper = new DataHelper(this);
		lsPhoto.setAdapter(new BasicCellAdapter(this, dbHelper.getResourceList(currentObj.catch_id, PHOTO)));
		lsVideo.setAdapter(new BasicCellAdapter(this, dbHelper.getResourceList(currentObj.catch_id, VIDEO)));
		lsAudio.setAdapter(new BasicCellAdapter(this, dbHelper.getResourceList(currentObj.catch_id, AUDIO)));
		dbHelper.closeDB();
	}

	/** Reloads the media lists when a recorder has saved one, and clears its flag. */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = getSharedPreferences("dalleren", MODE_PRIVATE);
		SharedPreferences.Editor cleared = pref.edit();
		// On the first resume no adapter is set yet, so the lists load whatever the flags say.
		boolean refresh = lsPhoto.getAdapter() == null;
		// Every flag is read and then removed, so a flag raised by a recorder causes exactly one
		// reload.
		for (int type = PHOTO; type <= VIDEO; type++) {
			refresh |= pref.getBoolean(REFRESH[type], false);
			cleared.remove(REFRESH[type]);
		}
		cleared.commit();
		if (refresh)
			loadMedia();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The type comes from the menu item id set in addMediaTab, and it selects both the list
		// and the DataHelper resource type.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		int type = item.getItemId();
		ListView list = type == PHOTO ? lsPhoto : type == VIDEO ? lsVideo : lsAudio;
		PhotoVO media = (PhotoVO) list.getAdapter().getItem(position);
		DataHelper dbHelper = new DataHelper(this);
		dbHelper.removeResource(media.photo_id, type);
		dbHelper.closeDB();
		// The database row goes first and the file second; the lists are then reloaded from the
		// database.
		mediaFile(media.photo_id, type).delete();
		loadMedia();
		return true;
	}

	/** The catch in a few lines, for email, SMS and Twitter. */
	String summary() {
		// For species "Bass", weight "3", no size, and no water name, this gives "My catch: Bass",
		// "Weight: 3", "Size: ", the time line, and "Place: " followed by lat,lng; null fields
		// print as empty text.
		FishVO f = currentObj;
		return "My catch: " + text(f.species) + "\nWeight: " + text(f.weight) + "\nSize: " + text(f.size) + "\nTime: " + text(f.timestamp)
				+ "\nPlace: " + (text(f.water_name).length() > 0 ? f.water_name + " " : "") + f.lat + "," + f.lng;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The buttons of the read-only view open the same screens for editing: without "remote", and
	 * with a saved catch's id where structures are stored under it.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Screens launched from the read-only view carry "remote"; removing it opens them as
		// editors of one's own catch.
		intent.removeExtra("remote");
		// The water and conditions editors store their data under the catch id, so an unsaved
		// catch is saved and its new id is passed on.
		if ((requestCode == CODE_WATER || requestCode == CODE_CONDITIONS) && currentObj.catch_id == 0) {
			save();
			intent.putExtra("CATCH_ID", currentObj.catch_id);
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * saveFish returns an id, which is adopted only for a new catch; a saved catch keeps its own
	 * id. keep then stores the id so later screens see it.
	 */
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
		// A cancelled editor, or one that returns no action, leaves the catch unchanged.
		if (resultCode != RESULT_OK || data == null || data.getAction() == null)
			return;
		// The eight added separators plus the -1 limit always give at least nine fields, so v[0]
		// to v[7] exist even for a one-value reply. For example, "Bass" splits into "Bass" and
		// eight empty strings. The literal text "null" then becomes empty.
		String[] v = (data.getAction() + "<<>><<>><<>><<>><<>><<>><<>><<>>").split("<<>>", -1);
		for (int i = 0; i < v.length; i++)
			if (v[i].equals("null"))
				v[i] = "";
		FishVO f = currentObj;
		// A blank species reply leaves the old species in place. Weight, size and time replies are
		// taken even when empty.
		if (requestCode == CODE_SPECIES && v[0].trim().length() > 0)
			f.species = v[0];
		else if (requestCode == CODE_WEIGHT)
			f.weight = v[0];
		else if (requestCode == CODE_SIZE)
			f.size = v[0];
		else if (requestCode == CODE_TIME)
			f.timestamp = v[0];
		else if (requestCode == CODE_MAP && v[0].contains(",")) {
			// A map reply of the form "lat,lng", for example "12.5,-3.25", sets both coordinates;
			// a reply without a comma changes nothing.
			f.lat = Double.parseDouble(v[0].split(",")[0]);
			f.lng = Double.parseDouble(v[0].split(",")[1]);
		} else if (requestCode == CODE_WATER) {
			f.tide_direction = v[0];
			f.tide_level = v[1];
			// An empty water type becomes 0.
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
		// Stores the changed catch so the parent shows it on resume; nothing is written to the
		// database until save.
		keep(f);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only SAVE_DIALOG is built here. Save stores the catch before closing, and Discard closes
		// without storing.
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
		// The extra names below are what the read-only view reads back. Some differ from the field
		// names (MoonSet under "moonset", weather_icon under "weathericon"), so both sides must
		// change together.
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
