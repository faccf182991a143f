/*
 * Builds a dialog that lists every plugin from PluginRegistry, with the types in list checked to
 * start with. The positive button goes to a PluginSelectListener that holds the callback and the
 * adapter. Taps on list items go to a NoOpDialogListener.
 */
package com.gallevio.android.audioprofile.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.gallevio.android.audioprofile.Plugins.PluginRegistry;
import com.gallevio.android.spark.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class PluginPickerDialog extends AlertDialog {
	
	private PluginPickerDialog(Context context) {
		super(context);
	}
	
	public static Dialog create(List list, ListCallback listcallback) {
		PluginPickerDialog pluginpickerdialog = new PluginPickerDialog(AppContext.getActivity());
		ArrayList arraylist = PluginRegistry.getInstance().getPlugins();
		PluginListAdapter pluginlistadapter = new PluginListAdapter(pluginpickerdialog.getContext(), com.gallevio.android.audioprofile.base.LayoutIds.pluginPickerItem, arraylist, list);
		AlertDialog.Builder builder = new AlertDialog.Builder(pluginpickerdialog.getContext());
		String positiveLabel = AppContext.getResources().getString(com.gallevio.android.audioprofile.base.StringIds.positiveButton);
		PluginSelectListener pluginselectlistener = new PluginSelectListener(pluginpickerdialog, listcallback, pluginlistadapter);
		NoOpDialogListener noopdialoglistener = new NoOpDialogListener(pluginpickerdialog);
		builder.setTitle(com.gallevio.android.audioprofile.base.StringIds.pluginPickerTitle);
		builder.setPositiveButton(positiveLabel, pluginselectlistener);
		builder.setAdapter(pluginlistadapter, noopdialoglistener);
		// Returns the builder's dialog, not pluginpickerdialog. That instance only supplies the
		// context and is handed to the listeners.
		return builder.create();
	}
}
