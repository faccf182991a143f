/*
 * Builds a titled list dialog of the events held by EventRegistry, with each row drawn by an
 * EventTypeAdapter and clicks routed to an EventChooserClickListener that also receives the
 * caller's callback.
 */
package com.gallevio.android.audioprofile.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.spark.AppContext;

import java.util.List;

public final class EventChooserDialog extends AlertDialog
{

    private EventChooserDialog(Context context)
    {
        super(context);
    }

    /**
     * The private EventChooserDialog is not the dialog returned: it supplies the activity context
     * and is handed to the adapter and listener, while the Builder creates the returned dialog.
     * Both receive the same list, so a clicked position indexes the row that was shown.
     */
    public static Dialog createEventChooser(EventCallback eventcallback)
    {
        EventChooserDialog dialog = new EventChooserDialog(AppContext.getActivity());
        List list = EventRegistry.getInstance().getEvents();
        EventTypeAdapter adapter = new EventTypeAdapter(dialog, dialog.getContext(), LayoutIds.iconListItem, list);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
        builder.setTitle(StringIds.selectEventTitle);
        builder.setAdapter(adapter, new EventChooserClickListener(dialog, eventcallback, list));
        return builder.create();
    }
}
