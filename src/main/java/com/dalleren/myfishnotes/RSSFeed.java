/*
 * Holds one feed item's title, date, summary and link, plus a drawable resource id and a selection
 * flag. Its static helpers reuse those fields for weather data. findWindDirectionIcon reads a
 * bearing in degrees from the link and overwrites it with a compass label and icon.
 * findWindDirectionIconDrawable maps such a label held in the title back to an icon. The two
 * findWeatherIcon overloads turn an image URL into a drawable id found by name in R.drawable,
 * falling back to R.drawable.weather.
 */
package com.dalleren.myfishnotes;

import android.content.res.Resources;

import com.dalleren.R;

import java.lang.reflect.Field;

public class RSSFeed
{ 
	private String currentTitle;
	private String currentDate;
	private String currentSummary;
	private String currentLink;
	/**
	 * A drawable resource id, 0 until setDrawable or one of the helpers sets it.
	 */
	int drawable ;
	boolean selected;
	//setter and getter methods

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getCurrentTitle()
	{
		return currentTitle;
	}

	public void setCurrentTitle(String currentTitle)
	{
		this.currentTitle = currentTitle;
	}

	public String getCurrentDate()
	{
		return currentDate;
	}

	public void setCurrentDate(String currentDate)
	{
		this.currentDate = currentDate;
	}

	public String getCurrentSummary()
	{
		return currentSummary;
	}

	public void setCurrentSummary(String currentSummary)
	{
		this.currentSummary = currentSummary;
	}

	public String getCurrentLink()
	{
		return currentLink;
	}

	public void setCurrentLink(String currentLink)
	{
		this.currentLink = currentLink;
	}

	public static RSSFeed findWindDirectionIcon(RSSFeed objWindDir)
	{

		// A link that is not an integer, null included, leaves direction at 0 and so falls into
		// the N/A case.
		int direction = 0;
		try{
			direction = Integer.parseInt(objWindDir.getCurrentLink());
		}catch(Exception e){

		}
		// Eight 45-degree bins, each closed at its upper end: 45 is North East, 46 is East and 360
		// is North. Exactly 0 means N/A rather than North, and a value below 0 or above 360
		// matches no branch, which leaves the link and drawable as they were.
		if (direction == 0) {
			objWindDir.setCurrentLink("N/A");
			objWindDir.setDrawable(R.drawable.na);
		} else if (direction > 0 & direction <= 45) {
			objWindDir.setCurrentLink("North East");
			objWindDir.setDrawable(R.drawable.ne);
		} else if (direction > 45 & direction <= 90) {
			objWindDir.setCurrentLink("East");
			objWindDir.setDrawable(R.drawable.e);
		} else if (direction > 90 & direction <= 135) {
			objWindDir.setCurrentLink("South East");
			objWindDir.setDrawable(R.drawable.se);
		} else if (direction > 135 & direction <= 180) {
			objWindDir.setCurrentLink("South");
			objWindDir.setDrawable(R.drawable.s);
		} else if (direction > 180 & direction <= 225) {
			objWindDir.setCurrentLink("South West");
			objWindDir.setDrawable(R.drawable.sw);
		} else if (direction > 225 & direction <= 270) {
			objWindDir.setCurrentLink("West");
			objWindDir.setDrawable(R.drawable.w);
		} else if (direction > 270 & direction <= 315) {
			objWindDir.setCurrentLink("North West");
			objWindDir.setDrawable(R.drawable.nw);
		} else if (direction > 315 & direction <= 360) {
			
			objWindDir.setCurrentLink("North");
			objWindDir.setDrawable(R.drawable.n);
		}
		return objWindDir;
	}
	public static RSSFeed findWeatherIcon(RSSFeed objWeather,Resources resources,String packagname)
	{
		// Stripping the fixed image URL prefix and every ".png" leaves a bare name, so prefix plus
		// "abc.png" becomes "abc", which is stored back into the summary.
		String icon = objWeather.getCurrentSummary().replace("http://www.worldweatheronline.com/images/wsymbols01_png_64/", "");
		icon = icon.replace(".png", "");
		objWeather.setCurrentSummary(icon);
		
		// Reflection over the public fields of R.drawable checks that a drawable with that exact
		// name exists before getIdentifier resolves it in the given package; the first match ends
		// the search.
		Field[] fields = R.drawable.class.getFields();
		for (Field f : fields)
		{
			if (objWeather.getCurrentSummary().equals(f.getName()))
			{
				int id = resources.getIdentifier(f.getName(),"drawable", packagname);
				
				objWeather.setDrawable(id);
				return objWeather;
			}
		}
		objWeather.setDrawable(R.drawable.weather);
		return objWeather;
	}
	/**
	 * Uses the same name matching as the overload above, but returns the id instead of changing an
	 * RSSFeed.
	 */
	public static int findWeatherIcon(String iconname,Resources resources,String packagname)
	{
		
		String icon = iconname;
		
		icon = icon.replace("http://www.worldweatheronline.com/images/wsymbols01_png_64/", "");
		icon = icon.replace(".png", "");
	
		int id  = 0;
		Field[] fields = R.drawable.class.getFields();
		for (Field f : fields)
		{
			if (icon.equals(f.getName()))
			{
				id = resources.getIdentifier(f.getName(),"drawable", packagname);
				return id;
			}
		}
		return R.drawable.weather;
	}
	public static RSSFeed findWindDirectionIconDrawable(RSSFeed objWindDir)
	{
		
		// Reads the label from the title, not the link. The title must be non-null, and a label
		// other than these nine leaves the drawable unchanged.
		if(objWindDir.getCurrentTitle().equals("N/A")){
			objWindDir.setDrawable(R.drawable.na);
		}else if(objWindDir.getCurrentTitle().equals("North East")){
			objWindDir.setDrawable(R.drawable.ne);
		}else if(objWindDir.getCurrentTitle().equals("East")){
			objWindDir.setDrawable(R.drawable.e);
		}else if(objWindDir.getCurrentTitle().equals("South East")){
			objWindDir.setDrawable(R.drawable.se);
		}else if(objWindDir.getCurrentTitle().equals("South")){
			objWindDir.setDrawable(R.drawable.s);
		}else if(objWindDir.getCurrentTitle().equals("South West")){
			objWindDir.setDrawable(R.drawable.sw);
		}else if(objWindDir.getCurrentTitle().equals("West")){
			objWindDir.setDrawable(R.drawable.w);
		}else if(objWindDir.getCurrentTitle().equals("North West")){
			objWindDir.setDrawable(R.drawable.nw);
		}else if(objWindDir.getCurrentTitle().equals("North")){
			objWindDir.setDrawable(R.drawable.n);
		}
		return objWindDir;
	}
	
}
