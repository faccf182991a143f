/*
 * Label/value pair with no setters. CheckedPairAdapter displays the key and tracks selection by
 * the value.
 */
package com.gallevio.android.spark.ui;

/**
 * Holds items with name/value pairs
 */
public final class NamedValue {
	
	private String key;
	private Object value;

	public NamedValue(String key, Object value) {
		this.key = key;
		this.value = value;
	}
	
	public final String getKey() {
		return key;
	}

	public final Object getValue() {
		return value;
	}
}
