/*
 * Checked exception that WidgetXmlParser.parse throws when a widget file cannot be parsed.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

public final class WidgetParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public WidgetParseException(String message) {
		super(message);
	}

}
