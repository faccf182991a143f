/*
 * Offers a fixed set of ready-made events and opens the editing activity for the one the user
 * picks. Each time the dialog starts it inflates its layout, shows the WiFi button only if a scan
 * has a result, and wires six buttons to small listeners that call back into the add methods. Each
 * add method builds an event with preset fields and hands it to startEventActivity, which launches
 * the activity registered for that event type and dismisses this dialog. The WiFi path first asks
 * for a place label through a list dialog, whose listener names the event and then calls
 * startEventActivity.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.StyleIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.audioprofile.events.IncomingCallEvent;
import com.gallevio.android.audioprofile.events.OrientationEvent;
import com.gallevio.android.audioprofile.events.ScheduleEvent;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.audioprofile.events.WifiEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateRange;
import com.gallevio.android.spark.ui.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class EventChooserDialog extends Dialog {
    @Override
    protected final void onStart() {
        final LayoutInflater inflater =
            (LayoutInflater)AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated on every start, so the view lookups below find fresh views and
        // the listeners are attached again each time.
        setContentView(inflater.inflate(LayoutIds.eventChooser, null));

        // The WiFi button appears only when a scan result exists.
        String bestSsid =  findStrongestSsid();
        if (bestSsid == null) {
            findViewById(ViewIds.wifiEventButton).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.wifiEventButton).setVisibility(View.VISIBLE);
        }

        // Each listener holds this dialog and forwards its click to one add method; the cancel
        // button only dismisses.
        findViewById(ViewIds.cancelButton).setOnClickListener(new DismissClickListener(this));
        findViewById(ViewIds.wifiEventButton).setOnClickListener(new WifiClickListener(this));
        findViewById(ViewIds.workdayEventButton).setOnClickListener(new WorkdayClickListener(this));
        findViewById(ViewIds.nightEventButton).setOnClickListener(new NightClickListener(this));
        findViewById(ViewIds.faceDownEventButton).setOnClickListener(new FaceDownClickListener(this));
        findViewById(ViewIds.incomingCallEventButton).setOnClickListener(new IncomingCallClickListener(this));

        super.onStart();
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Create a new event chooser dialog.
     *
     * @return New event chooser dialog.
     */
    public static Dialog createDialog() {
        // The dialog is built on the activity held by AppContext, so that activity must be current
        // when this is called.
        return new EventChooserDialog(AppContext.getActivity(), StyleIds.dialog);
    }

    /**
     * Private so that instances come only from createDialog.
     */
    private EventChooserDialog(final Context context, final int theme) {
        super(context, theme);
    }

    /**
     * Find the SSID of the scan result with the highest signal level.
     * @return SSID of that network, or null.
     */
    private static String findStrongestSsid() {
        WifiManager wifiManager = (WifiManager)AppContext.getService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();

        // The highest level wins, and the first one wins a tie. Levels -40, -60, -75 pick -40.
        int strongestDbm = Integer.MIN_VALUE;
        String strongestId = null;

        // A null or empty result list leaves strongestId null; onStart then hides the WiFi button
        // and addWifiEvent leaves the event's networks unset.
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                // Starting from Integer.MIN_VALUE means the first result always wins the first
                // comparison.
                if (result.level > strongestDbm) {
                    strongestDbm = result.level;
                    strongestId = result.SSID;
                }
            }
        }

        return strongestId;
    }

    /**
     * Launch the activity to add a new workday schedule.
     */
    public final void addWorkdayEvent() {
        ScheduleEvent event = new ScheduleEvent();
        // The deprecated Date constructor gets zero for year, month and day and sets only the
        // hour, giving 08:00 to 16:00.
        event.setSchedule(new DateRange(new Date(0, 0, 0, 8, 0, 0),
                    new Date(0, 0, 0, 16, 0, 0)));
        List<Integer> weekdays = new ArrayList<Integer>();
        weekdays.add(GregorianCalendar.MONDAY);
        weekdays.add(GregorianCalendar.TUESDAY);
        weekdays.add(GregorianCalendar.WEDNESDAY);
        weekdays.add(GregorianCalendar.THURSDAY);
        weekdays.add(GregorianCalendar.FRIDAY);
        event.setWeekdays(weekdays);
        event.setName(getContext().getString(StringIds.workdayEventName));
        startEventActivity(event);
    }

    /**
     * Shortcut for starting an event's corresponding activity.
     * @param event The new event to configure.
     */
    final void startEventActivity(final SparkEvent event) {
        // EventRegistry picks the activity class from the event, and the event itself travels in
        // the "EVENT" extra.
        Intent intent = new Intent(AppContext.getContext(),
                EventRegistry.getActivityClass(event));
        intent.putExtra("EVENT", event);
        // The activity is started from the AppContext activity with request code 0, so its result
        // goes to that activity rather than to this dialog, which is dismissed right after.
        AppContext.getActivity().startActivityForResult(intent, 0);
        dismiss();
    }

    /**
     * Launch the activity to add a new WiFi event.
     */
    public final void addWifiEvent() {
        WifiEvent event = new WifiEvent();

        // A fresh scan lookup seeds the event with the single strongest network; with none found
        // the networks are left untouched.
        String bestSsid =  findStrongestSsid();
        if (bestSsid != null) {
            List<String> ssids = new ArrayList<String>();
            ssids.add(bestSsid);
            event.setNetworks(ssids);
        }

        // The three place labels become the list items; WifiSelectionListener appends a suffix to
        // the picked label as the event name and then starts the editor.
        final List<String> wifiSelectItems = new ArrayList<String>();
        wifiSelectItems.add(getContext().getString(StringIds.wifiPlaceFirst));
        wifiSelectItems.add(getContext().getString(StringIds.wifiPlaceSecond));
        wifiSelectItems.add(getContext().getString(StringIds.wifiPlaceThird));

        DialogUtils.createListDialog(AppContext.getActivity(),
                StringIds.newWifiEventTitle, wifiSelectItems, new WifiSelectionListener(this, event))
                .create().show();
    }

    /**
     * Launch the activity to add a new face-down event.
     */
    public final void addFaceDownEvent() {
        OrientationEvent event = new OrientationEvent();
        event.setType(OrientationEvent.Type.FaceDown);
        event.setName(getContext().getString(StringIds.faceDownEventName));
        startEventActivity(event);
    }


    /**
     * Launch the activity to add a new night schedule.
     */
    public final void addNightEvent() {
        // Runs from 23:00 to 08:00 every day, so the end hour lies before the start and the span
        // crosses midnight.
        ScheduleEvent event = new ScheduleEvent();
        event.setSchedule(new DateRange(new Date(0, 0, 0, 23, 0, 0),
                    new Date(0, 0, 0, 8, 0, 0)));
        List<Integer> weekdays = new ArrayList<Integer>();
        weekdays.add(GregorianCalendar.MONDAY);
        weekdays.add(GregorianCalendar.TUESDAY);
        weekdays.add(GregorianCalendar.WEDNESDAY);
        weekdays.add(GregorianCalendar.THURSDAY);
        weekdays.add(GregorianCalendar.FRIDAY);
        weekdays.add(GregorianCalendar.SATURDAY);
        weekdays.add(GregorianCalendar.SUNDAY);
        event.setWeekdays(weekdays);
        event.setName(getContext().getString(StringIds.nightEventName));
        startEventActivity(event);
    }

    /**
     * Launch the activity to add a new incoming call event.
     */
    protected final void addIncomingCallEvent() {
        // Only the name is preset; everything else keeps the event's defaults.
        IncomingCallEvent event = new IncomingCallEvent();
        event.setName(getContext().getString(StringIds.incomingCallEventName));
        startEventActivity(event);
    }
}
