/*
 * Carries one day's best-time data entirely as strings: two primary and two secondary time
 * windows, each with a start and an end, plus the current time, the date, its weekday, a moon
 * phase and a field named dr. No value is parsed, compared or checked here, so the text format is
 * whatever the code filling this object supplies. Every field is public and also has a plain
 * getter and setter, so callers may use either.
 */
package com.dalleren.datahelper;

public class BestTimeVO
{
	/**
	 * Each window is a start and end pair numbered 1 or 2; any bound left unset stays null.
	 */
	public String primary1_start_dt;
	public String primary1_end_dt;
	public String primary2_start_dt;
	public String primary2_end_dt;		
	/**
	 * Secondary windows follow the same start and end pairing as the primary ones.
	 */
	public String secondary1_start_dt;
	public String secondary1_end_dt;
	public String secondary2_start_dt;
	public String secondary2_end_dt;
	/**
	 * Held as text alongside the windows; nothing here relates it to them.
	 */
	public String currenttime;
	public String dr;
	public String day_of_week;
	public String date;
	public String moon_phase;
	
	public String getPrimary1_start_dt() {
		return primary1_start_dt;
	}
	public void setPrimary1_start_dt(String primary1_start_dt) {
		this.primary1_start_dt = primary1_start_dt;
	}
	public String getPrimary1_end_dt() {
		return primary1_end_dt;
	}
	public void setPrimary1_end_dt(String primary1_end_dt) {
		this.primary1_end_dt = primary1_end_dt;
	}
	public String getPrimary2_start_dt() {
		return primary2_start_dt;
	}
	public void setPrimary2_start_dt(String primary2_start_dt) {
		this.primary2_start_dt = primary2_start_dt;
	}
	public String getPrimary2_end_dt() {
		return primary2_end_dt;
	}
	public void setPrimary2_end_dt(String primary2_end_dt) {
		this.primary2_end_dt = primary2_end_dt;
	}
	public String getSecondary1_start_dt() {
		return secondary1_start_dt;
	}
	public void setSecondary1_start_dt(String secondary1_start_dt) {
		this.secondary1_start_dt = secondary1_start_dt;
	}
	public String getSecondary1_end_dt() {
		return secondary1_end_dt;
	}
	public void setSecondary1_end_dt(String secondary1_end_dt) {
		this.secondary1_end_dt = secondary1_end_dt;
	}
	public String getSecondary2_start_dt() {
		return secondary2_start_dt;
	}
	public void setSecondary2_start_dt(String secondary2_start_dt) {
		this.secondary2_start_dt = secondary2_start_dt;
	}
	public String getSecondary2_end_dt() {
		return secondary2_end_dt;
	}
	public void setSecondary2_end_dt(String secondary2_end_dt) {
		this.secondary2_end_dt = secondary2_end_dt;
	}
	public String getCurrenttime() {
		return currenttime;
	}
	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}
	public String getDr() {
		return dr;
	}
	public void setDr(String dr) {
		this.dr = dr;
	}
	public String getDay_of_week() {
		return day_of_week;
	}
	public void setDay_of_week(String day_of_week) {
		this.day_of_week = day_of_week;
	}	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}	
	public String getMoon_phase() {
		return moon_phase;
	}
	public void setMoon_phase(String moon_phase) {
		this.moon_phase = moon_phase;
	}
	

}
