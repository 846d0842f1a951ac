/*
 * Asks for a user id and sends it to a remote password-reset page, then shows the server's reply
 * text. Pressing submit with a non-blank id opens a modal progress dialog and starts a background
 * thread for the HTTP GET. That thread then posts back to the UI thread, which either puts the
 * reply into the message label or, if anything threw, toasts the exception message. Both paths
 * dismiss the dialog, and the cancel button just finishes the activity.
 */
package com.dalleren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ForgotPasswordActivity extends Activity {

	private EditText txtUserId;
	private Button btnSubmit;
	private Button btnBack;
	private TextView lblMessage;
	/**
	 * Assigned just before the worker thread starts and dismissed by whichever runnable that
	 * thread posts back.
	 */
	private ProgressDialog progressView;
	
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot);
        
        txtUserId=(EditText)findViewById(R.id.txtEmailId);
        lblMessage=(TextView)findViewById(R.id.lblMessage);
        btnBack=(Button)findViewById(R.id.btnForgotCancel);
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        btnSubmit=(Button)findViewById(R.id.btnForgotSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String email = txtUserId.getText().toString();
				// Only whitespace counts as empty, so "  " is rejected, but the worker rereads the
				// raw field text rather than this trimmed check.
				if(email.trim().length()==0) {
					Toast.makeText(ForgotPasswordActivity.this, "Please enter User Id", Toast.LENGTH_SHORT).show();
				}
				else{
					txtUserId.clearFocus();
					// Indeterminate and not cancelable, so the user cannot dismiss it before the
					// request ends.
					progressView = ProgressDialog.show(ForgotPasswordActivity.this, "DalleRen", "Please wait...", true, false);
				        new Thread() {
				            public void run() {
				                try{
				                	String result="";
				                    // URL-encoding the id as UTF-8 keeps characters such as '@' or
				                    // '&' inside the single query parameter.
				                    URL url = new URL("http://www.catchlog.example/xmlgateway/forgotpassword.php?txtEmail="+URLEncoder.encode(txtUserId.getText().toString(), "UTF-8"));
				                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				                    String inputLine;
				                    // Every line read gets a trailing newline, so a one-line reply
				                    // "Sent" is shown as "Sent\n".
				                    while ((inputLine = in .readLine()) != null) 
				                        result += inputLine+"\n";
				                    System.out.println(result);
				                    in .close();
				                    urlConn.disconnect();
				                    final String ret = result;
			                        // Views may only be touched on the UI thread, so the label
			                        // update and the dismissal are posted back to it.
			                        runOnUiThread(new Runnable() {
			            	            public void run() {
			            	            	lblMessage.setText(ret);
			            	        		progressView.dismiss();
			            	            }
			            	        });		                    
				                }
				                catch(Exception e){
				            		// Any failure, from building the URL through reading the
				            		// reply, ends here, and the label keeps its old text.
				            		e.printStackTrace();
				            		final String msg=e.getLocalizedMessage();
				                    runOnUiThread(new Runnable() {
				        	            public void run() {
				                        	progressView.dismiss();
					                    	  Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
				                        }
				        	        });
				            	}
				            }
				        }.start();

				}
			}
		});
        
    }
}
