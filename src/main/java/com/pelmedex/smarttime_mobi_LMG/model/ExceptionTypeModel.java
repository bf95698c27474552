package com.pelmedex.smarttime_mobi_LMG.model;

/**
 * An exception type: its key and the label the spinners show.
 */
public class ExceptionTypeModel {

	String key;
	String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
