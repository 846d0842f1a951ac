package com.dalleren.adapter;

import android.widget.ArrayAdapter;

/**
 * One settings row: its title, the preference key it is stored under, the kind of control and
 * its default value; a spinner row carries its choices in values.
 */
public class ObjectVO {
	public static final int CHECKBOX = 1;
	public static final int TEXTVIEW = 2;
	public static final int SPINNER = 3;

	private String title;
	private String key;
	private int control_type;
	private String defaultValue;
	private String value;
	public ArrayAdapter<String> values;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getControl_type() {
		return control_type;
	}

	public void setControl_type(int control_type) {
		this.control_type = control_type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getValue() {
		return value;
	}

	public void setValues(ArrayAdapter<String> values) {
		this.values = values;
	}
}
