/*
 * Posts the MESSAGE extra as a Twitter status using OAuth. If an access token and secret are
 * already stored in the "dalleren" preferences, onCreate posts at once. Otherwise the PIN button
 * fetches a request token and opens the authorize page in the browser. The user then types the PIN
 * shown there, and Submit exchanges it for an access token, stores it, checks it with a signed
 * request and then posts. The consumer and provider fields link these steps, so Submit works only
 * after the PIN button has run in the same activity instance. Network calls run on background
 * threads, and all dialogs and toasts go back to the UI thread.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalleren.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class TwitterActivity extends Activity {

	private ProgressDialog progressView;
	EditText txtUserId;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {

		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.twitter);
		        setTitle("Twitter");
		        txtUserId=(EditText) findViewById(R.id.txtUserId);
		        txtMessage=(EditText) findViewById(R.id.txtMessage);
		        txtMessage.setText(getIntent().getStringExtra("MESSAGE"));
		        // The same preferences file and keys are written after a successful PIN exchange.
		        // Empty defaults mean the user has not been authorised yet.
		        SharedPreferences pref = getSharedPreferences("dalleren", MODE_PRIVATE);
				token=pref.getString("token", "");
				tokensecert=pref.getString("tokensecert", "");
				if(token.length()>0 && tokensecert.length()>0)
		    	{
		    		postMessage();
		    	}
				
		    	
		    	Button btnPin=(Button)findViewById(R.id.btnPIN);
		    	btnPin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// These fields are kept because the Submit handler needs the same
						// consumer, which holds the request token, to exchange the PIN.
						consumer = new DefaultOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY","YOUR_TWITTER_CONSUMER_SECRET");
						 provider = new DefaultOAuthProvider("http://twitter.com/oauth/request_token",
								    "http://twitter.com/oauth/access_token",
								    "http://twitter.com/oauth/authorize");
							
						// The request runs off the main thread; the browser and any message come back to it.
						new Thread() { public void run() {
						    try {
						        // "oob" selects the PIN-based flow. The returned authorize URL
						        // must be opened on the UI thread.
						        final String authUrl = provider.retrieveRequestToken(consumer,"oob");
						        runOnUiThread(new Runnable() { public void run() {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)));
						        }});
						      } catch (final Exception e) {
						            e.printStackTrace();
						            runOnUiThread(new Runnable() { public void run() {
						            Toast.makeText(TwitterActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						            }});
						      } 
						}}.start();
					}
				});
		        Button btnx=(Button)findViewById(R.id.btnBack);
		        btnx.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
		        		finish();
					}
				});
		        Button btnSubmit=(Button)findViewById(R.id.btnSubmit);
		        btnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank or whitespace-only entry is rejected before any network call is
						// made.
						if(txtUserId.getText().toString().trim().length()==0)
						{
		        			Toast.makeText(TwitterActivity.this, "Please enter Twitter PIN", Toast.LENGTH_SHORT).show();
		        		}
						else if(consumer!=null && provider!=null)
		        		{
		        				        				
		        			// The text is read on the UI thread before the worker thread starts,
		        			// because views should not be touched from the worker.
		        			final String pin = txtUserId.getText().toString();
		        			// As with the PIN request, the exchange runs off the main thread.
		        			new Thread() { public void run() {
		        			try {
								// Uses the request token held in consumer since the PIN step. On
								// success, consumer carries the access token and secret read just
								// below.
								provider.retrieveAccessToken(consumer,pin);
								token = consumer.getToken();
			    		        tokensecert = consumer.getTokenSecret();
			    		        
			    		        SharedPreferences pref = getSharedPreferences("dalleren", MODE_PRIVATE);
			    		        SharedPreferences.Editor prefsWorldReadWriteEditor = pref.edit();
			    		        prefsWorldReadWriteEditor.putString("token", token);
			    		        prefsWorldReadWriteEditor.putString("tokensecert", tokensecert);
			    		        // commit writes synchronously, which is acceptable here because
			    		        // this code runs on the worker thread.
			    		        prefsWorldReadWriteEditor.commit();
			    		        consumer.setTokenWithSecret(token, tokensecert);
			    		        URL url = new URL("http://twitter.com/statuses/mentions.xml");
					        	HttpURLConnection request = (HttpURLConnection)url.openConnection();
					 
					        	// DefaultOAuthConsumer signs the HttpURLConnection by adding the
					        	// OAuth header before the connection is made.
					        	consumer.sign(request);
					 
					        	request.connect();
					 
					        	// Only HTTP 200 counts as a working token. Any other status shows
					        	// the server's response message and posts nothing.
					        	final boolean ok = request.getResponseCode() == HttpURLConnection.HTTP_OK;
					        	final String message = request.getResponseMessage();
					        	runOnUiThread(new Runnable() { public void run() {
					        	if(ok)
					        	{
					        		postMessage();
					        	}
					        	else
					        	{
					        		Toast.makeText(TwitterActivity.this, message, Toast.LENGTH_SHORT).show();
					        	}
					        	}});
							} catch (final Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() { public void run() {
								Toast.makeText(TwitterActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
								}});
							}
		        			}}.start();
		    		        
		        		}
		        		else
					     Toast.makeText(TwitterActivity.this, "Please get Twitter PIN #", Toast.LENGTH_SHORT).show();
					}
				});		        
	 }
	  
	  /**
	   * Must be called on the UI thread, because it creates a dialog and reads txtMessage. The
	   * dialog cannot be cancelled and is dismissed by PostStatus on both success and failure.
	   */
	  public void postMessage()
	  {
		  progressView = ProgressDialog.show(this, "DalleRen","Please wait...", true, false);
		  new PostStatus().execute(new String[]{txtMessage.getText().toString()});
	  }
	  /**
	   * Sends the status as a signed form POST. On success it shows a toast and closes the
	   * activity. On failure it reports the error.
	   */
	  private class PostStatus extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected JSONObject doInBackground(String... params) {
				JSONObject obj=null;
	    		// Replaces the consumer field with the commons-http variant, because signing an
	    		// Apache HttpPost needs that consumer type.
	    		consumer = new CommonsHttpOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY","YOUR_TWITTER_CONSUMER_SECRET");
	    		consumer.setTokenWithSecret(token, tokensecert);
	    		
	    		HttpParams parameters = new BasicHttpParams();
				HttpProtocolParams.setVersion(parameters, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(parameters, "ISO-8859-1");
				HttpProtocolParams.setUseExpectContinue(parameters, false);
				HttpConnectionParams.setTcpNoDelay(parameters, true);
				HttpConnectionParams.setSocketBufferSize(parameters, 8192);

				SchemeRegistry schReg = new SchemeRegistry();
				// Only the plain "http" scheme on port 80 is registered, so this client can reach
				// only http URLs.
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
						parameters, schReg);

				

				client = new DefaultHttpClient(conMgr, parameters);
			
	    		try {
				        HttpPost post = new HttpPost("http://twitter.com/statuses/update.json");
				        LinkedList<BasicNameValuePair> parameter = new LinkedList<BasicNameValuePair>();
				        parameter.add(new BasicNameValuePair("status", params[0]));

				       // The form body is encoded as UTF-8, separate from the protocol charset set
				       // above.
				       UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameter, "UTF-8");
				        post.setEntity(formEntity);

				        //Now sign the request
				        	 
				        post.setParams(getparams());
				        // Signing happens after the entity is attached, so the signer can see the
				        // form-encoded status.
				        consumer.sign(post);

				        // BasicResponseHandler returns the body as a string. For status 300 or
				        // above it throws an HttpResponseException whose message is the reason
				        // phrase.
				        String responce = client.execute(post, new BasicResponseHandler());

				        obj= new JSONObject(responce);
				        System.out.println(responce);
				        runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								progressView.dismiss();
								Toast.makeText(TwitterActivity.this, "Successfully posted on twitter.com", Toast.LENGTH_SHORT).show();
								finish();
							}
						});
				} catch (final Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							progressView.dismiss();
							// A 403 reason phrase is treated as a duplicate status, and the
							// activity closes. Other errors leave it open so the user can try
							// again.
							if("Forbidden".equals(e.getLocalizedMessage()))
							{
								Toast.makeText(TwitterActivity.this, "You already posted this status on twitter", Toast.LENGTH_SHORT).show();
								finish();
							}
							else
								Toast.makeText(TwitterActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						}
					});
					
		    	
				}
				return obj;
			}
	  }
	  
	   /**
	    * Fresh parameters with only expect-continue turned off. They replace the post's own params
	    * before signing.
	    */
	   private HttpParams getparams()
		{
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setUseExpectContinue(params, false);

			return params;
		}

	    OAuthProvider provider; OAuthConsumer consumer;
	    private HttpClient client;
	    EditText txtMessage;
		String token;
		String tokensecert;
}
