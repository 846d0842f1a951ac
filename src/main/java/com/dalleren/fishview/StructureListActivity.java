/*
 * Lists the structure entries (BaitVO) stored for one CATCH_ID and TYPE pair. onResume rereads
 * them from DataHelper every time. The first time the list comes back empty, the search screen
 * opens on its own. The Add button opens the same screen with the same two extras. A long press
 * brings up a Delete menu that removes the entry from the database and from the list in memory.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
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

import java.util.List;

public class StructureListActivity extends Activity {
	Button btn;
    ListView list;
    List<BaitVO> ls;
    SettingsAdapter adpater;
    /**
     * This makes the automatic opening happen once per activity instance. Without it, coming back
     * from the search screen with nothing added would open that screen again on every resume.
     */
    boolean loaded;
    /** Called when the activity is first created. */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.structurelist);
		setTitle("Structure List");
		btn=(Button)findViewById(R.id.btnAdd);
        list = (ListView) findViewById(R.id.list);
        // Every row gets the same one-item menu. onContextItemSelected matches on the "Delete"
        // title.
        list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
				   menu.setHeaderTitle("DalleRen");
			       menu.add("Delete");				
			}
	    });
        btn.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
				// The screen is started by its action string. A missing CATCH_ID or TYPE is passed
				// on as 0.
				Intent intent=new Intent("com.dalleren.fishview.StructureSearchListActivity");
				intent.putExtra("CATCH_ID", getIntent().getIntExtra("CATCH_ID", 0));
				intent.putExtra("TYPE", getIntent().getIntExtra("TYPE",0));
				startActivity(intent);
    		}
        });
    }
	protected void onResume() {
		super.onResume();
		if(list!=null){
	        DataHelper dh=new DataHelper(StructureListActivity.this);
	        // Reloading in onResume picks up any entry the search screen saved before it finished
	        // back to this screen.
	        ls=dh.getFishRecordStruture(getIntent().getIntExtra("CATCH_ID",0), getIntent().getIntExtra("TYPE", 0));
			dh.closeDB();	        
	        list.setAdapter(new BasicCellAdapter(this,ls));			
	      // Example: a catch with no structures shows an empty list, sets loaded, and opens the
	      // search screen. If the user comes back with nothing added, the list stays empty.
	      if(ls.size()==0&&!loaded){
	    	  loaded=true;
				Intent intent=new Intent("com.dalleren.fishview.StructureSearchListActivity");
				intent.putExtra("CATCH_ID", getIntent().getIntExtra("CATCH_ID", 0));
				intent.putExtra("TYPE", getIntent().getIntExtra("TYPE",0));
				startActivity(intent);
	      }
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes ls directly, because the adapter shows ls in the same order. The
		// item is removed in memory, then deleted in the database by its bait name id, and a new
		// adapter redraws the list.
		if(item.getTitle()=="Delete"){
			AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			BaitVO obj=ls.get(info.position);
			DataHelper dh=new DataHelper(StructureListActivity.this);
			ls.remove(info.position);
			dh.removeFishRecordStruture(obj.getBait_name_id(), getIntent().getIntExtra("TYPE", 0), getIntent().getIntExtra("CATCH_ID", 0));
			dh.closeDB();			
			list.setAdapter(new BasicCellAdapter(this,ls));			
		}
		// This returns true for every menu item, so the selection is always treated as handled.
		return true;
	}
    /**
     * Each row shows only the item's bait name in toptitle. The item id is simply the row's
     * position. A recycled convertView is reused, and only a missing one is inflated.
     */
    private class BasicCellAdapter extends BaseAdapter{
        private final List<BaitVO> ls;
        private final Context context;
        public BasicCellAdapter(Context context,List<BaitVO> bbaits){
            this.context = context;
            ls = bbaits;
        }
        public int getCount() {
            return ls.size();
        }
        public Object getItem(int position) {
            return ls.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent){ 
            View v = convertView;
            if (v == null) {
            	LayoutInflater vi =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.basic_row, null);
            }
            TextView tt = (TextView) v.findViewById(R.id.toptitle);
            if (tt != null){
                  tt.setText(ls.get(position).getBait_name());                            
            }
            return v;
        }
    }	
}
