/*
 * Shows a list of ObjectVO settings as rows, each a label followed by a control picked by control
 * type: a checkbox, a numeric edit field, a spinner, or the label alone. Every control reads its
 * starting state from a SharedPreferences file named by the item's key, under that same key. Each
 * change is written back to that file with commit. getView ignores convertView and builds a fresh
 * row on every call, so no row view is reused while scrolling.
 */
package com.dalleren.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

public class SettingsAdapter extends BaseAdapter
{
	private final Context context;
	private final List<ObjectVO> ls;
	

	public SettingsAdapter(Context context, List<ObjectVO> Jobs) {
	      this.context = context;
	      // The list is stored as given, not copied, so the caller and the adapter share it.
	      this.ls = Jobs;
	}

	public int getCount() {
	    return ls.size(); 
	}

	public Object getItem(int position) {
	    return ls.get(position); 
	}

	public long getItemId(int position) {
	   // Items have no ids of their own, so the position doubles as the id.
	   return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	   ObjectVO obj=ls.get(position);			
	   return new SettingListView(context,obj);
	}

	private final class SettingListView extends LinearLayout
	{
		private ObjectVO objJob;
		private TextView name;
		private EditText val;
		private Spinner spinner;
		private CheckBox chk;
		private Context mycontext;
		
		public SettingListView(Context context,ObjectVO job)
		{
			super(context);
			
			mycontext=context;
			this.setOrientation(LinearLayout.VERTICAL);
			
			// One params object serves both the row and the table placed in this layout: 5-pixel
			// margins and a fixed height of 85.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			params.setMargins(5, 5, 5, 5);
			params.height=85;			
			
			this.objJob=job;
			name= new TextView(context);
			name.setText(job.getTitle());
			name.setTextSize(16);
			name.setTextColor(Color.WHITE);
			name.setWidth(250);
			name.setHeight(75);
			name.setBackgroundColor(Color.TRANSPARENT);
			name.setTextColor(Color.BLACK);
						
			TableLayout table = new TableLayout(context);
						
			TableRow row = new TableRow(context);
			row.setLayoutParams(params);
			row.addView(name);
									
			if(job.getControl_type()==ObjectVO.CHECKBOX) //Checkbox option
			{
				chk= new CheckBox(context);
				SharedPreferences pref=mycontext.getSharedPreferences(objJob.getKey(), Context.MODE_PRIVATE);
				// Checkbox state is kept as the strings "Y" and "N"; any other stored value, or a
				// default other than "Y", leaves the box unchecked.
				String value=pref.getString(objJob.getKey(),objJob.getDefaultValue());
				if(value.equals("Y"))
					chk.setChecked(true);
				else					
					chk.setChecked(false);	
				
				chk.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						CheckBox obj=(CheckBox)v;
						SharedPreferences pref=mycontext.getSharedPreferences(objJob.getKey(), Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsWorldReadWriteEditor=pref.edit();					
						if(obj.isChecked())
							prefsWorldReadWriteEditor.putString(objJob.getKey(),"Y");
						else
							prefsWorldReadWriteEditor.putString(objJob.getKey(),"N");
						// commit writes synchronously, so the value is saved before the click
						// handler returns.
						prefsWorldReadWriteEditor.commit();			
					}
				});
				
				row.addView(chk);
			}
			else if(job.getControl_type()==ObjectVO.TEXTVIEW) //Numeric text field
			{
				val= new EditText(context);
				val.setText(job.getValue());
				val.setTextSize(16);
				val.setTextColor(Color.WHITE);
				val.setWidth(100);
				val.setHeight(60);
				val.setTextColor(Color.BLACK);
				val.setSingleLine();
				val.setInputType(InputType.TYPE_CLASS_NUMBER);		
				val.setImeActionLabel("Done", EditorInfo.IME_ACTION_NONE);
				
				SharedPreferences pref=mycontext.getSharedPreferences(objJob.getKey(), Context.MODE_PRIVATE);
				// This replaces the text set from getValue above with the stored value, or with
				// the default when the key has none.
				val.setText(pref.getString(objJob.getKey(),objJob.getDefaultValue()));
				
				// The listener fires before the field handles the key, so a key-down save holds
				// the text without the new digit and the matching key-up save picks it up.
				// Returning false lets the field still process the key.
				val.setOnKeyListener(new OnKeyListener() 
				{
		                public boolean onKey(View v, int keyCode, KeyEvent event) 
		                {
					EditText obj=(EditText)v;
					SharedPreferences pref=mycontext.getSharedPreferences(objJob.getKey(), Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsWorldReadWriteEditor=pref.edit();					
					prefsWorldReadWriteEditor.putString(objJob.getKey(),obj.getText().toString());
					prefsWorldReadWriteEditor.commit();
		    			return false;
		                }
		           });	
				row.addView(val);
			}
			else if(job.getControl_type()==ObjectVO.SPINNER) //Combobox option
			{
				spinner = new Spinner(mycontext);
				spinner.setMinimumWidth(150);
				// The item's own adapter is bound directly, and its dropdown layout is reset each
				// time a row is built.
				objJob.values.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(objJob.values);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{						
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
					{
						SharedPreferences pref=mycontext.getSharedPreferences(objJob.getKey(), Context.MODE_PRIVATE);					
						SharedPreferences.Editor prefsWorldReadWriteEditor=pref.edit();					
						// The selected item's id is saved as a long and read back below as the
						// position passed to setSelection.
						prefsWorldReadWriteEditor.putLong(objJob.getKey(),spinner.getSelectedItemId());
						prefsWorldReadWriteEditor.commit();			
					}
					public void onNothingSelected(AdapterView<?> arg0) {}											
				});
				SharedPreferences pref=mycontext.getSharedPreferences(objJob.getKey(), Context.MODE_PRIVATE);
				// A missing key gives 0, which selects the first entry.
				long sel=pref.getLong(objJob.getKey(),0);
				spinner.setSelection((int)sel);
				
				row.addView(spinner);
			}
			else //Just a text label
				name.setFocusable(false);
			
			table.addView(row);
			this.addView(table, params);					
		}
	}
}
