/*
 * Activates a license by sending an order number, the stored user id and the device id to a remote
 * validation page. On submit, a background thread joins these into a comma-separated key,
 * Base64-encodes it, reads the reply and posts the outcome back to the UI thread. A reply starting
 * with SUCCESS stores mode "1" in the "dalleren" preferences and closes the screen. Any other
 * reply is toasted as received, and an exception toasts its message. Key handling bypasses the
 * base class, so its default back behaviour never runs here.
 */
package com.dalleren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalleren.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LicenseActivity extends Activity {

	private EditText txtOrderId;
	private Button btnLogin;
	/**
	 * Shown for one validation request and dismissed on every outcome path posted from the worker.
	 */
	private ProgressDialog progressView;
	
	 /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license);
        
        txtOrderId=(EditText)findViewById(R.id.txtOrderId);
        
        btnLogin=(Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String email = txtOrderId.getText().toString();
				// The user id saved by the login screen under "uid"; if nothing was saved it falls
				// back to "0", which is still sent in the key.
				SharedPreferences preferences11 = getSharedPreferences("uid",Activity.MODE_PRIVATE);
				final String mUserName = preferences11.getString("uid","0");
				if(email.trim().length()==0) {
					Toast.makeText(LicenseActivity.this, "Please enter order #", Toast.LENGTH_SHORT).show();
				}
				else{
					// Modal and not cancelable, so the screen stays blocked until the worker posts
					// a result.
					progressView = ProgressDialog.show(LicenseActivity.this, "DalleRen", "Please wait...", true, false);
				        new Thread() {
				            public void run() {
				                try{
				                	// The device id is read on the worker thread and becomes the
				                	// key's last field; reading it needs the phone-state
				                	// permission.
				                	TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
									String deviceIMEI = TelephonyMgr.getDeviceId();
				                	String result="";
				                	// Key layout is order,uid,device, so order 123 with uid 45
				                	// gives "123,45," followed by the device id.
				                	String key = txtOrderId.getText().toString()+","+mUserName+","+deviceIMEI;
				                    // The key bytes, in the platform's default charset, are
				                    // Base64-encoded by the project's helper and placed in the
				                    // query.
				                    URL url = new URL("http://www.catchlog.example/android/validate.php?key="+Base64.encodeBytes(key.getBytes()));
				                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				                    String inputLine;
				                    while ((inputLine = in .readLine()) != null) 
				                        result += inputLine+"\n";
				                    System.out.println(result);
				                    in .close();
				                    urlConn.disconnect();
				                    if(result!=null){
				                    	final String ret = result;
				                    	// Acceptance depends only on the reply's prefix:
				                    	// "SUCCESS\n" passes, while a reply such as "Invalid
				                    	// order\n" is toasted as is.
				                    	if(result.startsWith("SUCCESS")){
					                        runOnUiThread(new Runnable() {
					            	            public void run() {
					            	            	// Writing mode "1" records the activation; commit
					            	            	// writes synchronously, so the value is saved before
					            	            	// the screen closes.
					            	            	SharedPreferences pref = getSharedPreferences("dalleren",Activity.MODE_PRIVATE);
							    					SharedPreferences.Editor prefsWorldReadWriteEditor = 
							    							pref.edit();
							    					prefsWorldReadWriteEditor.putString("mode", "1");
							    					prefsWorldReadWriteEditor.commit();
					            	            	progressView.dismiss();
					            	        		finish();
					            	            }
					            	        });	 
				                    	}
				                    	else{
				                    		runOnUiThread(new Runnable() {
				        	            		public void run() {
				        	            			progressView.dismiss();
				        	            			Toast.makeText(LicenseActivity.this, ret, Toast.LENGTH_SHORT).show();
				        	            		}
				        	            	});
				                    		
				                    	}
				                    }
				                    else{
			                    		runOnUiThread(new Runnable() {
			        	            		public void run() {
			        	            			progressView.dismiss();
			        	            			Toast.makeText(LicenseActivity.this, "Unable to verify, Please try again later", Toast.LENGTH_SHORT).show();
			        	            		}
			        	            	});
			                    		
			                    	}
				                }
				                catch(Exception e){
				            		e.printStackTrace();
				            		final String msg=e.getLocalizedMessage();
				                    runOnUiThread(new Runnable() {
				        	            public void run() {
				                        	progressView.dismiss();
					                    	  Toast.makeText(LicenseActivity.this, msg, Toast.LENGTH_SHORT).show();
				                        }
				        	        });
				            	}
				            }
				        }.start();

				}
			}
		});
        
    }
	
	/**
	 * Back returns false without calling super, so the base class never starts its back handling.
	 * Every other key returns true, also without reaching the base class.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
    return true;
	}
}
