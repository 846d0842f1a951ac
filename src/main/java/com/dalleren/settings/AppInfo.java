/*
 * Shows a read-only screen with the app's version name, the Android release, the device
 * manufacturer and model, and the telephony device ID, plus a button that closes the screen.
 */
package com.dalleren.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalleren.R;

public class AppInfo extends Activity {
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.appinfo);
	        // "1.0" is the text shown if the package lookup below throws NameNotFoundException,
	        // because the catch block swallows the exception.
	        String mVersionNumber="1.0";
	        try {
	        String pkg = getPackageName();
	       // Flags of 0 ask only for the basic package info, which already includes versionName.
	       mVersionNumber = getPackageManager().getPackageInfo(pkg, 0).versionName;
	        } catch (PackageManager.NameNotFoundException unused) {};
	        TextView txtInfo=(TextView)findViewById(R.id.txtInfo);
	        
	        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);    
	        String deviceIMEI = TelephonyMgr.getDeviceId(); 
	        
	        String MANUFACTURER = android.os.Build.MANUFACTURER;
	        String  MODEL =android.os.Build.MODEL;
	        
	        // Each "\n" starts a new line, so the TextView shows five lines in the order version,
	        // OS release, manufacturer, model, device ID.
	        String str = "DalleRen Version - "+mVersionNumber + "\nOS - Android " + android.os.Build.VERSION.RELEASE
	        			+ "\nPhone Manufacture "+MANUFACTURER+ "\nPhone Model "+MODEL
	        		+ "\nIMEI - "+deviceIMEI;
	        txtInfo.setText(str);
	        
	        Button btn =(Button)findViewById(R.id.btnBack);
	        btn.setOnClickListener(new Button.OnClickListener(){
	            public void onClick(View v){
	            	// finish() closes this activity and returns to the screen that started it.
	            	finish();
	            }
	        });
	 }

}
