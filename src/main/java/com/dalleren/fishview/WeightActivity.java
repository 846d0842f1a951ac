/*
 * A list-based picker for weight (OPTION_TYPE 1) or size (OPTION_TYPE 2). An earlier VALUE such as
 * "12 Pounds  8 Ounces" is split on whitespace to preselect rows. The "meteric" preference
 * switches weight between pounds/ounces and kilograms/grams. Submit returns the chosen numbers
 * with their unit labels as the result Intent's action string. Back returns RESULT_CANCELED with
 * an empty action.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleren.R;

import java.util.ArrayList;

public class WeightActivity extends Activity {

	int OPTION_TYPE;String VALUE;
	private ProgressDialog progressView;
	private Button btnSubmit, btnBack;
	private ListView lsOpt1, lsOpt2;
	private TextView lblUnit1, lblUnit2;
	String[] selected_data;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// With the default 0, neither branch below fills the lists, and only the weight layout is
		// shown.
		OPTION_TYPE = getIntent().getIntExtra("OPTION_TYPE", 0);
		System.out.println("OPTION_TYPE = " + OPTION_TYPE);
		if(OPTION_TYPE == 2)
			setContentView(R.layout.fishview_size);
		else
			setContentView(R.layout.fishview_weight);
		VALUE = getIntent().getStringExtra("VALUE");
		if(VALUE != null)
		 selected_data=VALUE.split("\\s+");
		
		progressView = ProgressDialog.show(this, "DalleRen", "Please wait...",true, false);
		lblUnit1 = (TextView) findViewById(R.id.lblUnit1);
		lblUnit2 = (TextView) findViewById(R.id.lblUnit2);
		lsOpt1 = (ListView) findViewById(R.id.lsOpt1);
		lsOpt1.setCacheColorHint(Color.TRANSPARENT);
		lsOpt1.setItemsCanFocus(false);
		lsOpt1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		lsOpt2 = (ListView) findViewById(R.id.lsOpt2);
		// The size layout may have no second list, so every later use of lsOpt2 checks for null or
		// runs only for weight.
		if(lsOpt2 != null)
		{
			lsOpt2.setCacheColorHint(Color.TRANSPARENT);
			lsOpt2.setItemsCanFocus(false);
			lsOpt2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED,new Intent().setAction(""));
				finish();
			}
		});

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCheckedItemPosition returns -1 when no row is checked.
				if (lsOpt1.getCheckedItemPosition() < 0) {
					Toast.makeText(WeightActivity.this,
							"Please  select option", Toast.LENGTH_SHORT).show();

				} else if (lsOpt2 != null	&& lsOpt2.getCheckedItemPosition() < 0) {
					Toast.makeText(WeightActivity.this,
							"Please  select option", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(OPTION_TYPE == 2)
						setResult(RESULT_OK,new Intent().setAction(listopt1.get(lsOpt1.getCheckedItemPosition())+" "+lblUnit1.getText()));
					else
						setResult(RESULT_OK,new Intent().setAction(listopt1.get(lsOpt1.getCheckedItemPosition())+" "+lblUnit1.getText()+"  "+ listopt2.get(lsOpt2.getCheckedItemPosition())+" "+lblUnit2.getText()));
					finish();
				}
			}
		});
		String unit1value="0",unit2value="0";
		int unit1_selectedidx=0,unit2_selectedidx=0;
		// Four or more tokens give both numbers, at indexes 0 and 2. Two or three tokens give only
		// the first number. Anything else keeps "0".
		if(selected_data != null && selected_data.length>3)
		{
			unit1value=selected_data[0];
			unit2value=selected_data[2];
		}
		else if(selected_data != null && selected_data.length>1)
		{
			unit1value=selected_data[0];
		}
		SharedPreferences pref = getSharedPreferences("meteric", MODE_PRIVATE);
		// 0 means pounds and ounces. Any other stored value selects kilograms and grams.
		long meteric = pref.getLong("meteric", 0);
		listopt1 = new ArrayList<String>();
		listopt2 = new ArrayList<String>();
		int j = 0;
		if(OPTION_TYPE == 1)
		{
			setTitle("Weight");
			if (meteric == 0) {
				// Each list starts at 0, so the row index equals the value. A saved value outside
				// the range leaves row 0 selected.
				for (j = 0; j <= 400; j++) {
					listopt1.add(j + "");
					if(unit1value.equals(j+""))
						unit1_selectedidx=j;
				}
				for (j = 0; j <= 300; j++) {
					listopt2.add(j + "");
					if(unit2value.equals(j+""))
						unit2_selectedidx=j;
				}
				lblUnit1.setText("Pounds");
				lblUnit2.setText("Ounces");
			} else {
				for (j = 0; j <= 25; j++) {
					listopt1.add(j + "");
					if(unit1value.equals(j+""))
						unit1_selectedidx=j;
				}
				for (j = 0; j <= 999; j++) {
					listopt2.add(j + "");
					if(unit2value.equals(j+""))
						unit2_selectedidx=j;
				}
				lblUnit1.setText("Kilograms");
				lblUnit2.setText("Grams");
			}
			lsOpt1.setAdapter(new ArrayAdapter<String>(this,R.layout.checked_list, listopt1));
			lsOpt2.setAdapter(new ArrayAdapter<String>(this,R.layout.checked_list, listopt2));
			
			lsOpt1.setItemChecked(unit1_selectedidx, true);
			lsOpt2.setItemChecked(unit2_selectedidx, true);
		}
		else if(OPTION_TYPE == 2)
		{
			setTitle("Size");
			
			System.out.println("unit1value= "+unit1value);
			for (j = 0; j <= 100; j++) {
				listopt1.add(j + "");
				if(unit1value.equals(j+""))
					unit1_selectedidx=j;
			}
			lblUnit1.setText("Inches");
			lsOpt1.setAdapter(new ArrayAdapter<String>(this,R.layout.checked_list, listopt1));
			lsOpt1.setItemChecked(unit1_selectedidx, true);
		}
		// The dialog is shown and dismissed within this same onCreate call, after the lists are
		// filled.
		progressView.dismiss();
	}

	ArrayList<String> listopt1, listopt2;
}
