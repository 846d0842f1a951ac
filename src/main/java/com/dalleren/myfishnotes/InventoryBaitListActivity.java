/*
 * Lists the baits for one fishing style and lets the user open, add or delete them. The style id
 * arrives as the ID extra and the title as VALUE. onResume reloads ls from DataHelper.getBaitList
 * for that id and rebuilds the adapter, so changes saved in InventoryBaitAddActivity show when the
 * user comes back. Row taps and the add button both open that add screen, and the context menu
 * deletes a row and reloads the list at once.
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
import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.DataHelper;

import java.util.List;

public class InventoryBaitListActivity extends Activity {
	
	SettingsAdapter adpater;
	/**
	 * The click and context menu handlers read this list; it is replaced on each reload, and list
	 * view positions index into it.
	 */
	List <BaitVO> ls;
	Button btn;
	ListView list;
	
	@Override
    public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      setContentView(R.layout.structurelist);
      setTitle(getIntent().getStringExtra("VALUE"));
      
      btn = (Button)findViewById(R.id.btnAdd);
      
      list = (ListView)findViewById(R.id.list);
      
      // Registering this listener also makes long presses on rows open the menu that
      // onContextItemSelected handles.
      list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("DalleRen");
				menu.add("Delete It");
			}
	  });
      
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				BaitVO obj = ls.get(position);
				Intent intent = new Intent("com.dalleren.myfishnotes.InventoryBaitAddActivity");
				intent.putExtra("ID", obj.getBait_name_id());
				intent.putExtra("VALUE", obj.getBait_name());
				intent.putExtra("COLOR_SHADE", obj.getColor_shade());
				// TYPE is this screen's own style id, so the add screen's type check depends on
				// which style this list shows.
				intent.putExtra("TYPE", getIntent().getIntExtra("ID", 0));
				startActivity(intent);
			}	
	  });
      
      btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent("com.dalleren.myfishnotes.InventoryBaitAddActivity");
				// ID 0 and empty strings open the add screen with blank fields for a new bait.
				intent.putExtra("ID", 0);
				intent.putExtra("VALUE", "");
				intent.putExtra("COLOR_SHADE", "");
				intent.putExtra("TYPE", getIntent().getIntExtra("ID", 0));
				startActivity(intent);
			}
	});
      
    }
	
	@Override
	protected void onResume() {		
		super.onResume();
		DataHelper mHelper = new DataHelper(InventoryBaitListActivity.this);
		// This runs after onCreate and again on every return to this screen, which keeps the list
		// current.
		ls = mHelper.getBaitList(getIntent().getIntExtra("ID", 0));
		mHelper.closeDB();
		list.setAdapter(new BasicCellAdapter(this, ls));
	}
	
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle() == "Delete It") {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			// menuInfo.position indexes the same ls the adapter was built from, so the row shown
			// and the entry deleted match.
			BaitVO obj = ls.get(menuInfo.position);			
			DataHelper mHelper = new DataHelper(InventoryBaitListActivity.this);
			mHelper.removeBait(obj.getBait_name_id());
			// The list is requeried before the helper closes, and a new adapter is set so the
			// removed row disappears immediately.
			ls = mHelper.getBaitList(getIntent().getIntExtra("ID", 0));
			mHelper.closeDB();
			list.setAdapter(new BasicCellAdapter(this, ls));
		}
		// Returning true for every item marks the selection as handled.
		return true;
	}
	
	private class BasicCellAdapter extends BaseAdapter 
	{
	     private final List<BaitVO> ls;
	     private final Context context;
	     
	     public BasicCellAdapter( Context context, List<BaitVO> items ) 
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
	          if ( v == null ) 
	          {
	               LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	               v = vi.inflate(R.layout.basic_detail_row, null);
	          }
	          
	          BaitVO obj=ls.get(position);
	          TextView tt = (TextView) v.findViewById( R.id.toptext );
	          TextView bt = (TextView) v.findViewById( R.id.bottomtext );
	          if ( tt != null ) 
	          {
	               tt.setText(obj.getBait_name());
	          }
	          if ( bt != null&&obj.getColor_shade()!=null ) 
	          {
	               bt.setText(obj.getColor_shade());
	          }
	          return v;
	     }
	}

}
