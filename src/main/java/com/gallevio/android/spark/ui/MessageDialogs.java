/*
 * Builds an alert dialog but does not show it. The dialog's content is the messageDialog layout,
 * with its text set from a string resource.
 */
package com.gallevio.android.spark.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.resources.LayoutIds;
import com.gallevio.android.spark.resources.ViewIds;

/**
 * Builder for dialog boxes
 */
public final class MessageDialogs {
	
	/**
	 * Constructs a message dialog box
	 */
	public static Dialog createMessageDialog(Activity source, int messageId) {
    	// Inflated with no parent. The builder below attaches it as the dialog's custom view.
    	View dialogView = ((LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.messageDialog, null);  
    	((TextView) dialogView.findViewById(ViewIds.messageText)).setText(messageId);
		AlertDialog.Builder builder = new AlertDialog.Builder(source);
		builder.setView(dialogView);
		// The caller must call show() on the returned dialog.
		return builder.create();
	}
}
