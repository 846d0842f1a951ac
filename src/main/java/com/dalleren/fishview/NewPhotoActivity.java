/*
 * Takes a photo for a catch with the device camera. The camera is opened in onCreate, its preview
 * starts once the surface exists and stops when the surface goes, and it is released in onDestroy.
 * Save first stores a photo row for CATCH_ID, then uses the row's id as the file name under
 * dalleren on external storage and hands an open stream to ImageCaptureCallback. Finally it sets
 * PHOTO_REFRESH, so FishViewActivity reloads its lists on resume, and closes.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.DataHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo of a catch: it stores a photo row for CATCH_ID and writes the picture to
 * dalleren/<row id>.jpg through ImageCaptureCallback.
 */
public class NewPhotoActivity extends Activity implements SurfaceHolder.Callback {

	Camera camera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerapreview);
		setTitle("Photo");
		camera = Camera.open();
		((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					DataHelper dbHelper = new DataHelper(NewPhotoActivity.this);
					// The last argument 1 matches FishViewActivity's PHOTO type. The returned row
					// id becomes the file name, so the row must exist before the file is opened.
					long photoId = dbHelper.saveResource(getIntent().getIntExtra("CATCH_ID", 0), 0, 1);
					dbHelper.closeDB();
					File dalleren = new File(Environment.getExternalStorageDirectory(), "dalleren");
					// Creates the media folder when it is missing; FishViewActivity reads and
					// deletes files from the same folder.
					dalleren.mkdirs();
					// takePicture returns at once, and the picture bytes reach the stream later
					// through ImageCaptureCallback.
					camera.takePicture(null, null, new ImageCaptureCallback(new FileOutputStream(new File(dalleren, photoId + ".jpg"))));
					SharedPreferences.Editor editor = getSharedPreferences("dalleren", MODE_PRIVATE).edit();
					// FishViewActivity reads and clears this flag in onResume, which reloads its
					// media lists.
					editor.putBoolean("PHOTO_REFRESH", true);
					editor.commit();
					finish();
				} catch (Exception e) {
					Toast.makeText(NewPhotoActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * The preview can start only once the surface exists, which is why it is started here and not
	 * in onCreate.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		camera.release();
	}
}
