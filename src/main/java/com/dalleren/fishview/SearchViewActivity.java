/*
 * Collects a search term and opens com.dalleren.FishListActivity. It passes on the ID, VALUE and
 * remote extras it was given, with the typed text added as SPECIES. Back ends the screen with
 * RESULT_CANCELED and an empty action.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalleren.R;

public class SearchViewActivity extends Activity {
	EditText txtSpecies;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fishview_search);
		// The title is the VALUE extra, or null when the intent has no VALUE.
		setTitle(getIntent().getStringExtra("VALUE"));
		txtSpecies = (EditText) findViewById(R.id.txtSpecies);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED, new Intent().setAction(""));
				finish();
			}
		});
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String sp = txtSpecies.getText().toString();
				// Input made only of whitespace counts as empty. The text that is sent on is not
				// trimmed.
				if (sp.trim().length() == 0) {
					Toast.makeText(SearchViewActivity.this,
							"Please enter search criteria", Toast.LENGTH_SHORT) .show();
				} else {
					Intent intent = new Intent("com.dalleren.FishListActivity");
					intent.putExtra("ID", getIntent().getIntExtra("ID", 0));
					intent.putExtra("VALUE", getIntent().getStringExtra("VALUE"));
					intent.putExtra("remote",getIntent().getBooleanExtra("remote", false));					
					intent.putExtra("SPECIES",txtSpecies.getText().toString());
					// This screen is not finished here, so Back from the list screen returns to
					// it.
					startActivity(intent);
				}
			}
		});

	}

}
