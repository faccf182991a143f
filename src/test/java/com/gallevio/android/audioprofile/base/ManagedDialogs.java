/*
 * Test helper that supplies a dialog Robolectric's ShadowActivity did not build. It calls the
 * activity's onCreateDialog(int, Bundle) reflectively and stores the result in the shadow's
 * private dialog map.
 */
package com.gallevio.android.audioprofile.base;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Robolectric's showDialog builds a dialog with onCreateDialog(int) only, while the platform asks
 * onCreateDialog(int, Bundle), which the situation screens answer. After a screen asked for a
 * dialog, this does what the platform does: build it once, keep it until removeDialog, show it.
 */
public final class ManagedDialogs {

	/**
	 * Private constructor: the class has only static helpers.
	 */
	private ManagedDialogs() {
	}

	/** Shows the dialog that the activity last asked for, when Robolectric left it out. */
	public static void show(Activity activity) {
		show(activity, null);
	}

	/** The same, for a dialog asked for with arguments, which the caller passes again. */
	public static void show(Activity activity, Bundle args) {
		ShadowActivity shadow = shadowOf(activity);
		Integer id = shadow.getLastShownDialogId();
		// Does nothing when no dialog was requested or one already exists for the id, so repeated
		// calls never build it twice.
		if (id == null || shadow.getDialogById(id) != null) {
			return;
		}
		try {
			// Looked up on Activity, where the method is protected; invoke still dispatches to the
			// activity's override.
			Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
			create.setAccessible(true);
			Dialog dialog = (Dialog) create.invoke(activity, id, args);
			// dialogForId is a private Robolectric field, so this depends on its internal name.
			Field kept = ShadowActivity.class.getDeclaredField("dialogForId");
			kept.setAccessible(true);
			((Map<Integer, Dialog>) kept.get(Shadow.extract(activity))).put(id, dialog);
			dialog.show();
		} catch (ReflectiveOperationException e) {
			// Reflection failures surface as test failures.
			throw new AssertionError(e);
		}
	}
}
