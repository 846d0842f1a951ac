/*
 * Records a video clip and files it under a new resource id. The MediaRecorder must get its
 * settings in a fixed order: onCreate sets the sources, format and encoders, and surfaceCreated
 * then sets the preview surface and output path. The first Record click prepares and starts the
 * recorder. The second click stops and releases it, then swaps the Record button for Save. Save
 * registers the clip through DataHelper, renames the file, raises a refresh flag in shared
 * preferences and closes the screen. Play can replay the file at any time.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.DataHelper;

import java.io.File;
import java.io.IOException;

/**
 * Records camera video with microphone audio into dalleren/recording.mpeg on external storage,
 * can play it back, and on save renames it after a new resource id.
 */
public class NewVideoActivity extends Activity implements SurfaceHolder.Callback {
	SurfaceView surface_view;
	private SurfaceHolder surfaceHolder;
	/**
	 * A single recorder is made per activity instance. Once it is released after the first stop,
	 * the Record button is hidden, so it is never prepared again.
	 */
	MediaRecorder recorder;
	private Button btnRecord,btnBack,btnPlay,btnSave;
	private boolean isPreviewRunning=false;
	private Camera camera;
	/**
	 * This stays null when storage is not mounted. surfaceCreated checks it before setting the
	 * output file.
	 */
	File tempfile=null;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws an
		// exception.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.video);
		surface_view = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surface_view.getHolder();
		surfaceHolder.addCallback(this);
		// Older Android versions need this surface type for a camera preview. Newer versions set
		// it automatically and ignore the call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);				
		recorder = new MediaRecorder();
		// MediaRecorder needs its sources set before the output format, and its encoders set after
		// it. Any other order throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);		
		setTitle("Video");
		String state = Environment.getExternalStorageState();
		// When storage is not mounted, this branch only shows a toast. No click listeners are
		// attached, so none of the buttons respond.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD Card is not mounted."+"  It is "
					+ state + ".",Toast.LENGTH_LONG).show();
		}else{
			File root = Environment.getExternalStorageDirectory();
			// This is final because the Save listener, an anonymous class, uses it to build the
			// renamed file's path.
			final File dalleren = new File(root,"dalleren");
			if (!dalleren.exists()) {
				dalleren.mkdirs();
			}
			tempfile=new File(dalleren,"recording.mpeg");
			  try {
				// createNewFile returns false, not an error, when recording.mpeg is already there
				// from an earlier run.
				tempfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				Toast.makeText(this, "Path to file could not be created.",Toast.LENGTH_LONG).show();
			}
			btnBack=(Button)findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new OnClickListener(){public void onClick(View v) {finish();}});
			btnRecord=(Button)findViewById(R.id.btnRecord);
			btnRecord.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// The button's own label holds the recording state. "Record" means idle. Any
					// other label, here "Stop", means recording is in progress and the click
					// should end it.
					if(btnRecord.getText().equals("Record")){
						try {					
						recorder.prepare();
						System.out.println("Prepared");
					    recorder.start();
					    System.out.println("Started");
					    } catch (Exception e) {
					    	e.printStackTrace();
					    	Toast.makeText(NewVideoActivity.this, e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
					    	// Returning here skips setText, so the label stays "Record" after a
					    	// failed prepare or start.
					    	return;
					    }
					    btnRecord.setText("Stop");				
					}else{
						// A released recorder can't be used again. That is why Record is hidden
						// and Save shown in its place.
						recorder.stop();
						recorder.release();
						btnRecord.setText("Record");					
						btnSave.setVisibility(View.VISIBLE);
						btnRecord.setVisibility(View.INVISIBLE);
					}
				}
			});
			btnPlay=(Button)findViewById(R.id.btnPlay);
			btnPlay.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					try {
						// Each click makes a new player, and the completion listener releases it.
						// No display surface is attached to this player.
						MediaPlayer mp=new MediaPlayer();
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer player) {player.release();}
						});
						mp.setDataSource(tempfile.getAbsolutePath());
						mp.prepare();
						mp.start();
					} catch (Exception e) {
						e.printStackTrace();
				    	Toast.makeText(NewVideoActivity.this, e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
					}
				}
			});
			btnSave=(Button)findViewById(R.id.btnSave);
			btnSave.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// The steps run in this order: insert the resource row, rename the file to its
					// id, close the database, set the flag, then finish.
					DataHelper myDataHelper=new DataHelper(NewVideoActivity.this);
					// A missing CATCH_ID extra becomes 0. The returned id names the final file,
					// for example 42 gives dalleren/42.mpeg.
					long resourceid = myDataHelper.saveResource(getIntent().getIntExtra("CATCH_ID", 0), 0, 3);
					System.out.println(resourceid+".mpeg");
					tempfile.renameTo(new File(dalleren,resourceid+".mpeg"));
					myDataHelper.closeDB();
					// This writes true under VIDEO_REFRESH in the private "dalleren" preferences.
					// commit writes synchronously, so the value is stored before finish runs.
					SharedPreferences pref =getSharedPreferences("dalleren",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();						
					editor.putBoolean("VIDEO_REFRESH", true);
					editor.commit();								
					finish();	
				}
			});	
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// This releases the recorder whenever the screen closes, including when the user leaves in
		// the middle of a recording.
		if(recorder!=null){recorder.release();}	
	}
	/**
	 * The path is made absolute under external storage. ".3gp" is added only when no dot appears
	 * anywhere in it. For example, "clip" becomes root + "/clip.3gp", "a.mp4" keeps its extension,
	 * and "dir.x/clip" gets no extension.
	 */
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
	/**
	 * The preview is not resized when the surface changes.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}
	/**
	 * The preview display and output file must be set before prepare(), which runs on the first
	 * Record click. This callback runs once the surface exists. Without mounted storage there is
	 * no file to record to.
	 */
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		System.out.println(">>>>>>>>>>>>> Camera created");		
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
		if (tempfile == null) return;
		System.out.println(tempfile.getAbsoluteFile().getAbsolutePath());	
		recorder.setOutputFile(tempfile.getAbsoluteFile().getAbsolutePath());
	}
	public void surfaceDestroyed(SurfaceHolder holder) {}
}
