/*
 * Edits the user's profile settings: onCreate loads ten values from the private dalleren
 * preferences into the form, and Save stores them back and sends them to the server. Save reads
 * every field on the UI thread, shows a blocking progress dialog, then on a background thread
 * commits the preferences, builds a query string, passes it through Util.generateSecertKey and
 * issues an HTTP GET with the result. The response is read in full before the dialog is dismissed;
 * success closes the screen, while an exception leaves it open with a toast.
 */
package com.dalleren.myfishnotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PreferenceActivity extends Activity {

	private EditText txtCity;
	private EditText txtState;
	private EditText txtProfileName;
	private EditText txtTwitter;
	private EditText txtFacebook;
	private EditText txtHomeSite;
	private EditText txtFavSite;
	private EditText txtCompanyName;
	private EditText txtSlogan;
	private CheckBox chkShare;
	private Button btnBack;
	private Button btnSave;
	private ProgressDialog progressView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference); 
        
		txtCity = (EditText) findViewById(R.id.txtCity);
		txtState = (EditText) findViewById(R.id.txtState);
		txtProfileName = (EditText) findViewById(R.id.txtProfileName);
		txtTwitter = (EditText) findViewById(R.id.txtTwitter);
		txtFacebook = (EditText) findViewById(R.id.txtFacebook);
		txtHomeSite = (EditText) findViewById(R.id.txtHomeSite);
		txtFavSite = (EditText) findViewById(R.id.txtFavSite);
		txtCompanyName = (EditText) findViewById(R.id.txtCompanyName);
		txtSlogan = (EditText) findViewById(R.id.txtSlogan);
		chkShare = (CheckBox) findViewById(R.id.chkShare);
        
    	// The profile-name field is stored under the key linkedin, and share defaults to true when
    	// it was never saved, so the box starts checked.
    	SharedPreferences pref = getSharedPreferences("dalleren", Context.MODE_PRIVATE);
		txtCity.setText(pref.getString("city", ""));
		txtState.setText(pref.getString("state", ""));
		txtProfileName.setText(pref.getString("linkedin", ""));
		txtTwitter.setText(pref.getString("twitter", ""));
		txtFacebook.setText(pref.getString("facebook", ""));
		txtHomeSite.setText(pref.getString("homesite", ""));
		txtFavSite.setText(pref.getString("favsite", ""));
		txtCompanyName.setText(pref.getString("companyname", ""));
		txtSlogan.setText(pref.getString("slogan", ""));
		chkShare.setChecked(pref.getBoolean("share", true));
        
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Back writes nothing; edits are discarded and the screen closes.
					finish();
			}
		});

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Values are copied into finals here on the UI thread so the worker thread never
				// touches the views and the anonymous Thread can capture them.
				final String city = txtCity.getText().toString();
				final String state =  txtState.getText().toString();
				final String linkedin = txtProfileName.getText().toString();
				final String twitter = txtTwitter.getText().toString();
				final String facebook = txtFacebook.getText().toString();
				final String homesite = txtHomeSite.getText().toString();
				final String favsite = txtFavSite.getText().toString();
				final String companyname = txtCompanyName.getText().toString();
				final String slogan = txtSlogan.getText().toString();
				final boolean share = chkShare.isChecked();

				progressView = ProgressDialog.show(
					PreferenceActivity.this, "DalleRen", "Please wait...", true, false);
				
				new Thread() {
					public void run() {
						try {
							// we need to store the value in the preference
				        	SharedPreferences pref = getSharedPreferences("dalleren", Context.MODE_PRIVATE);
				    		SharedPreferences.Editor prefsWorldReadWriteEditor = pref.edit();
				    		
							prefsWorldReadWriteEditor.putString("city", city);
							prefsWorldReadWriteEditor.putString("state", state);
							prefsWorldReadWriteEditor.putString("linkedin", linkedin);
							prefsWorldReadWriteEditor.putString("twitter", twitter);
							prefsWorldReadWriteEditor.putString("facebook", facebook);
							prefsWorldReadWriteEditor.putString("homesite", homesite);
							prefsWorldReadWriteEditor.putString("favsite", favsite);
							prefsWorldReadWriteEditor.putString("companyname", companyname);
							prefsWorldReadWriteEditor.putString("slogan", slogan);
							prefsWorldReadWriteEditor.putBoolean("share", share);
							// commit writes synchronously, which is done off the UI thread here;
							// local storage is updated even if the network request below fails.
							prefsWorldReadWriteEditor.commit();

							// The server receives the checkbox as Y or N rather than true or
							// false.
							String sharevalue = "N";
							if(share)
								sharevalue = "Y";
								
					        // The user id comes from a separate uid preferences file, falls back
					        // to the string 0, and is sent as the enc parameter.
					        String mUserName = getSharedPreferences("uid", Context.MODE_PRIVATE).getString("uid", "0");

					        String verstring = "";
					        // Values are joined as name=value pairs in this fixed order; the whole
					        // string goes through Util.generateSecertKey and its result becomes
					        // the URL's query.
					        String params = Util.generateSecertKey(
					        	"city="+city +
					        	"&state="+state +
					        	"&twitter="+twitter +
					        	"&linkedin="+linkedin +
					        	"&facebook="+facebook +
					        	"&homesite="+homesite +
					        	"&favssite="+favsite +
					        	"&companyname="+companyname +
					        	"&slogan="+slogan +
					        	"&share="+sharevalue +
					        	"&enc="+mUserName);

			        		System.out.println("http://www.anglerlog.example/xmlgateway/preference.php?"+ params);
			        		
			        		URL posturl = new URL("http://www.anglerlog.example/xmlgateway/preference.php?"+ params);	
			        		
			        		HttpURLConnection	urlConn = (HttpURLConnection) posturl.openConnection();
			        		// getInputStream sends the request; a connection failure or an HTTP
			        		// error status throws here and lands in the catch block.
			        		BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			        		
			        		String inputLine;
							
							// Each line is appended with a newline so the body's line breaks are
							// kept; the text is only printed, not parsed.
							while ((inputLine = in.readLine()) != null)
								verstring += inputLine+"\n";
							
							System.out.println(verstring);
							 
					        in.close();
					        urlConn.disconnect();
					        
					        // On success the dialog is dismissed and the activity finishes,
					        // returning to the previous screen.
					        if (verstring != null) {
					            runOnUiThread(new Runnable() {
					                public void run() {
					        			progressView.dismiss();
					                	finish();
					               }
					            });
					        } else {
					            runOnUiThread(new Runnable() {
					                public void run() {
					        			progressView.dismiss();
					                	Toast.makeText(PreferenceActivity.this, "Unable to connect with DalleRen server. Please try again later", Toast.LENGTH_SHORT).show();
					                	finish();
					                }
					            });
					        }

						} catch (final Exception thrown) {
							// On any exception the dialog is dismissed and the message shown as a
							// toast, but the activity stays open so Save can be pressed again; if
							// the failure came after the commit, the preferences are already
							// stored.
							thrown.printStackTrace();
							final String msg = thrown.getLocalizedMessage();
							runOnUiThread(new Runnable() {
					            public void run() {
					    				progressView.dismiss();
										Toast.makeText(PreferenceActivity.this, msg, Toast.LENGTH_SHORT).show();
								   	}
								 });
						}
					} 
				}.start();
			}
		});		
	}
}
