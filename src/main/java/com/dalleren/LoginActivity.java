/*
 * Login screen that checks a user id and password against a remote login page and, on success,
 * saves the session in preferences before closing. The new-user and forgot-password buttons open
 * the registration and password-reset screens. Login first requires both fields to be non-blank.
 * It then shows a modal progress dialog and runs the HTTP GET on a background thread, handling the
 * reply on the UI thread. A reply starting with SUCCESS is split on ':' for the user id, which is
 * stored with the email, the hashed password and a "logindone" flag. Other replies and exceptions
 * produce a toast.
 */
package com.dalleren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

	private EditText txtUserId;
	private EditText txtPassword;
	private Button btnNewUser;
	private Button btnForgot;
	private Button btnLogin;
	private ProgressDialog progressView;
	
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        
        txtUserId=(EditText)findViewById(R.id.txtUserId);
        txtPassword=(EditText)findViewById(R.id.txtPassword);
        btnNewUser=(Button)findViewById(R.id.btnNewUser);
        btnNewUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegistrationActivity.class);
			     startActivityForResult(intent, 0);
			}
		});
        
        btnForgot=(Button)findViewById(R.id.btnForgotPassword);
        btnForgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,ForgotPasswordActivity.class);
			     startActivityForResult(intent, 0);
			}
		});
        
        btnLogin=(Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These click-time values are the ones saved on success, while the request itself
				// rereads the fields on the worker thread.
				final String email = txtUserId.getText().toString();
				final String password = txtPassword.getText().toString();
				// The user id is checked first, so with both fields blank only the user-id prompt
				// appears.
				if(email.trim().length()==0) {
					Toast.makeText(LoginActivity.this, "Please enter User Id", Toast.LENGTH_SHORT).show();
				}
				else if(password.trim().length()==0) {
					Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
				}
				else{
					txtUserId.clearFocus();
					txtPassword.clearFocus();
					// Modal and not cancelable, and dismissed by each runnable the worker posts
					// back.
					progressView = ProgressDialog.show(LoginActivity.this, "DalleRen", "Please wait...", true, false);
				        new Thread() {
				            public void run() {
				                try{
				                	String result="";
				                    // The user id is URL-encoded, and the password is sent as the
				                    // value Util.md5 returns. That is the same transform applied
				                    // to the stored password, so the two match.
				                    URL url = new URL("http://www.catchlog.example/xmlgateway/ilogin.php?txtEmail="+URLEncoder.encode(txtUserId.getText().toString(), "UTF-8")+"&txtPassword="+Util.md5(txtPassword.getText().toString()));
				                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				                    String inputLine;
				                    while ((inputLine = in .readLine()) != null) 
				                        result += inputLine+"\n";
				                    System.out.println(result);
				                    in .close();
				                    urlConn.disconnect();
				                    if(result!=null){
				                    	// A reply of the form "SUCCESS:<uid>" is expected, so
				                    	// "SUCCESS: 42\n" splits into "SUCCESS" and " 42\n", and
				                    	// trimming stores "42".
				                    	if(result.startsWith("SUCCESS")){
				                    		final String ret = result;
				                    		runOnUiThread(new Runnable() {
						            			public void run() {
						            				String[] arr = ret.split(":");
						            				// The uid goes to the "uid" file under key "uid",
						            				// where the license screen reads it back.
						            				SharedPreferences pref = getSharedPreferences("uid",Activity.MODE_PRIVATE);
						        					SharedPreferences.Editor prefsWorldReadWriteEditor = 
						        							pref.edit();
						        					prefsWorldReadWriteEditor.putString("uid", arr[1].trim());
						        					prefsWorldReadWriteEditor.commit();
						        					
						        					// Each value lives in a preference file named after
						        					// its own key. Every commit is synchronous, so all
						        					// four are written before finish runs.
						        					prefsWorldReadWriteEditor = getSharedPreferences("email"
				        									,Activity.MODE_PRIVATE)
				        									.edit();
				        							prefsWorldReadWriteEditor.putString("email", email);
				        							prefsWorldReadWriteEditor.commit();
				        							
				        							prefsWorldReadWriteEditor = getSharedPreferences("password"
				        									,Activity.MODE_PRIVATE)
				        									.edit();
				        							prefsWorldReadWriteEditor.putString("password", Util.md5(password));
				        							prefsWorldReadWriteEditor.commit();
				        							
				        							prefsWorldReadWriteEditor = getSharedPreferences("logindone"
				        									,Activity.MODE_PRIVATE)
				        									.edit();
				        							// "Y" under "logindone" marks that a login has
				        							// completed.
				        							prefsWorldReadWriteEditor.putString("logindone", "Y");
				        							prefsWorldReadWriteEditor.commit();
						        					
						        					
					    							progressView.dismiss();
				        							finish();
						            			}
				        					});	
				                    	}
				                    	else{
				                    		// Any reply not starting with SUCCESS, an empty one
				                    		// included, is reported as bad credentials, and the
				                    		// server's text is not shown.
				                    		runOnUiThread(new Runnable() {
				        	            		public void run() {
				        	            			progressView.dismiss();
				        	            			Toast.makeText(LoginActivity.this, "Userid/password invalid", Toast.LENGTH_SHORT).show();
				        	            		}
				        	            	});
				                    	}
				                    }
				                    else{
			                    		runOnUiThread(new Runnable() {
			        	            		public void run() {
			        	            			progressView.dismiss();
			        	            			Toast.makeText(LoginActivity.this, "Unable to verify userid and password", Toast.LENGTH_SHORT).show();
			        	            		}
			        	            	});
			                    		
			                    	}
				                }
				                catch(Exception e){
				            		// Failures anywhere in the request land here, and only the
				            		// exception's message is shown.
				            		e.printStackTrace();
				            		final String msg=e.getLocalizedMessage();
				                    runOnUiThread(new Runnable() {
				        	            public void run() {
				                        	progressView.dismiss();
					                    	  Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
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
     * Back returns false without calling super, so the base class's back handling never runs.
     * Other keys return true and are consumed.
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
