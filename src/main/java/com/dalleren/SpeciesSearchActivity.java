/*
 * Shows a species search screen whose autocomplete field is filled from the local database, then
 * opens a catch list for the entered species. onCreate first wires the back and submit buttons and
 * shows a blocking progress dialog. It then starts a worker thread that reads species names
 * through DataHelper, closes the helper, and posts back to the UI thread. On success the posted
 * code installs the names as suggestions; on failure it shows the exception message in a toast.
 * Both paths dismiss the dialog. The specieslist field is written on the worker thread and read
 * only inside the posted runnable.
 */
package com.dalleren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.dalleren.datahelper.DataHelper;

import java.util.ArrayList;

public class SpeciesSearchActivity extends Activity
{
	private ProgressDialog progressView;
	private Button btnSubmit;
	private AutoCompleteTextView txtSpecies;
	ArrayList<String> specieslist;
	private Button btnBack;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishview_species_search);
		setTitle(getIntent().getStringExtra("VALUE"));
			
		txtSpecies=(AutoCompleteTextView)findViewById(R.id.txtSpecies);
		// The arguments true and false make the dialog indeterminate and not cancelable, so it
		// stays up until one of the two posted runnables dismisses it.
		progressView=ProgressDialog.show(this, "DalleRen", "Please wait...", true,false);  
		
		btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {				
					// Any caller waiting for a result gets RESULT_CANCELED with an empty action.
					setResult(Activity.RESULT_CANCELED,(new Intent()).setAction(""));
					finish();			
				}
			});
		
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				String name=txtSpecies.getText().toString();
				// Whitespace-only input counts as empty, but when the check passes the untrimmed
				// text is what gets sent.
				if(name.trim().length()==0)
					Toast.makeText(SpeciesSearchActivity.this,"Please enter species", Toast.LENGTH_SHORT).show();
				else
				{
					Intent  intent = new Intent("com.dalleren.FishListActivity");
					intent.putExtra("ID",3);
					intent.putExtra("VALUE","Fish caught by species name");
					intent.putExtra("SPECIES",txtSpecies.getText().toString());
					// The remote flag is passed on from the launching intent and defaults to false
					// when that intent lacks it.
					intent.putExtra("remote", getIntent().getBooleanExtra("remote", false));
					startActivity(intent);
				}
			}
		});
		
		// The database read runs off the main thread; view changes are posted with runOnUiThread
		// because views may only be touched on the main thread.
		Thread thread =  new Thread()
		{
			public void run()
			{
				try
				{
					DataHelper dbHelper=new DataHelper(SpeciesSearchActivity.this);
					specieslist=dbHelper.getSpeciesList();
					dbHelper.closeDB();			
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							progressView.dismiss();
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(SpeciesSearchActivity.this,android.R.layout.simple_dropdown_item_1line,specieslist);
							txtSpecies.setAdapter(adapter);
							// The widget applies a threshold of 0 as 1, so suggestions filter from
							// the first typed character.
							txtSpecies.setThreshold(0);
						}
					});
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					// The message is copied into a final local so the posted runnable can read it
					// after this catch block ends.
					final String msg=e.getLocalizedMessage();
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							progressView.dismiss();
							Toast.makeText(SpeciesSearchActivity.this,msg, Toast.LENGTH_SHORT).show();
						}
					});					
				}
			}
		};
		thread.start();
	}
	

}
