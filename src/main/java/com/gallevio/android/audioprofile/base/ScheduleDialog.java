/*
 * Dialog for editing a ScheduleEvent's time range with a start picker and an end picker. create
 * fills the pickers from the event's schedule and wires OK to a TimeRangeListener that holds both
 * pickers. The neutral button starts with a DialogCancelListener, which onCreate replaces with a
 * DialogSwitchListener. The caller's dismiss listener is attached before the dialog is returned.
 */
package com.gallevio.android.audioprofile.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gallevio.android.audioprofile.events.ScheduleEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateRange;
import com.gallevio.android.spark.ui.SparkTimePicker;

public final class ScheduleDialog extends AlertDialog {
	
	private ScheduleDialog(Context context, ScheduleEvent scheduleevent) {
		super(context);
		event = scheduleevent;
	}
	
	public static Dialog create(ScheduleEvent scheduleevent, DialogInterface.OnDismissListener ondismisslistener) {
		// The current activity supplies the dialog's context.
		ScheduleDialog scheduledialog = new ScheduleDialog(AppContext.getActivity(), scheduleevent);
		View view = ((LayoutInflater) AppContext.getService("layout_inflater")).inflate(com.gallevio.android.audioprofile.base.LayoutIds.scheduleDialog, null);
		SparkTimePicker startPicker = (SparkTimePicker) view.findViewById(com.gallevio.android.audioprofile.base.ViewIds.startTimePicker);
		SparkTimePicker endPicker = (SparkTimePicker) view.findViewById(com.gallevio.android.audioprofile.base.ViewIds.endTimePicker);
		DateRange daterange = scheduleevent.getSchedule();
		// With a null schedule, both pickers keep their initial times.
		if (daterange != null) {
			startPicker.setTime(daterange.getStart());
			endPicker.setTime(daterange.getEnd());
		}
		// The neutral button's first listener, replaced once the dialog is created.
		DialogCancelListener dialogcancellistener = new DialogCancelListener(scheduledialog);
		TimeRangeListener timerangelistener = new TimeRangeListener(scheduledialog, startPicker, endPicker);
		String okLabel = AppContext.getResources().getString(android.R.string.ok);
		String switchLabel = AppContext.getResources().getString(com.gallevio.android.audioprofile.base.StringIds.neutralButton);
		scheduledialog.setButton(DialogInterface.BUTTON_POSITIVE, okLabel, timerangelistener);
				
		scheduledialog.setButton(DialogInterface.BUTTON_NEUTRAL, switchLabel, dialogcancellistener);
		scheduledialog.setView(view);
		scheduledialog.setTitle(com.gallevio.android.audioprofile.base.StringIds.scheduleTitle);
		scheduledialog.setOnDismissListener(ondismisslistener);
		return scheduledialog;
	}
	
	/**
	 * AlertDialog.getButton returns the button only after the dialog has been created. That is why
	 * the rebinding is done here, after super.onCreate, and not in create.
	 */
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Replaces the neutral button's default handler so it can act without closing the dialog
		DialogSwitchListener dialogswitchlistener = new DialogSwitchListener(this, this);
		getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(dialogswitchlistener);
	}
	
	ScheduleEvent event;
}
