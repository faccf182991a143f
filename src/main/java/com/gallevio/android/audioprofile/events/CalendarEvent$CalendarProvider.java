package com.gallevio.android.audioprofile.events;

import java.io.Serializable;

/**
 * A serializable pair of a calendar's display name and its id. The id goes into the calendar_id
 * selection in queryInstances.
 */
public class CalendarEvent$CalendarProvider implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public CalendarEvent$CalendarProvider(String name, String calendarId) {
		this.mName = name;
		this.calendarId = calendarId;
	}
	public String mName;
	public String calendarId;
}
