package com.dalleren.fishview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.dalleren.R;

import java.io.File;

/**
 * Shows a file from the dalleren directory on external storage, named by the PATH extra. FIT_XY
 * stretches it to the view without keeping the aspect ratio.
 */
public class PicturePreviewActivity extends Activity {
	File tempfile=null;
	ImageView img;
	/* Called when the activity is first created */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.picturepreview);
		setTitle("Picture Preview");
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD Card is not mounted."+"  It is "
					+ state + ".",Toast.LENGTH_LONG).show();
		}else{
			File root = Environment.getExternalStorageDirectory();
			File dalleren = new File(root,"dalleren");
			try {
				// A missing PATH extra makes new File(parent, null) throw NullPointerException,
				// which is caught below and shown as a toast. This local variable shadows the
				// field.
				File tempfile=new File(dalleren, getIntent().getStringExtra("PATH"));
				// Existence is only logged. A missing file does not stop the drawable from being
				// built.
				System.out.println("FILE "+tempfile.exists());
				img=(ImageView)findViewById(R.id.icon);
				img.setImageDrawable(new BitmapDrawable(tempfile.getAbsolutePath()));
				img.setScaleType(ScaleType.FIT_XY);

			} catch (Exception e) {
				e.printStackTrace();
		    	Toast.makeText(PicturePreviewActivity.this, e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
			}
		}
	}
}
