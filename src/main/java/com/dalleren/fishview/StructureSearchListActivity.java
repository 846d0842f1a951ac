/*
 * Saves one structure name for the CATCH_ID and TYPE extras, then finishes. The name is either
 * typed into an autocomplete field or tapped in the recent list. A worker thread loads the full
 * structure list for suggestions and the recent list for the ListView, behind a modal dialog. A
 * save does not set a result. StructureListActivity starts this screen with startActivity and
 * rereads its entries in onResume.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.DataHelper;

import java.util.List;

public class StructureSearchListActivity extends Activity {
	private AutoCompleteTextView txtSpecies;
	private Button btnBack, btnSubmit;
	private ListView lsSpecies;
	private ProgressDialog progressView;
	/**
	 * The worker thread writes these lists, and the UI thread reads them. Rows only exist after
	 * loading succeeds, so recentspcieslist is set before any row can be clicked.
	 */
	List<String> specieslist,recentspcieslist;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_structure);
		setTitle("Search Structure");
		txtSpecies = (AutoCompleteTextView) findViewById(R.id.txtSpecies);
		// The dialog can't be cancelled by the user. Both the load and the failure path dismiss
		// it.
		progressView = ProgressDialog.show(StructureSearchListActivity.this,
				"DalleRen", "Please wait...", true, false);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED, new Intent().setAction(""));
				finish();
			}
		});
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String sp = txtSpecies.getText().toString();
				// A name made only of whitespace is rejected, but a valid name is saved untrimmed.
				if (sp.trim().length() == 0) {
					Toast.makeText(StructureSearchListActivity.this,
							"Please enter name", Toast.LENGTH_SHORT).show();
				} else {
			        // This save runs on the UI thread and finishes before the screen closes.
			        DataHelper dh=new DataHelper(StructureSearchListActivity.this);
			        dh.saveFishRecordStruture(txtSpecies.getText().toString(),getIntent().getIntExtra("CATCH_ID",0), getIntent().getIntExtra("TYPE",0));
					dh.closeDB();
					StructureSearchListActivity.this.finish();				
				}
			}
		});
		lsSpecies = (ListView) findViewById(R.id.lsSpecies);
		lsSpecies.setCacheColorHint(Color.TRANSPARENT);
		lsSpecies.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			        // The tapped position indexes recentspcieslist directly, since that list backs
			        // the ListView in the same order.
			        String name=recentspcieslist.get(position);
			        DataHelper dh=new DataHelper(StructureSearchListActivity.this);
			        dh.saveFishRecordStruture(name, getIntent().getIntExtra("CATCH_ID", 0), getIntent().getIntExtra("TYPE", 0));
					dh.closeDB();
					StructureSearchListActivity.this.finish();
			}
		});
		// Both list queries run here, off the UI thread. Widget updates are posted back with
		// runOnUiThread.
		new Thread() {
			public void run() {
				try {
					DataHelper myDataHelper = new DataHelper(StructureSearchListActivity.this);
					specieslist = myDataHelper.getStrutureList();
					recentspcieslist=myDataHelper.getRecentStrutureList();
					myDataHelper.closeDB();			
					runOnUiThread(new Runnable() {
						public void run() {
							progressView.dismiss();
							ArrayAdapter<String> myAdapte = new ArrayAdapter<String>(
									StructureSearchListActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									recentspcieslist);
							lsSpecies.setAdapter(myAdapte);							
							myAdapte = new ArrayAdapter<String>(
									StructureSearchListActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									specieslist);
							txtSpecies.setAdapter(myAdapte);	
							// A threshold of 0 is treated as 1, so suggestions appear once one
							// character is typed.
							txtSpecies.setThreshold(0);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					final String msg = e.getLocalizedMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							progressView.dismiss();
							Toast toast = Toast.makeText(
									StructureSearchListActivity.this, msg,
									Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
			}
		}.start();		
	}
}
