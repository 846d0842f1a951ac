/*
 * Lets the user choose a city for the forecast, either by typing a name or by tapping a saved one.
 * Both paths start WeatherActivity by its intent action with a "city" extra and a "fav" flag; fav
 * false lets that screen offer to save the city. The saved list is reloaded from DataHelper in
 * onResume, so cities saved in WeatherActivity show up on return. A long-press context menu
 * deletes a city and reloads the list.
 */
package com.dalleren.myfishnotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dalleren.R;
import com.dalleren.datahelper.DataHelper;

import java.util.ArrayList;

public class WeatherListActivity extends Activity {

	private EditText txtCity;
	private Button btnBack;
	private Button btnSubmit;
	private ListView lsSpecies;
	private ProgressDialog progressView;
	/**
	 * Holds city names in adapter order, so a row position indexes straight into it; it is
	 * reloaded in onResume and after each delete.
	 */
	ArrayList<String> specieslist;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_list);
		setTitle("Weather");
		txtCity = (EditText) findViewById(R.id.txtCity);
		// Shown and dismissed within onCreate, so it covers only the view setup.
		progressView = ProgressDialog.show(this, "DalleRen", "Please wait...", true, false);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports RESULT_CANCELED with an empty action to whichever screen started this
				// one.
				WeatherListActivity.this.setResult(RESULT_CANCELED, (new Intent()).setAction(""));
				WeatherListActivity.this.finish();
			}
		});
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	String _city = WeatherListActivity.this.txtCity.getText().toString();
            	// Only blank or whitespace-only input is rejected; non-blank text is sent
            	// untrimmed, so " Austin " reaches WeatherActivity as typed.
            	if (_city.trim().length() == 0){
            		Toast.makeText(WeatherListActivity.this,"Please enter city name" , Toast.LENGTH_SHORT).show();
            	}
            	else {
	            	Intent intent = new Intent(
						"com.dalleren.myfishnotes.WeatherActivity");
	    			intent.putExtra("city",
	    						WeatherListActivity.this.txtCity.getText().toString());
	    			// fav false lets WeatherActivity show its "Add to Favs" button on the first
	    			// tab, unless the city is "Current Location".
	    			intent.putExtra("fav", false);
	    			startActivity(intent);
            	}
			}
		});
		lsSpecies = (ListView) findViewById(R.id.lsCity);
		lsSpecies.setCacheColorHint(Color.TRANSPARENT);
		lsSpecies.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
		    @Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		        menu.setHeaderTitle("DalleRen");
		        menu.add("Delete It");
		    }
		  });
		lsSpecies.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				Intent intent = new Intent(
						"com.dalleren.myfishnotes.WeatherActivity");
	    			intent.putExtra("city",
	    					specieslist.get(position));
	    			// fav true hides the save button, since the city already comes from the saved
	    			// list.
	    			intent.putExtra("fav", true);
	    			startActivity(intent);
			}
		});
		progressView.dismiss();
	}

	public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle() == "Delete It") {
			// position is the long-pressed row, which matches specieslist because the adapter was
			// built from that same list.
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			DataHelper dbHelper = new DataHelper(this);
			dbHelper.removeCity(specieslist.get(menuInfo.position));
			// Reloads the whole list from the database instead of removing one entry locally, so
			// the view matches what is stored.
			specieslist = dbHelper.getCityList();
			dbHelper.closeDB();
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(WeatherListActivity.this,
			        android.R.layout.simple_dropdown_item_1line, specieslist);
			
			lsSpecies.setAdapter(adapter1);
		}
		// Reports every context item as handled, including titles other than "Delete It".
		return true;
	}

	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return from WeatherActivity, so a city saved there
		// appears here without a restart.
		DataHelper dbHelper = new DataHelper(this);
		specieslist = dbHelper.getCityList();
		dbHelper.closeDB();
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
		        android.R.layout.simple_dropdown_item_1line, specieslist);
		
		lsSpecies.setAdapter(adapter1);
	}

}
