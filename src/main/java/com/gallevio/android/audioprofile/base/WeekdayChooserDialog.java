/*
 * Builds the weekday chooser, an AlertDialog that lists Defaults.weekdays through WeekdayAdapter.
 * Its positive button reports to a WeekdaysCallback through CallbackClickListener. A private
 * WeekdayChooserDialog instance holds the working weekday list, and the adapter and both listeners
 * receive that instance.
 */
package com.gallevio.android.audioprofile.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.gallevio.android.spark.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds its own copy of the given weekdays. The visible rows come from Defaults.weekdays, not
 * from the given list.
 */
public final class WeekdayChooserDialog extends AlertDialog
{
    /**
     * Package-private, so the adapter and the listeners in this package can read and change the
     * selection.
     */
    List weekdays;

    /**
     * Private: only createWeekdayChooser makes instances.
     */
    private WeekdayChooserDialog(Context context)
    {
        super(context);
    }
    
	public static Dialog createWeekdayChooser(List weekdayList, WeekdaysCallback callback)
	{
		// Requires AppContext to hold a current activity; the dialog context comes from it.
		Activity context = AppContext.getActivity();
		// Create a selection dialog...
		WeekdayChooserDialog dialog = new WeekdayChooserDialog(context);
		// The dialog keeps a separate list, so later adds or removals on the caller's list do not
		// change it.
		dialog.weekdays = new ArrayList();
		dialog.weekdays.addAll(weekdayList);
		// Arrays.asList gives a fixed-size view of the array, so the rows are the default weekdays
		// in array order.
		List items = Arrays.asList(Defaults.weekdays);
		WeekdayAdapter adapter = new WeekdayAdapter(dialog, dialog.getContext(), LayoutIds.weekdayItemLayout, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
		builder.setTitle(StringIds.profileChooserTitle);
		// The button text is resolved from resources here, while the title is passed as a resource
		// id.
		builder.setPositiveButton(AppContext.getResources().getString(StringIds.positiveButton), new CallbackClickListener(dialog, callback));
		builder.setAdapter(adapter, new NoOpClickListener(dialog));
		// The dialog returned is the one from the builder. This instance only supplies the context
		// and owns the listeners.
		return builder.create();
	}
}
