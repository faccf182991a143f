package com.gallevio.android.audioprofile.base;

/**
 * Every action is the application's package prefix plus a fixed suffix. They are computed when
 * this class is first initialized, so getInstance().getBasePackage() must work before any action is read.
 */
public final class IntentActions
{
	public static final String triggerAction = 
			AudioProfilesApplication.getInstance().getBasePackage() + ".TRIGGER";
	private static String toggleProfileAction = 
			AudioProfilesApplication.getInstance().getBasePackage() + ".TOGGLE_PROFILE";
	public static final String updateEventsAction = 
			AudioProfilesApplication.getInstance().getBasePackage() + 
			".service.AudioProfileService.UPDATE_EVENTS";
	public static final String serviceCheckAction = 
			AudioProfilesApplication.getInstance().getBasePackage() + 
			".service.AudioProfileService.ACTION_SERVICE_CHECK";
	static final String situationActivatedAction = 
			AudioProfilesApplication.getInstance().getBasePackage() + ".SITUATION_ACTIVATED";
	public static final String calendarTimerAction = 
			AudioProfilesApplication.getInstance().getBasePackage() + 
			".events.CalendarEvent.TIMER_ACTION";
	public static final String scheduleTimerAction =
	        AudioProfilesApplication.getInstance().getBasePackage() + 
	        ".events.ScheduleEvent.TIMER_ACTION";
	/**
	 * With prefix P this is "P.PROFILE_ACTIVATED". Changing a suffix breaks matching against
	 * filters that use the old string.
	 */
	public static final String profileActivatedAction =
	        AudioProfilesApplication.getInstance().getBasePackage()
	        + ".PROFILE_ACTIVATED";
}
