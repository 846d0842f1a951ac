/*
 * Shows the fishing styles stored in the database as a list and opens the inventory category
 * screen for the one tapped. onCreate loads the MainVO key/value pairs once and hands that list to
 * BasicCellAdapter for display. onListItemClick reads the same list by position to build the
 * intent.
 */
package com.dalleren.myfishnotes;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.R;
import com.dalleren.adapter.SettingsAdapter;
import com.dalleren.datahelper.DataHelper;
import com.dalleren.datahelper.MainVO;

import java.util.List;

public class InventoryActivity extends ListActivity{
	
	List<MainVO> ls; 
	SettingsAdapter adpater;

	  @Override
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        setContentView(R.layout.fishnotessettings);
	        DataHelper mHelper = new DataHelper(InventoryActivity.this);
	        // The styles are loaded only in onCreate, so styles added elsewhere appear only after
	        // this activity is recreated.
	        ls=mHelper.getFishingStyle();
	        mHelper.closeDB();
	        setListAdapter(new BasicCellAdapter(this, ls));
	    }
	    

	    @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {   
	    	MainVO obj = ls.get(position);
	    	Intent intent = new Intent("com.dalleren.myfishnotes.InventoryCategoryActivity");
	    	// The style's key is sent as both ID and TYPE, with its display text as VALUE.
	    	intent.putExtra("ID", obj.getKey());
	    	intent.putExtra("VALUE", obj.getValue());
	    	intent.putExtra("TYPE", obj.getKey());
			startActivity(intent);
	    	
	    }
		
		/**
		 * Adapts the MainVO list to basic_row rows that show only each entry's value; this adapter
		 * never displays the key.
		 */
		private class BasicCellAdapter extends BaseAdapter 
		{
		     private final List<MainVO> ls;
		     private final Context context;
		     
		     public BasicCellAdapter( Context context, List<MainVO> items ) 
		     {
		          this.context = context;
		          this.ls = items;
		     }
		
		     public int getCount() 
		     {
		          return ls.size();    
		     }
		
		     public Object getItem(int position) 
		     {
		          return ls.get(position);          
		     }
		
		     public long getItemId(int position) 
		     {
		          return position;
		     }

		     public View getView( int position, View convertView, ViewGroup parent ) 
		     {
		          View v = convertView;
		          // A new row is inflated only when the list offers no view to reuse; reused rows
		          // just get their title replaced.
		          if ( v == null ) 
		          {
		               LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		               v = vi.inflate(R.layout.basic_row, null);
		          }
		          
		          TextView tt = (TextView) v.findViewById( R.id.toptitle );
		          if ( tt != null ) 
		          {
		               tt.setText(ls.get(position).getValue());
		          }  
		          return v;
		     }
		}
}
