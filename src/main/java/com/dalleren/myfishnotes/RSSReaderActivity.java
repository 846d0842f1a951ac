/*
 * Shows the items of one RSS feed as a list and opens an item's link when it is tapped. onCreate
 * shows a progress dialog, then a background thread reads the feed from the Intent's "URL" extra
 * and parses it with RSSFeedHandler. It hands the list back to the UI thread, which dismisses the
 * dialog and installs an ExtendedCellAdapter. The ls field is written by that thread and read by
 * the click handler, so clicks index the same list the adapter shows.
 */
package com.dalleren.myfishnotes;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalleren.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RSSReaderActivity extends ListActivity{

	private ProgressDialog progressView;
	List<RSSFeed> ls = new ArrayList<RSSFeed>();
	static final String[] NEWS_FEED = new String[] { "FLW Tour - All Content", "FLW Tour",
		"FLW Series Eastern Division","FLW Series Western Division" };
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.fishnotessettings);

		ls = new ArrayList<RSSFeed>();
		
		// The dialog is indeterminate and cannot be cancelled, so only the two UI-thread runnables
		// below dismiss it.
		progressView=ProgressDialog.show(this, "DalleRen", "Please wait...",true, false);
		
		new Thread() {
			public void run() {
				try{
					URL url = new URL(getIntent().getStringExtra("URL"));
					SAXParserFactory spf = SAXParserFactory.newInstance();
					spf.setNamespaceAware(true);
					SAXParser sp = spf.newSAXParser();
		         
					XMLReader xr = sp.getXMLReader();
					// the feed is remote input: never resolve external entities
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					RSSFeedHandler myExampleHandler = new RSSFeedHandler();
		         
					xr.setContentHandler(myExampleHandler);
					// The network read and parse run here, off the main thread; views may only be
					// touched on the UI thread, hence runOnUiThread below.
					xr.parse(new InputSource(url.openStream()));
		        
					ls=myExampleHandler.getList();
		            
					runOnUiThread(new Runnable() {
						public void run() {
							progressView.dismiss();
							if(ls.size() ==0){
								Toast.makeText(RSSReaderActivity.this, "No News Found.", 2).show();
							}
							setListAdapter(new ExtendedCellAdapter(RSSReaderActivity.this,ls));
						}
					});
				}
				catch (final Exception e) {
					// Any failure in opening, reading or parsing the feed shows its message in a
					// toast and sets no adapter, so the list stays empty.
					e.printStackTrace();
					// The message is copied into a final local so the anonymous Runnable can read
					// it.
					final String msg = e.getLocalizedMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							progressView.dismiss();
							Toast.makeText(RSSReaderActivity.this,msg,Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// position indexes ls, the list the adapter was built from, and the link opens in whatever
		// app handles ACTION_VIEW for that URI.
		RSSFeed obj= ls.get(position);
		Uri uri = Uri.parse(obj.getCurrentLink());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private class ExtendedCellAdapter extends BaseAdapter {

		private final List<RSSFeed> ls;
		private final Context context;

		public ExtendedCellAdapter(Context context, List<RSSFeed> list) {
			this.context = context;
			this.ls = list;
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

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A recycled row is reused and only refilled; a row is inflated only when the list
			// offers none.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.extended_row, null);
			}

			RSSFeed o = ls.get(position);
			if (o != null) {
				ImageView img = (ImageView) v.findViewById(R.id.icon);
				// Every row gets the same rss icon, with the title on the top line and the
				// publication date on the bottom.
				img.setImageDrawable(getResources().getDrawable(R.drawable.rss));
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				if (tt != null) {
					tt.setText(o.getCurrentTitle());
				}
				if (bt != null) {
					bt.setText(o.getCurrentDate());
				}
			}
			return v;
		}
	}
}
