/*
 * Shows the app's start menu and sends the user through login and then the license screen before
 * it is usable. onCreate fills two parallel lists, titles and intents, through add and its
 * helpers; a tapped row's position selects the matching intent. Each list screen gets a numeric ID
 * that chooses its query, its title as VALUE, and a "remote" flag that switches between one's own
 * catches and the community's. onResume repeats the login and license checks each time the menu
 * comes back into view.
 */
package com.dalleren;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalleren.fishview.SearchViewActivity;
import com.dalleren.myfishnotes.BestFishingTimeActivity;
import com.dalleren.myfishnotes.FishingNewsActivity;
import com.dalleren.myfishnotes.InventoryActivity;
import com.dalleren.myfishnotes.MoonPhaseActivity;
import com.dalleren.myfishnotes.PreferenceActivity;
import com.dalleren.myfishnotes.WeatherListActivity;
import com.dalleren.settings.AppInfo;
import com.dalleren.settings.DalleRenSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Login until logged in, then License until licensed, then the menu of the app's
 * screens.
 */
public class MainActivity extends ListActivity {

	/**
	 * Parallel lists kept in step by add: index n in titles is the row at position n, and index n
	 * in intents is what that row starts.
	 */
	private final List<String> titles = new ArrayList<String>();
	private final List<Intent> intents = new ArrayList<Intent>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// No CATCH_ID is given, so the catch view starts a new catch.
		add("New Catch", new Intent("com.dalleren.FishViewActivity"));
		// The list IDs used here are 0 for my catches, 1 for near me and 2 for latest. IDs 3 and 4
		// go to the species and date screens, which pass them on, and 5 to 8 go to the search
		// screen. The community rows reuse these IDs with remote true and have no notes search (ID
		// 7).
		addList("My Catches", 0, false);
		addList("Near Me", 1, false);
		addList("Latest", 2, false);
		add("By Species", new Intent(this, SpeciesSearchActivity.class).putExtra("ID", 3).putExtra("VALUE", "By Species"));
		add("By Date", new Intent(this, DateSearchActivity.class).putExtra("VALUE", "By Date"));
		addSearch("By Water Name", 5, false);
		addSearch("By Water Type", 6, false);
		addSearch("By Notes", 7, false);
		addSearch("By Bait", 8, false);
		addList("Community Near Me", 1, true);
		addList("Community Latest", 2, true);
		add("Community By Species", new Intent(this, SpeciesSearchActivity.class).putExtra("ID", 3).putExtra("VALUE", "Community By Species").putExtra("remote", true));
		add("Community By Date", new Intent(this, DateSearchActivity.class).putExtra("VALUE", "Community By Date").putExtra("remote", true));
		addSearch("Community By Water Name", 5, true);
		addSearch("Community By Water Type", 6, true);
		addSearch("Community By Bait", 8, true);
		add("Weather", new Intent(this, WeatherListActivity.class));
		add("Moon Phase", new Intent(this, MoonPhaseActivity.class));
		add("Best Fishing Time", new Intent(this, BestFishingTimeActivity.class));
		add("Fishing News", new Intent(this, FishingNewsActivity.class));
		add("Bait Inventory", new Intent(this, InventoryActivity.class));
		add("Profile", new Intent(this, PreferenceActivity.class));
		add("Settings", new Intent(this, DalleRenSettings.class));
		add("App Info", new Intent(this, AppInfo.class));
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	private void add(String title, Intent intent) {
		titles.add(title);
		intents.add(intent);
	}

	private void addList(String title, int id, boolean remote) {
		add(title, new Intent("com.dalleren.FishListActivity").putExtra("ID", id).putExtra("VALUE", title).putExtra("remote", remote));
	}

	private void addSearch(String title, int id, boolean remote) {
		add(title, new Intent(this, SearchViewActivity.class).putExtra("ID", id).putExtra("VALUE", title).putExtra("remote", remote));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login check comes first, so the license screen is reached only once "logindone"
		// holds "Y". A license counts only when "mode" in the "dalleren" preferences is "1".
		// Running in onResume repeats both checks when the user returns from either screen.
		if (!"Y".equals(getSharedPreferences("logindone", Activity.MODE_PRIVATE).getString("logindone", "")))
			startActivity(new Intent(this, LoginActivity.class));
		else if (!"1".equals(getSharedPreferences("dalleren", Activity.MODE_PRIVATE).getString("mode", "")))
			startActivity(new Intent(this, LicenseActivity.class));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row position indexes intents directly, which holds because titles and intents are
		// filled in the same order.
		startActivity(intents.get(position));
	}
}
