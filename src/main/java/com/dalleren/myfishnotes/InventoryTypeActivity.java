/*
 * Lists the bait types for one category, whose id arrives in the "ID" extra, and reloads them in
 * onResume and after each context-menu delete. When the screen was opened to select a bait for a
 * natural category (SELECT_BAIT true and CTYPE 1), tapping a row asks for confirmation and saves
 * it as a bait. After the save it returns RESULT_OK with action "1" and finishes. Otherwise a tap
 * opens the bait list for that type. The add button opens the type-add screen and passes on this
 * screen's ID, VALUE and TYPE.
 */
package com.dalleren.myfishnotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.R;
import com.dalleren.adapter.SettingsAdapter;
import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.DataHelper;
import com.dalleren.datahelper.MainVO;

import java.util.List;

public class InventoryTypeActivity extends Activity {
	
	SettingsAdapter adpater;
	ListView list;
	/**
	 * Filled only in onResume; the click and context-menu handlers read it afterwards by position.
	 */
	List<MainVO> ls;
	Button btn;
	private int addBtnId = 1;
	private int editBtnId = 2;
	private int group1Id = 1;

	@Override
    public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		
		setContentView(R.layout.structurelist);
		setTitle(getIntent().getStringExtra("VALUE"));
		
		btn = (Button)findViewById(R.id.btnAdd);
		
		list = (ListView)findViewById(R.id.list);
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
		    
		    @Override
		    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		    	
		    	menu.setHeaderTitle("DalleRen");
		        menu.add("Delete It");
		        
		    }
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				final MainVO obj1 = ls.get(position);		
				// Both conditions must hold; a missing CTYPE defaults to 0, which leads to the
				// browse branch.
				if(getIntent().getBooleanExtra("SELECT_BAIT", false) && getIntent().getIntExtra("CTYPE", 0) == 1) {
					AlertDialog prompt1 = new AlertDialog.Builder(InventoryTypeActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.app_name)
					.setMessage("Would you like it add it in your inventory now?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int whichButton) {
			            	// The new bait takes the row's value as its name and the row's key as
			            	// its type id, with name id 0 and an empty colour shade.
			            	BaitVO obj = new BaitVO();
			        		obj.setBait_name_id(0);
			        		obj.setBait_name(obj1.getValue());
			        		obj.setColor_shade("");
			        		obj.setType_id(obj1.getKey());
			        			
			        		DataHelper dbHelper = new DataHelper(InventoryTypeActivity.this);
			        		dbHelper.saveBait(obj);
			        		dbHelper.closeDB();
			        		
			        		// Action "1" tells the category screen to finish itself, so saving
			        		// closes both screens.
			        		setResult(RESULT_OK, new Intent().setAction("1"));
			        		finish();

			           }
			       })
				   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int whichButton) {}})
			       .create();
				    
					prompt1.show();
				}
				else {
					MainVO obj = ls.get(position);		
					Intent intent = new Intent("com.dalleren.myfishnotes.InventoryBaitListActivity");
					intent.putExtra("ID", obj.getKey());
					intent.putExtra("VALUE", obj.getValue());
					intent.putExtra("TYPE", getIntent().getIntExtra("TYPE", 0));
					// Started without a request code, so nothing comes back from the bait list.
					startActivity(intent);
				}
			}});
		
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent("com.dalleren.myfishnotes.InventoryTypeAddActivity");
				// The category id is forwarded so the new type is saved under this category.
				intent.putExtra("ID", getIntent().getIntExtra("ID", 0));
				intent.putExtra("VALUE", getIntent().getStringExtra("VALUE"));
				intent.putExtra("TYPE", getIntent().getIntExtra("TYPE", 0));
				startActivity(intent);
				
			}});
		
    }	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		DataHelper dbHelper = new DataHelper(InventoryTypeActivity.this);
		// onResume runs after onCreate too, so this covers the first display and also shows types
		// added on the add screen.
		ls = dbHelper.getBaitType(getIntent().getIntExtra("ID", 0));
		dbHelper.closeDB();
		
		list.setAdapter(new BasicCellAdapter(InventoryTypeActivity.this, ls));
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
	    if (item.getTitle() == "Delete It")
	    {
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    	MainVO obj = ls.get(info.position);
	    	
	    	DataHelper dbHelper = new DataHelper(InventoryTypeActivity.this);
	  	    // The row's key identifies the type to delete; the list is then re-read for the same
	  	    // category id.
	  	    dbHelper.removeBaitType(obj.getKey());
	  	    
	  	    ls = dbHelper.getBaitType(getIntent().getIntExtra("ID", 0));
	  		
	  	    dbHelper.closeDB();	  	    
	  	    
	  	    list.setAdapter(new BasicCellAdapter(InventoryTypeActivity.this, ls));
	    }

	    return true;
	}
	
	/**
	 * Holds its own reference to the list it was built with, and item ids are row positions.
	 */
	private class BasicCellAdapter extends BaseAdapter{
		
		private final Context context;
		private final List<MainVO> ls;
		
		public BasicCellAdapter(Context context, List<MainVO> Jobs)
		{
			this.context = context;
			this.ls = Jobs;
		}
		@Override
		public int getCount() {
			return ls.size();
		}
	
		@Override
		public Object getItem(int position) {
			return ls.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Rows use the single-line layout, and a recycled view is reused when one is
	            // given.
	            v = vi.inflate(R.layout.basic_row, null);
	        }
	        final TextView tt = (TextView) v.findViewById(R.id.toptitle);
            if (tt != null){
            	// Only the type's value is shown and no secondary text is set.
            	tt.setText(ls.get(position).getValue());
            }
            
	            
			return v;
		}
		
	}
	
}
