package com.gallevio.android.audioprofile.base;

/**
 * Every action is the application's package prefix plus a fixed suffix. They are computed when
 * this class is first initialized, so getAppInfo must work before any action is read.
 */
public final class IntentActions
{
	public static final String triggerAction = 
			AudioProfilesApplication.getAppInfo().getPackagePrefix() + ".TRIGGER";
	private static String toggleProfileAction = 
			AudioProfilesApplication.getAppInfo().getPackagePrefix() + ".TOGGLE_PROFILE";
	public static final String updateEventsAction = 
			AudioProfilesApplication.getAppInfo().getPackagePrefix() + 
			".service.AudioProfileService.UPDATE_EVENTS";
	public static final String serviceCheckAction = 
			AudioProfilesApplication.getAppInfo().getPackagePrefix() + 
			".service.AudioProfileService.ACTION_SERVICE_CHECK";
	static final String situationActivatedAction = 
			AudioProfilesApplication.getAppInfo().getPackagePrefix() + ".SITUATION_ACTIVATED";
	public static final String calendarTimerAction = 
			AudioProfilesApplication.getAppInfo().getPackagePrefix() + 
			".events.CalendarEvent.TIMER_ACTION";
	public static final String scheduleTimerAction =
	        AudioProfilesApplication.getAppInfo().getPackagePrefix() + 
	        ".events.ScheduleEvent.TIMER_ACTION";
	/**
	 * With prefix P this is "P.PROFILE_ACTIVATED". Changing a suffix breaks matching against
	 * filters that use the old string.
	 */
	public static final String profileActivatedAction =
	        AudioProfilesApplication.getAppInfo().getPackagePrefix()
	        + ".PROFILE_ACTIVATED";
}
