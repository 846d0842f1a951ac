/*
 * onCreate checks that external storage is mounted, creates the target file and sets up a
 * MediaRecorder with microphone source, 3GP container and AMR-NB encoder. The buttons are wired
 * only when that setup succeeds. Record and Stop share one button; Stop releases the recorder and
 * shows Save. Save writes a database row, renames the file, sets the AUDIO_REFRESH flag and
 * finishes the activity.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.DataHelper;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio to dalleren/recording.3gp on external storage. Save registers a
 * resource for CATCH_ID and renames the file after the new id.
 */
public class NewAudioActivity extends Activity {
	private Button btnBack;
	private Button btnRecord;
	private Button btnPlay;
	private Button btnSave;
	/**
	 * Stays null when storage is not mounted or the file cannot be created, which is why onDestroy
	 * checks it.
	 */
	MediaRecorder recorder;

	/**
	 * Holds recording.3gp until Save renames it, so its path is fixed for the whole session.
	 */
	File tempfile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio);
		setTitle("Audio");
		String state = Environment.getExternalStorageState();
		// In this branch no click listeners are attached, so the buttons do nothing.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast
					.makeText(this,
							"SD Card is not mounted.  It is " + state + ".",
							Toast.LENGTH_LONG).show();

		} else {
			File root = Environment.getExternalStorageDirectory();
			File dalleren = new File(root, "dalleren");
			if (!dalleren.exists()) {
				dalleren.mkdirs();
			}

			try {

				tempfile = new File(dalleren, "recording.3gp");
				// createNewFile does nothing and returns false when recording.3gp already exists,
				// so an old recording file is reused as the target.
				tempfile.createNewFile();

				recorder = new MediaRecorder();

				// MediaRecorder needs this order: source, then output format, then encoder, then
				// output file, and prepare only after all of them.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				System.out.println(tempfile.getAbsoluteFile().getAbsolutePath());
				recorder
						.setOutputFile(tempfile.getAbsoluteFile()
								.getAbsolutePath());

				btnBack = (Button) findViewById(R.id.btnBack);
				btnBack.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						finish();
					}

				});


				btnRecord = (Button) findViewById(R.id.btnRecord);
				btnRecord.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						// The button label holds the recording state: "Record" starts, any other
						// label stops and releases. A released recorder cannot record again, so
						// Record is then hidden and only Save stays.
						if (btnRecord.getText().equals("Record")) {
							
							try {
								// Prepare is deferred to the first Record press. On failure the
								// toast shows and the handler returns, so the label stays Record
								// and the user can retry.
								recorder.prepare();
							} catch (IllegalStateException e) {
								e.printStackTrace();
								Toast
										.makeText(
												NewAudioActivity.this,
												e
														.getLocalizedMessage(),
												Toast.LENGTH_LONG).show();
								return;
							} catch (IOException e) {
								e.printStackTrace();
								Toast
										.makeText(
												NewAudioActivity.this,
												e
														.getLocalizedMessage(),
												Toast.LENGTH_LONG).show();
								return;
							}
							recorder.start();
							btnRecord.setText("Stop");

						} else {
							// stop is only reached after start succeeded, because the label
							// changes to Stop only after start.
							recorder.stop();
							recorder.release();
							btnRecord.setText("Record");
							btnSave.setVisibility(View.VISIBLE);
							btnRecord.setVisibility(View.INVISIBLE);
						}
					}

				});

				btnPlay = (Button) findViewById(R.id.btnPlay);
				btnPlay.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
					}

				});

				btnSave = (Button) findViewById(R.id.btnSave);
				btnSave.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						DataHelper dbHelper = new DataHelper(
								NewAudioActivity.this);
						// The returned resource id becomes the file name, so id 42 gives
						// dalleren/42.3gp. CATCH_ID falls back to 0 when absent.
						long resourceid = dbHelper.saveResource(
								getIntent().getIntExtra("CATCH_ID", 0), 0, 2);
						System.out.println(resourceid + ".3gp");
						// The rename stays inside the dalleren folder; its boolean result is not
						// checked.
						tempfile.renameTo(new File(dalleren, resourceid
								+ ".3gp"));
						dbHelper.closeDB();
						
						// commit writes the flag before finish returns control, unlike an
						// asynchronous apply.
						SharedPreferences pref = getSharedPreferences(
								"dalleren",
								MODE_PRIVATE);
						SharedPreferences.Editor prefsWorldReadWriteEditor = pref.edit();
						prefsWorldReadWriteEditor.putBoolean("AUDIO_REFRESH", true);
						prefsWorldReadWriteEditor.commit();
						finish();
					}

				});

			} catch (IOException e1) {
				// Thrown by createNewFile; the recorder and buttons are left unconfigured.
				e1.printStackTrace();
				Toast.makeText(this, "Path to file could not be created.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the microphone when the screen is left during or before a recording.
		if (recorder != null) {
			recorder.release();
		}
	}

	private String sanitizePath(String path) {
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		if (!path.contains(".")) {
			path += ".3gp";
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ path;
	}
}
