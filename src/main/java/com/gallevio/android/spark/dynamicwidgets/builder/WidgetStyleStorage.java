/*
 * Stores one DynamicWidgetStyle per app widget id using Java serialization, in a private file of
 * the app's internal storage named from the id. saveStyle writes the file and loadStyle reads it
 * back. Any failure makes loadStyle return null and saveStyle do nothing, so callers see a missing
 * style the same as an unreadable one.
 */
package com.gallevio.android.spark.dynamicwidgets.builder;

import android.content.Context;

import com.gallevio.android.spark.AppContext;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class WidgetStyleStorage {

	private static String styleFileName(int appWidgetId) {
		// Id 7 gives "WidgetStyle.7".
		return String.format("WidgetStyle.%d", appWidgetId);
	}

	public static DynamicWidgetStyle loadStyle(int appWidgetId) {
		try {
			InputStream fis = AppContext.getContext().openFileInput(styleFileName(appWidgetId));
			ObjectInputStream ois = new ObjectInputStream(fis);
			DynamicWidgetStyle style = (DynamicWidgetStyle) ois.readObject();
			ois.close();
			fis.close();
			return style;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveStyle(DynamicWidgetStyle style, int appWidgetId) {
		try {
			OutputStream fos = AppContext.getContext().openFileOutput(styleFileName(appWidgetId),
			    Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(style);
			oos.flush();
			oos.close();
			fos.flush();
			fos.close();

		} catch (Exception e) {
		}
	}

}
