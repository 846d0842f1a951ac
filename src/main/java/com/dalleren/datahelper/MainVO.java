package com.dalleren.datahelper;

/**
 * One row of a lookup list: its key, the text shown and a type tag.
 */
public class MainVO {
	private int key;
	private String value;
	private int type;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
