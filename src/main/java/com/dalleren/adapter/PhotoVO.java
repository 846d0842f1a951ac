/*
 * Holds one photo entry: its bitmap, file name, photo and catch ids, and a selection flag that
 * defaults to false. Every field except image is public, so callers can bypass the accessors;
 * image is reachable outside the package only through getImage and setImage.
 */
package com.dalleren.adapter;

import android.graphics.drawable.BitmapDrawable;

public class PhotoVO
{
	BitmapDrawable image;
	public String filename;
	public int photo_id;
	public int catch_id;
	public boolean selected;
	
	public BitmapDrawable getImage() {
		return image;
	}
	public void setImage(BitmapDrawable image) {
		this.image = image;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public int getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}
	public int getCatch_id() {
		return catch_id;
	}
	public void setCatch_id(int catch_id) {
		this.catch_id = catch_id;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
