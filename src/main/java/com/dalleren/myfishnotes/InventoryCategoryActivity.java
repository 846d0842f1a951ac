/*
 * Shows the bait categories for one fishing style, whose id and name arrive in the "ID" and
 * "VALUE" extras. The rows are the artificial categories for that id, followed by the natural
 * categories unless the name is "Fly Fishing". The same load-and-bind sequence runs in onCreate,
 * in onResume and after a context-menu delete: open a DataHelper, query, close it, then put a new
 * adapter over the shared field ls. Tapping a row opens the type screen with request code 1, and a
 * non-cancelled result whose action is "1" finishes this screen as well.
 */
package com.dalleren.myfishnotes;

import android.app.Activity;
import android.content.Context;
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
import com.dalleren.datahelper.DataHelper;
import com.dalleren.datahelper.MainVO;

import java.util.List;

public class InventoryCategoryActivity extends Activity {
	
	SettingsAdapter adpater;
	ListView list;
	/**
	 * Rows currently bound to the list; a click or context-menu position indexes straight into it,
	 * so it is always replaced together with the adapter.
	 */
	List<MainVO> ls;

	@Override
    public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		
		setContentView(R.layout.structurelist);
		setTitle(getIntent().getStringExtra("VALUE"));
		
		list = (ListView)findViewById(R.id.list);
		Button btn = (Button)findViewById(R.id.btnAdd);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent("com.dalleren.myfishnotes.CategoryAddActivity");
				// The add screen gets this style's id under a different key, "fishing_style_id",
				// not "ID".
				intent.putExtra("fishing_style_id", getIntent().getIntExtra("ID",0));
				startActivity(intent);
			}});
		
		DataHelper dbHelper = new DataHelper(InventoryCategoryActivity.this);
		
		ls = dbHelper.getArtificalCategory(getIntent().getIntExtra("ID", 0)); 
		// Natural categories are appended after the artificial ones, so they appear below them; a
		// "Fly Fishing" style lists only its artificial categories.
		if(!getIntent().getStringExtra("VALUE").equals("Fly Fishing")) {
			ls.addAll(dbHelper.getNaturalCategory());
		}
		// The rows are already copied into the list, so the database can be closed before the
		// adapter is built.
		dbHelper.closeDB();
		
		list.setAdapter(new BasicCellAdapter(InventoryCategoryActivity.this, ls));
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				MainVO obj = ls.get(position);		
				Intent intent = new Intent("com.dalleren.myfishnotes.InventoryTypeActivity");
				intent.putExtra("ID", obj.getKey());
				intent.putExtra("VALUE", obj.getValue());
				// TYPE and SELECT_BAIT are passed on unchanged from this screen's own intent,
				// while CTYPE carries the tapped row's type (1 is shown as "Natural").
				intent.putExtra("TYPE", getIntent().getIntExtra("TYPE", 0));
				intent.putExtra("SELECT_BAIT", getIntent().getBooleanExtra("SELECT_BAIT", false));
				intent.putExtra("CTYPE", obj.getType());
				// Request code 1 is the value onActivityResult checks for.
				startActivityForResult(intent, 1);
			}});
		
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
		    
		    @Override
		    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		    	
		    	menu.setHeaderTitle("DalleRen");
		        // This is the only menu item, and onContextItemSelected recognises it by this
		        // title.
		        menu.add("Delete It");
		        
		    }
		});  
		
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		DataHelper dbHelper = new DataHelper(InventoryCategoryActivity.this);
		
		// Reloading here lets categories added on the add screen show up when the user comes back.
		ls = dbHelper.getArtificalCategory(getIntent().getIntExtra("ID", 0)); 
		
		if(!getIntent().getStringExtra("VALUE").equals("Fly Fishing")) {
			ls.addAll(dbHelper.getNaturalCategory());
		}
		
		dbHelper.closeDB();
		
		list.setAdapter(new BasicCellAdapter(InventoryCategoryActivity.this, ls));
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
	    if (item.getTitle() == "Delete It")
	    {
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	    	MainVO obj = ls.get(info.position);	    	
	    	
	    	DataHelper dbHelper = new DataHelper(InventoryCategoryActivity.this);
	  	    // The list is re-read from the database after the delete instead of removing the row
	  	    // locally, so it keeps the same order and filter as the other loads.
	  	    dbHelper.removeBaitCategory(obj.getKey());
	  	    
	  	    ls = dbHelper.getArtificalCategory(getIntent().getIntExtra("ID", 0)); 
			
	  	    if(!getIntent().getStringExtra("VALUE").equals("Fly Fishing")) {
	  	    	ls.addAll(dbHelper.getNaturalCategory());
	  	    }
			
	  	    dbHelper.closeDB();
	  		
	  	    list.setAdapter(new BasicCellAdapter(InventoryCategoryActivity.this, ls));
	    }

	    // Returns true for every item, so each selection is treated as handled here.
	    return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			
			if (resultCode != Activity.RESULT_CANCELED){   

				// InventoryTypeActivity sets action "1" after saving a bait, so this closes the
				// category screen right after the type screen.
				if(data.getAction() !=null && data.getAction().equals("1")){
					finish();
				} 
				
			}
			
		}
		
	}

	/**
	 * Item ids are just row positions, so they match the positions used to index ls.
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
	        // A recycled row view is reused, and a new one is inflated only when none is passed
	        // in.
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.basic_detail_row, null);
	        }
	        final TextView tt = (TextView) v.findViewById(R.id.toptext);
	        final TextView bt = (TextView) v.findViewById(R.id.bottomtext);
	        
            if (tt != null){
            	tt.setText(ls.get(position).getValue());
            }
            
            if(bt != null) {
            	// Type 1 is labelled "Natural" and any other value "Artifical".
            	bt.setText(ls.get(position).getType() == 1 ? "Natural" : "Artifical");
            }
	            
			return v;
		}
		
	}
	
}
