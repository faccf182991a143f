/*
 * Keeps a log of saved items, capped at the 100 newest, and reads or writes it as one serialized
 * list in the private file event.log. getInstance does not load, so load must be called before
 * stored entries appear.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.gallevio.android.spark.AppContext;

public final class EventLog implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static transient EventLog instance = null;
	List entries = new ArrayList();
	
	public static EventLog getInstance()
	{
		if (EventLog.instance == null)
			EventLog.instance = new EventLog();
		return EventLog.instance;
	}
	
	public final void load()
	{
		try
		{
			FileInputStream fis = AppContext.getContext().openFileInput("event.log");
			try
			{
				ObjectInputStream is = new ObjectInputStream(fis);
				this.entries = (ArrayList)is.readObject();
				is.close();
			}
			finally
			{
				fis.close();
			}
		}
		catch (Exception e)
		{
			// Any failure, including a missing or unreadable file, leaves an empty log rather than
			// an error.
			this.entries = new ArrayList();
		}
	}
	
	public final void save()
	{
		try
		{
			FileOutputStream fos = AppContext.getContext().openFileOutput("event.log", Context.MODE_PRIVATE);
			try
			{
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(this.entries);
				os.close();
				fos.flush();
			}
			finally
			{
				fos.close();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public final void addEntry(SavedItem item)
	{
		this.entries.add(item);
		
		// Keep the last 100 items...
		while (this.entries.size() > 100)
		{
			// Index 0 is the oldest entry, so adding a 101st entry removes exactly one, the
			// oldest.
			this.entries.remove(0);
		}
	}
}
