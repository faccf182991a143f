package com.gallevio.android.audioprofile.base;

import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.PersistentMap;

/**
 * Persists the active profile's ID under "PROFILE" and the active event's id under "EVENT"
 * in "sparkregistry.db".
 */
public final class ActiveStateRegistry extends PersistentMap
{
	private static ActiveStateRegistry instance = null;

	/**
	 * Constructor.
	 * Loads the stored values.
	 */
	private ActiveStateRegistry()
	{
		super("sparkregistry.db");
		// Stored values are loaded once, when the single instance is first created.
		this.load();
	}

	/**
	 * Obtain an instance of a <code>ActiveStateRegistry</code>.
	 * @return An instance of <code>ActiveStateRegistry</code>.
	 */
	private static ActiveStateRegistry getRegistry()
	{
		if (ActiveStateRegistry.instance == null)
			ActiveStateRegistry.instance = new ActiveStateRegistry();

		return ActiveStateRegistry.instance;
	}

	public static void setActiveProfile(AudioProfile profile)
	{
		getRegistry().put(
				"PROFILE", profile != null ? profile.getId() : "");
	}
	
	public static void setActiveEvent(SparkEvent event)
	{
		// Events are stored by id, and getActiveEvent looks them up by that same string.
		getRegistry().put(
				"EVENT", event != null ? event.getId() : "");
	}
	
	/**
	 * Obtains the ID of the active profile.
	 * @return The stored profile ID, or an empty string if none is stored.
	 */
	public static String getActiveProfileId()
	{
		return (String) getRegistry().get("PROFILE", "");
	}
	
	public static String getActiveEventId()
	{
		return (String) getRegistry().get("EVENT", "");
	}
	
	public static AudioProfile getActiveProfile()
	{
		// The stored ID is resolved against the current store, so a profile removed since then
		// yields null.
		return ProfileStore.getInstance().findProfile(ActiveStateRegistry.getActiveProfileId());
	}
	
	public static SparkEvent getActiveEvent()
	{
		return EventStore.getInstance().findEvent(ActiveStateRegistry.getActiveEventId());
	}
}
