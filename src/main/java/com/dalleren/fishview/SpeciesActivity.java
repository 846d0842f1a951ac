/*
 * Picks a species and returns the name as the result intent's action string, not as an extra. A
 * worker thread loads the full species list and the recent list while a modal dialog is shown. The
 * full list feeds the autocomplete field, and the recent list fills the ListView. Either Submit
 * with typed text or a tap on a recent item finishes the screen with RESULT_OK.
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

import java.util.ArrayList;

public class SpeciesActivity extends Activity {
	private AutoCompleteTextView txtSpecies;
	private Button btnBack, btnSubmit;
	private ListView lsSpecies;
	private ProgressDialog progressView;
	/**
	 * The worker thread writes these lists, and the UI thread reads them inside runOnUiThread.
	 * lsSpecies gets no adapter until loading succeeds, so an item click can only come after
	 * recentspcieslist is set.
	 */
	ArrayList<String> specieslist, recentspcieslist;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishview_species);
		setTitle("Select Specie");
		txtSpecies = (AutoCompleteTextView) findViewById(R.id.txtSpecies);
		// The field starts filled with the VALUE extra, so the current species can be kept or
		// edited.
		txtSpecies.setText(getIntent().getStringExtra("VALUE"));
		// The dialog is indeterminate and can't be cancelled. Both the success and failure paths
		// dismiss it.
		progressView = ProgressDialog.show(SpeciesActivity.this, "DalleRen",
				"Please wait...", true, false);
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
				if (sp.trim().length() == 0) {
					Toast.makeText(SpeciesActivity.this,
							"Please enter species", Toast.LENGTH_SHORT).show();
				} else {
					// The text is returned untrimmed, so surrounding spaces reach the caller.
					setResult(RESULT_OK, new Intent().setAction(txtSpecies.getText().toString()));
					finish();
				}
			}
		});
		lsSpecies = (ListView) findViewById(R.id.lsSpecies);
		// A transparent cache hint stops the list from drawing a solid background while it scrolls
		// over the layout's background.
		lsSpecies.setCacheColorHint(Color.TRANSPARENT);
		lsSpecies.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setResult(RESULT_OK, new Intent().setAction(recentspcieslist.get(position)));
				finish();
			}
		});
		// Database reads run off the UI thread. Every widget change is posted back with
		// runOnUiThread.
		new Thread() {
			public void run() {
				try {
					DataHelper myDataHelper = new DataHelper(
							SpeciesActivity.this);
					specieslist = myDataHelper.getSpeciesList();
					recentspcieslist = myDataHelper.getRecentSpeciesList();
					myDataHelper.closeDB();
					runOnUiThread(new Runnable() {
						public void run() {
							progressView.dismiss();
							ArrayAdapter<String> myAdapte = new ArrayAdapter<String>(
									SpeciesActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									recentspcieslist);
							lsSpecies.setAdapter(myAdapte);
							myAdapte = new ArrayAdapter<String>(
									SpeciesActivity.this,
									android.R.layout.simple_dropdown_item_1line,
									specieslist);
							txtSpecies.setAdapter(myAdapte);
							// AutoCompleteTextView treats a threshold at or below zero as 1, so
							// suggestions appear after the first typed character.
							txtSpecies.setThreshold(0);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					final String msg = e.getLocalizedMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							progressView.dismiss();
							Toast toast = Toast.makeText(SpeciesActivity.this,
									msg, Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
			}
		}.start();
	}
}
