/*
 * Treats the event as active while an instance from the chosen calendars is underway, optionally
 * filtered by title text. queryInstances reads the calendar provider's instances over the next 30
 * days, ordered by start, and keeps the first max that pass the filter. onStart registers a
 * receiver for the calendar timer action and sets an alarm for the next instance's start. When the
 * first instance is underway, isActive sets an alarm for its end, so the receiver is woken at each
 * boundary. The calendar choices and the filter are serialized, while the receiver is transient.
 */
package com.gallevio.android.audioprofile.events;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.IntentActions;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateRange;
import com.gallevio.android.spark.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarEvent extends BaseSparkEvent {
	
	private static final long serialVersionUID = 1L;
	private String mFilter;
	private transient CalendarReceiver mListener = null;
	/**
	 * Holds CalendarProvider entries; an empty list means no calendar is chosen, and
	 * queryInstances then returns null.
	 */
	private List mCalendars = new ArrayList();
	
	public final List getCalendars() {
		return this.mCalendars;
	}
	
	/**
	 * Copies the entries into the existing list, so later changes to the caller's list do not
	 * affect this event.
	 */
	public final void setCalendars(List calendars) {
		this.mCalendars.clear();
		this.mCalendars.addAll(calendars);
	}
	
	@Override
	public final String getTitle() {
		return AppContext.getResources().getString(StringIds.calendarEventTitle);
	}

	@Override
	public final String getStatus() {
		String status = super.getStatus();
		if (status != null) {
			return status;
		}

		return AppContext.getResources().getString(StringIds.calendarEventStatus);
	}
	
	@Override
	protected final boolean onStart() {
		// The receiver is registered before the alarm is set, so the broadcast has a listener to
		// reach.
		this.mListener = new CalendarReceiver(this, this);
		AppContext.getContext().registerReceiver(this.mListener, new IntentFilter(IntentActions.calendarTimerAction));
		
		List events = this.queryInstances(1);
        if ((events != null) && (events.size() > 0)) {
	        Date start = ((DateRange)events.get(0)).getStart();
	        // An instance that has already begun gets no start alarm here; isActive covers it by
	        // scheduling the instance's end.
	        if (start.getTime() > System.currentTimeMillis()) {
	        	scheduleAlarm(start);
	        }
        }
		
		return true;
	}
	
	@Override
	public final void onStop() {
		if (this.mListener != null) {
			try {
				AppContext.getContext().unregisterReceiver(this.mListener);
			} catch (Exception e) {
			}
			this.mListener = null;
		}
	}
	
	@Override
	public final boolean isActive() {
		Date now = Calendar.getInstance().getTime();
		List events = this.queryInstances(1);
		if ((events != null) && !events.isEmpty()) {
			DateRange range = (DateRange)events.get(0);
			if (range.isWithin(now)) {
				scheduleAlarm(range.getEnd());
				return true;
			}
		}
		return false;
	}
	
	static public String getCalendarUri() {
		// Android 2.2 and later use the com.android.calendar authority, while older releases use
		// the plain calendar one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			return "content://com.android.calendar";
		}
		else {
			return "content://calendar";
		}
	}
	
	public final List queryInstances(int max) {
		if (mCalendars.isEmpty()) {
			return null;
		}
		List result = new ArrayList();
		ContentResolver resolver = AppContext.getContext().getContentResolver();
		
		// The instances/when path takes the begin and end of the window as two appended
		// millisecond values.
		Uri.Builder builder = Uri.parse(getCalendarUri() + "/instances/when").buildUpon();
		final long now = new Date().getTime();
		ContentUris.appendId(builder, now);
		// 30 days ahead
		ContentUris.appendId(builder, now + 2592000000L);
		
		List ids = new ArrayList();
		for (CalendarProvider item : (List<CalendarProvider>) mCalendars) {
			ids.add(item.calendarId);
		}
		// Each id is put into the calendar_id=%s pattern and joined with OR; for example, ids 3
		// and 7 give (calendar_id=3 OR calendar_id=7).
		String selection = String.format("(%s)", StringUtil.join(ids, " OR ", "calendar_id=%s"));
		
		final Cursor cursor = resolver.query(
			    builder.build(),
			    new String[]{"title", "begin", "end"},
			    selection, 
			    null,
			    "startDay ASC, startMinute ASC");
		if (cursor != null) {
			Pattern p = null;
			if ((mFilter != null) && (mFilter.length() > 0)) {
				// The filter is plain text, quoted into the regex, so brackets and the like match
				// themselves. Matching is a case-insensitive substring test on the title.
				p = Pattern.compile(".*" + Pattern.quote(mFilter) + ".*", Pattern.CASE_INSENSITIVE);
			}
			while (cursor.moveToNext()) {
				String title = cursor.getString(0);
				long begin = cursor.getLong(1);
				long end = cursor.getLong(2);
				boolean add = true;
				if (p != null) {
					add = false;
					// An untitled instance matches no filter.
					Matcher m = (title != null) ? p.matcher(title) : null;
					if ((m != null) && m.matches()) {
						add = true;
					}
				}
				if (add) {
					result.add(new NamedTimeSpan(title, begin, end));
					// Stops once max matching rows are collected. onStart and isActive both pass
					// 1, so they get only the earliest match.
					if (result.size() >= max) {
						break;
					}
				}
			}
			cursor.close();
		}
		else {
			// A null cursor yields null rather than an empty list, and both callers treat that the
			// same as no instances.
			result = null;
		}
		return result;
	}

	private static void scheduleAlarm(Date date) {
		Intent alarmIntent = new Intent(IntentActions.calendarTimerAction);
	    // The action and request code are the same on every call, and FLAG_UPDATE_CURRENT is set,
	    // so each new call replaces the pending alarm rather than adding another.
	    PendingIntent sender = PendingIntent.getBroadcast(AppContext.getContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    AlarmManager am = (AlarmManager)AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
	    // RTC does not wake the device, so the broadcast is delivered when the device is next
	    // awake.
	    am.set(AlarmManager.RTC, date.getTime(), sender);
	}

	@Override
	public final int getIconId() {
		return DrawableIds.calendarEventIcon;
	}

	public final String getFilter() {
		return this.mFilter;
	}

	public final void setFilter(String filter) {
		this.mFilter = filter;
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	/**
	 * Pairs a display name with the provider's calendar id; only calendarId is used to build the
	 * query.
	 */
	public static class CalendarProvider implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public CalendarProvider(String name, String calendarId) {
			this.mName = name;
			this.calendarId = calendarId;
		}
		public String mName;
		public String calendarId;
	}
}
