/*
 * Collects registration details from a form, checks them on the UI thread, then sends them to a
 * registration gateway on a background thread and acts on the reply. The register button's
 * listener runs its checks in a fixed order and shows one toast for the first check that fails.
 * Only when every check passes does it save the login name, show a progress dialog and start the
 * worker thread. The worker builds a query string, reads the whole response and posts one outcome
 * back through runOnUiThread; each outcome dismisses the shared progressView. On success several
 * preference files are written and the activity finishes.
 */
package com.dalleren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RegistrationActivity extends Activity {
	
	private Button btnRegister;
	private Button btnBack;
	private EditText txtUserId;
	private EditText txtPassword;
	private EditText txtConfirmPassword;
	private EditText txtFirstName;
	private EditText txtLastName;
	private EditText txtEmail;
	private TextView lblMessage;
	private CheckBox chkMember;
	/**
	 * Set just before the worker starts and dismissed by whichever UI callback the worker posts,
	 * so every exit path from the worker has to dismiss it.
	 */
	private ProgressDialog progressView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.registration);
	    
	    txtUserId = (EditText)findViewById(R.id.txtUserId);
	    txtPassword = (EditText)findViewById(R.id.txtPassword);
	    txtConfirmPassword = (EditText)findViewById(R.id.txtConfirmPassword);
	    txtFirstName = (EditText)findViewById(R.id.txtFirstName);
	    txtLastName = (EditText)findViewById(R.id.txtLastName);
	    txtEmail = (EditText)findViewById(R.id.txtEmailId);
	    lblMessage = (TextView)findViewById(R.id.lblMessage);
	    chkMember = (CheckBox)findViewById(R.id.chkMember);
	    btnBack = (Button)findViewById(R.id.btnBack);
	    // Back closes the activity without saving anything or checking the form.
	    btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	    btnRegister = (Button)findViewById(R.id.btnRegister);
	    btnRegister.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Values are read once into finals so the anonymous thread can capture them; edits
				// made after the click do not change a request already under way.
				final String firstname = txtFirstName.getText().toString();
				final String lastname = txtLastName.getText().toString();
				final String email = txtEmail.getText().toString();
				final String userid = txtUserId.getText().toString();
				final String password = txtPassword.getText().toString();
				final String c_password = txtConfirmPassword.getText().toString();
				// Every emptiness and length check uses trim, so a field of only spaces counts as
				// empty; a login of "  ab " trims to length 2 and fails the four-character
				// minimum.
				if(firstname.trim().length() == 0) {
					Toast.makeText(RegistrationActivity.this, "Please enter your first name", Toast.LENGTH_SHORT).show();
				} else if(lastname.trim().length() == 0) {
					Toast.makeText(RegistrationActivity.this, "Please enter your last name", Toast.LENGTH_SHORT).show();
				}  else if(email.trim().length() == 0) {
					Toast.makeText(RegistrationActivity.this, "Please enter your email address", Toast.LENGTH_SHORT).show();
				}  else if(userid.trim().length() == 0) {
					Toast.makeText(RegistrationActivity.this, "Please enter login name", Toast.LENGTH_SHORT).show();
				}  else if(userid.trim().length() < 4) {
					Toast.makeText(RegistrationActivity.this, "Login Name must be 4 or more characters in length and may only contain small letters, numbers, and the underscore '_'", Toast.LENGTH_SHORT).show();
				} else if(password.trim().length() == 0) {
					Toast.makeText(RegistrationActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
				} else if(password.trim().length()  < 4 ) {
					Toast.makeText(RegistrationActivity.this, "Password  must be 4 or more characters in length", Toast.LENGTH_SHORT).show();
				}  else if(c_password.trim().length() == 0) {
					Toast.makeText(RegistrationActivity.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
				} else if(!password.equals(c_password)) {
					Toast.makeText(RegistrationActivity.this, "Password and confirm password is not matching", Toast.LENGTH_SHORT).show();
				} else {
					txtFirstName.clearFocus();
					txtLastName.clearFocus();
					txtEmail.clearFocus();
					txtUserId.clearFocus();
					txtPassword.clearFocus();
					txtConfirmPassword.clearFocus();
					
					// The entered login name is saved under the key "email" before any request is
					// sent, so it stays stored even if registration later fails.
					SharedPreferences pref = getSharedPreferences("email", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsWorldReadWriteEditor = pref.edit();
					prefsWorldReadWriteEditor.putString("email", userid);
					prefsWorldReadWriteEditor.commit();
					
					// The last two arguments make the dialog indeterminate and not cancelable, so
					// it stays up until a worker callback dismisses it.
					progressView = ProgressDialog.show(RegistrationActivity.this, "DalleRen", "Please wait...", true, false);
					Thread th = new Thread() {
						public void run() {
							try {
								String gofishn = "N";
								// The checkbox becomes "Y" or "N"; temp keeps a final copy for the
								// success callback to store.
								if(chkMember.isChecked()) {
									gofishn = "Y";
								}
								final String temp = gofishn;
								// The password is sent through Util.md5 rather than as typed, and
								// the whole string is then passed through Util.generateSecertKey
								// before it is added to the gateway URL.
								String params = "login=" + userid.trim() + "&pass=" + Util.md5(password.trim()) + "&email=" + email.trim() + "&name_f=" + firstname.trim() + "&name_l=" + lastname.trim() + "&gofishn=" + gofishn;
								String result = "";
								params = Util.generateSecertKey(params);
								URL url = new URL("http://www.appserver.example/xmlgateway/registrationV3.php?"+params);
								HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
								BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
								String inputLine;
								// A newline is added after each line read, so the body comes back
								// as one string that the marker checks below search.
								while ((inputLine = in.readLine()) != null) {
									result += inputLine;
									result += "\n";
								}
								System.out.println(result);
								in.close();
								urlConn.disconnect();
								if(result != null) {
									// SUCCESS is tested before ALREADY, so a body containing both
									// takes the success branch.
									if(result.indexOf("SUCCESS")!=-1) {
										final String ret = result;
										runOnUiThread(new Runnable() {
											public void run() {
												// the user id follows the 7-character "SUCCESS" marker, without the line break
												String uid = ret.substring(ret.indexOf("SUCCESS") + 7).trim();
												System.out.println("USER " + uid + " === " + ret);
												// Each value goes to its own preferences file named
												// after its key, and each commit writes
												// synchronously on the UI thread.
												SharedPreferences pref = getSharedPreferences("uid", Context.MODE_PRIVATE);
												SharedPreferences.Editor prefsWorldReadWriteEditor = pref.edit();
												prefsWorldReadWriteEditor.putString("uid", uid);
												prefsWorldReadWriteEditor.commit();
												prefsWorldReadWriteEditor = getSharedPreferences("password", Context.MODE_PRIVATE).edit();
												// This stores Util.md5 of the password as typed,
												// while the request used the trimmed password.
												prefsWorldReadWriteEditor.putString("password", Util.md5(password));
												prefsWorldReadWriteEditor.commit();
												prefsWorldReadWriteEditor = getSharedPreferences("register", Context.MODE_PRIVATE).edit();
												prefsWorldReadWriteEditor.putString("register", "Y");
												prefsWorldReadWriteEditor.commit();
												prefsWorldReadWriteEditor = getSharedPreferences("gofishn", Context.MODE_PRIVATE).edit();
												prefsWorldReadWriteEditor.putString("gofishn", temp);
												prefsWorldReadWriteEditor.commit();
												progressView.dismiss();
												// Only the success path finishes the activity; every
												// other outcome leaves the form open so the user can
												// try again.
												finish();
											 }
									 	});
									} else if(result.indexOf("ALREADY")!=-1) {
										runOnUiThread(new Runnable() {
											public void run() {
												progressView.dismiss();
												// This outcome is shown in the label rather than a
												// toast, so the message stays on screen.
												lblMessage.setText("Email Id already registered on DalleRen\nPlease try another.");
											}
										});
									} else {
										runOnUiThread(new Runnable() {
											public void run() {
												progressView.dismiss();
												Toast.makeText(RegistrationActivity.this, "Error during registration process. Please try again later", Toast.LENGTH_SHORT).show();
											}
										});
									}
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											progressView.dismiss();
											Toast.makeText(RegistrationActivity.this, "Error during registration process. Please try again later", Toast.LENGTH_SHORT).show();
										}
									});
								}
							} catch (final Exception e) {
								// Any exception thrown while building the URL, connecting or
								// reading ends up here, and the user sees its localized message.
								e.printStackTrace();
								final String msg = e.getLocalizedMessage();
								runOnUiThread(new Runnable() {
									public void run() {
										progressView.dismiss();
										Toast.makeText(RegistrationActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					};
					th.start();
				}
			}
		});
	}
}
