/*
 * Lists a fixed set of news feeds and opens an RSS reader screen for the one tapped. NEWS_FEED
 * supplies the row titles through BasicCellAdapter. onListItemClick uses the tapped position to
 * pick the matching address from NEWS_LINK and passes it as the URL extra of an intent with the
 * RSSReaderActivity action.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleren.R;

public class FishingNewsActivity extends ListActivity{
	
	/**
	 * These are the row titles; position i here must correspond to position i in NEWS_LINK.
	 */
	static final String[] NEWS_FEED = new String[] { 
		"FLW Tour - All Content", "FLW Tour", "FLW Series Eastern Division", 
		"FLW Series Western Division", "LW American Fishing Series", 
		"FLW - BFL","The Bass Federation","Walleye Tour",
		"Walleye League","College Fishing","Fantasy Fishing",
		"Classifieds Posts","Forum Posts" 
	};
	/**
	 * These are the feed addresses, 13 entries like NEWS_FEED. Adding or reordering a title
	 * without the same change here sends taps to the wrong feed or past the array's end.
	 */
	static final String[] NEWS_LINK = new String[] { 
		"http://www.flwoutdoors.com/rss/flwoutdoors_allcontent.rss", "http://www.flwoutdoors.com/rss/flwoutdoors_flw.rss",
		"http://www.flwoutdoors.com/rss/flwoutdoors_flwserieseast.rss", "http://www.flwoutdoors.com/rss/flwoutdoors_flwserieswest.rss",
		"http://www.flwoutdoors.com/rss/flwoutdoors_stren.rss", "http://www.flwoutdoors.com/rss/flwoutdoors_bfl.rss",
		"http://www.flwoutdoors.com/rss/flwoutdoors_tbf.rss", "http://www.flwoutdoors.com/rss/flwoutdoors_walleyetour.rss",
		"http://www.flwoutdoors.com/rss/flwoutdoors_walleyeleague.rss", "http://www.flwoutdoors.com/rss/flwoutdoors_collegefishing.rss",
		"http://www.flwoutdoors.com/rss/flwoutdoors_fantasyfishing.rss", "http://www.flwoutdoors.com/rss/flw_classifieds.rss",
		"http://www.flwoutdoors.com/rss/flw_general.rss"
	};

	

	  @Override
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        setContentView(R.layout.fishnotessettings);
	        setListAdapter(new BasicCellAdapter(this, NEWS_FEED));
	    }
	    

	    @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {   
	    	Intent intent = new Intent("com.dalleren.myfishnotes.RSSReaderActivity");
	    	// The list position doubles as the NEWS_LINK index; for example, tapping the third row
	    	// sends NEWS_LINK[2].
	    	intent.putExtra("URL", NEWS_LINK[position]);
			startActivity(intent);
	    }
		
		/**
		 * Adapts a String array to rows with an RSS icon and a title; item ids are simply
		 * positions.
		 */
		private class BasicCellAdapter extends BaseAdapter 
		{
		     private final String[] ls;
		     private final Context context;
		     
		     public BasicCellAdapter( Context context, String[] items ) 
		     {
		          this.context = context;
		          this.ls = items;
		     }
		
		     public int getCount() 
		     {
		          return ls.length;    
		     }
		
		     public Object getItem(int position) 
		     {
		          return ls[position];          
		     }
		
		     public long getItemId(int position) 
		     {
		          return position;
		     }

		     public View getView( int position, View convertView, ViewGroup parent ) 
		     {
		          View v = convertView;
		          // A new extended_row is inflated only when no recycled row is offered; recycled
		          // rows get their icon and text overwritten below.
		          if ( v == null ) 
		          {
		               LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		               v = vi.inflate(R.layout.extended_row, null);
		          }
		          
		          ImageView img = (ImageView) v.findViewById( R.id.icon );
		          // The icon is set on every call, recycled row or not, so every row shows the
		          // same RSS drawable.
		          img.setImageDrawable(getResources().getDrawable(R.drawable.rss));
		          
		          TextView tt = (TextView) v.findViewById( R.id.toptext );
		          if ( tt != null ) 
		          {
		               tt.setText( ls[position]);
		          }  
		          return v;
		     }
		}
}
