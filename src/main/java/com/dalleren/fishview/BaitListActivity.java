/*
 * Lists the baits returned by DataHelper.getAllBaitList and lets the user pick one, handing the
 * chosen name and colour shade back to the caller when Back is pressed. onCreate fills the two
 * labels from the bait_name and color_shade extras and wires the click handlers. onResume reloads
 * ls from the database each time the screen comes forward and builds the adapter over that same
 * list, so the item handler can index ls by row position. When the remote extra is true the screen
 * only displays: rows ignore taps and the submit button is hidden.
 */
package com.dalleren.fishview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.R;
import com.dalleren.datahelper.BaitVO;
import com.dalleren.datahelper.DataHelper;

import java.util.List;

public class BaitListActivity extends Activity {
	ListView list;
	/**
	 * Replaced on every onResume; the item click handler reads it by position, so it must be the
	 * list the current adapter was built over.
	 */
	List<BaitVO> ls;
	TextView lblBait;
	TextView lblColorShade;
	boolean loaded = false;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.baitlist);

		
		setTitle("Bait List");
		list = (ListView) findViewById(R.id.lsBait);
		
		lblBait =  (TextView) findViewById(R.id.lblBait);
		lblBait.setText(getIntent().getStringExtra("bait_name"));

		lblColorShade =  (TextView) findViewById(R.id.lblColorShade);
		lblColorShade.setText(getIntent().getStringExtra("color_shade"));
		
		// remote defaults to false when the extra is absent, so a plain launch allows picking.
		if (getIntent().getBooleanExtra("remote", false) == false) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Choosing a row only updates the labels; the pick is returned when Back is
					// pressed.
					final BaitVO obj = ls.get(position);
					lblBait.setText(obj.getBait_name());
					lblColorShade.setText(obj.getColor_shade());

				}
			});
		}


		Button btn = (Button) findViewById(R.id.btnSubmit);
		if (getIntent().getBooleanExtra("remote", false) == false) {
			btn.setOnClickListener(new View.OnClickListener() {
	
	
				public void onClick(View v) {
					// Built from an action string, so the system starts whichever activity
					// declares that action.
					Intent intent = new Intent(
							"com.dalleren.myfishnotes.InventoryCategoryActivity");
					// watertype selects the inventory category: 0 gives ID/TYPE 2 with freshwater,
					// 1 gives 3 with saltwater, 2 gives 1 with fly fishing. Any other value sends
					// only SELECT_BAIT.
					int watertype = getIntent().getIntExtra("watertype", 0);
					if (watertype == 0) {
						intent.putExtra("ID", 2);
						intent.putExtra("TYPE", 2);
						intent.putExtra("VALUE", "Freshwater Fishing");
					} else if (watertype == 1) {
						intent.putExtra("ID", 3);
						intent.putExtra("TYPE", 3);
						intent.putExtra("VALUE", "Saltwater Fishing");
					} else if (watertype == 2) {
						intent.putExtra("ID", 1);
						intent.putExtra("TYPE", 1);
						intent.putExtra("VALUE", "Fly Fishing");
					}
	
					intent.putExtra("SELECT_BAIT", true);
	
					startActivity(intent);
				}
	
			});
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is packed into the action as name<<>>shade, so a Spinner in Red returns
			// "Spinner<<>>Red" and the caller has to split on <<>>. If no row was tapped, the
			// labels still hold the launch extras.
			String str = lblBait.getText().toString() + "<<>>"
					+ lblColorShade.getText().toString();
			setResult(RESULT_OK, new Intent().setAction(str));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// list is set in onCreate, which runs before onResume, so this only skips the reload when
		// the layout has no lsBait view.
		if (list != null) {
			DataHelper dbHelper = new DataHelper(BaitListActivity.this);
			ls = dbHelper.getAllBaitList();
			dbHelper.closeDB();
			list.setAdapter(new BasicCellAdapter(BaitListActivity.this, ls));

		}
	}

	private class BasicCellAdapter extends BaseAdapter {

		private final Context context;
		private final List<BaitVO> ls;

		public BasicCellAdapter(Context c, List<BaitVO> Jobs) {
			super();
			context = c;
			ls = Jobs;
		}

		public int getCount() {
			return ls.size();
		}

		public Object getItem(int pos) {
			return ls.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * A recycled convertView is reused, and a row is inflated only when none is supplied.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.basic_detail_row, null);
			}

			final BaitVO obj = ls.get(position);
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);

			if (tt != null) {

				tt.setText(obj.getBait_name());
			}
			if (bt != null) {
				// A null shade is written as blank, so a recycled row never keeps the previous
				// bait's shade.
				if (obj.getColor_shade() != null)
					bt.setText(obj.getColor_shade());
				else
					bt.setText("");
			}
			return v;
		}
	}
}
