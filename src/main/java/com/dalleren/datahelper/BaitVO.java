/*
 * Carries one bait record: a local id, a separate server-side id, a type id, the bait name and a
 * color shade. The fields are package-private, so classes in datahelper can set them directly
 * while code elsewhere goes through the accessors. Nothing here is validated.
 */
package com.dalleren.datahelper;

public class BaitVO
{
	int bait_name_id;
	int server_bait_name_id;
	int type_id;
	String bait_name;
	String color_shade;
	
	public int getBait_name_id() {
		return bait_name_id;
	}
	public void setBait_name_id(int bait_name_id) {
		this.bait_name_id = bait_name_id;
	}
	public int getServer_bait_name_id() {
		return server_bait_name_id;
	}
	public void setServer_bait_name_id(int server_bait_name_id) {
		this.server_bait_name_id = server_bait_name_id;
	}
	public int getType_id() {
		return type_id;
	}
	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public String getBait_name() {
		return bait_name;
	}
	public void setBait_name(String bait_name) {
		this.bait_name = bait_name;
	}
	public String getColor_shade() {
		return color_shade;
	}
	public void setColor_shade(String color_shade) {
		this.color_shade = color_shade;
	}
}
