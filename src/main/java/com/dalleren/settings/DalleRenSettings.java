/*
 * Builds a fixed list of setting descriptors and passes it to a SettingsAdapter that backs the
 * screen's list. Each descriptor pairs a display title with a storage key and a control kind.
 * Checkbox entries get "Y" or "N" defaults, and text entries get numeric-string defaults. Spinner
 * entries get an ArrayAdapter of choices and no default. The adapter receives the entries in the
 * order ls.add is called.
 */
package com.dalleren.settings;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.dalleren.R;
import com.dalleren.adapter.ObjectVO;
import com.dalleren.adapter.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;

public class DalleRenSettings extends ListActivity {
	
	/**
	 * Holds the descriptors in insertion order and is rebuilt on every onCreate.
	 */
	List<ObjectVO> ls;
	SettingsAdapter adpater;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.fishnotessettings);
		
		ls = new ArrayList<ObjectVO>();
		
		 ObjectVO obj1= new ObjectVO();
		 obj1.setTitle("Weather Capture");
		 obj1.setKey("enabled_weather");
		 obj1.setControl_type(ObjectVO.CHECKBOX);
		 // Checkbox defaults are the strings "Y" or "N"; every checkbox here uses "Y" except the
		 // last entry.
		 obj1.setDefaultValue("Y");
		 ls.add(obj1);
	
		 ObjectVO obj2= new ObjectVO();
		 obj2.setTitle("Tide Capture");
		 obj2.setKey("enabled_tide");
		 obj2.setControl_type(ObjectVO.CHECKBOX);
		 obj2.setDefaultValue("Y");
		 ls.add(obj2);
		 
		 
		  // The variable numbers do not match list order: ls.add order decides position, so this
		  // entry is third and obj6 is fourth.
		  ObjectVO obj5= new ObjectVO();
		  obj5.setTitle("Temperature");
		  obj5.setKey("temp");
		  obj5.setControl_type(ObjectVO.SPINNER);
		  ArrayAdapter<String> m_adapterForSpinner;
		  // The adapter starts empty, and the add calls fill it in order, so "Fahrenheit" is
		  // position 0 and "Celsius" is position 1.
		  m_adapterForSpinner = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		  m_adapterForSpinner.add("Fahrenheit");
		  m_adapterForSpinner.add("Celsius");
		  obj5.setValues(m_adapterForSpinner);
		  ls.add(obj5);
		
		 ObjectVO obj6= new ObjectVO();
		 obj6.setTitle("Unit");
		 obj6.setKey("meteric");
		 obj6.setControl_type(ObjectVO.SPINNER);
		 ArrayAdapter<String> m_adapterForSpinner1;
		 m_adapterForSpinner1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		 m_adapterForSpinner1.add("Standard");
		 m_adapterForSpinner1.add("Metric");
		 obj6.setValues(m_adapterForSpinner1);
		 ls.add(obj6);
		
		  ObjectVO obj3= new ObjectVO();
		  obj3.setTitle("Number of records to display on map");
		  obj3.setKey("records");
		  obj3.setControl_type(ObjectVO.TEXTVIEW);
		  // Text-entry defaults are numeric strings, for example "10" records on the map.
		  obj3.setDefaultValue("10");
		  ls.add(obj3);
		 
		 
		   ObjectVO obj4= new ObjectVO();
		   obj4.setTitle("Search Area (in miles)");
		   obj4.setKey("distance");
		   obj4.setControl_type(ObjectVO.TEXTVIEW);
		   obj4.setDefaultValue("10");
		   ls.add(obj4);
		  
		 
		   ObjectVO obj7= new ObjectVO();
		   obj7.setTitle("Enable Automatic Backup");
		   obj7.setKey("enabled_autobackup");
		   obj7.setControl_type(ObjectVO.CHECKBOX);
		   obj7.setDefaultValue("Y");
		   ls.add(obj7);
		   
		   ObjectVO obj8= new ObjectVO();
		   obj8.setTitle("Enable Video Backup");
		   obj8.setKey("enabled_video");
		   obj8.setControl_type(ObjectVO.CHECKBOX);
		   obj8.setDefaultValue("Y");
		   ls.add(obj8);
		  
		   ObjectVO obj9= new ObjectVO();
		   obj9.setTitle("Enable Audio Backup");
		   obj9.setKey("enabled_audio");
		   obj9.setControl_type(ObjectVO.CHECKBOX);
		   obj9.setDefaultValue("Y");
		   ls.add(obj9);
		   
		   
		   ObjectVO obj10= new ObjectVO();
		   obj10.setTitle("Enable Photo Backup");
		   obj10.setKey("enabled_photo");
		   obj10.setControl_type(ObjectVO.CHECKBOX);
		   obj10.setDefaultValue("Y");
		   ls.add(obj10);
		 
		 
		   ObjectVO obj11= new ObjectVO();
		   obj11.setTitle("Auto post on Twitter");
		   obj11.setKey("autopost_twitter");
		   obj11.setControl_type(ObjectVO.CHECKBOX);
		   obj11.setDefaultValue("Y");
		   ls.add(obj11);
		
		   ObjectVO obj12= new ObjectVO();
		   obj12.setTitle("Auto post on Facebook wall");
		   obj12.setKey("autopost_facebook");
		   obj12.setControl_type(ObjectVO.CHECKBOX);
		   obj12.setDefaultValue("Y");
		   ls.add(obj12);
			
		   ObjectVO obj13= new ObjectVO();
		   obj13.setTitle("I am a member of GoFishn.com");
		   obj13.setKey("gofishn");
		   obj13.setControl_type(ObjectVO.CHECKBOX);
		   obj13.setDefaultValue("N");
		   ls.add(obj13);
		  
		 // The adapter is created only after all 13 descriptors are in ls, so it starts with the
		 // complete list.
		 adpater = new SettingsAdapter(this,ls);
		
		  
		 // ListActivity binds this adapter to the list view, which must exist in the layout set
		 // above under the id android.R.id.list.
		 setListAdapter(adpater);
		
  }
}
