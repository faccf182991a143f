package com.gallevio.android.audioprofile.base;

import com.gallevio.android.audioprofile.events.DefaultEvent;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared list of events, newest first with the default event last, stored as one serialized list
 * in events.db under the app files dir.
 */
public final class EventStore {
	
	private static EventStore instance = null;
	private List events;
	private String fileName;
	
	/**
	 * A missing or unreadable file is ignored and the store starts empty.
	 */
	private EventStore() {
		fileName = "events.db";
		events = new ArrayList();
		try {
			load();
		} catch (Exception exception) {}
	}
	
	/**
	 * Created on first use, which also reads the file.
	 */
	public static EventStore getInstance() {
		if (instance == null)
			instance = new EventStore();
		return instance;
	}
	
	/**
	 * New events go to the front; the default event is then moved back to the end.
	 */
	public final void addEvent(SparkEvent sparkevent) {
		events.add(0, sparkevent);
		// The default event always stays at the end of the list
		int i = indexOfEvent("DEFAULT_EVENT");
		if (i != -1) {
			SparkEvent defaultEvent = (SparkEvent) events.remove(i);
			events.add(events.size(), defaultEvent);
		}
	}
	
	/**
	 * Events are matched by id; only the first match is removed, and an unknown id does
	 * nothing.
	 */
	public final void removeEvent(SparkEvent sparkevent) {
		int i = indexOfEvent(sparkevent.getId());
		if (i != -1)
			events.remove(i);
	}
	
	/**
	 * Replaces the first event with the same id in place; nothing happens if none matches.
	 */
	public final void updateEvent(SparkEvent sparkevent) {
		int i = indexOfEvent(sparkevent.getId());
		if (i != -1)
			events.set(i, sparkevent);
	}
	
	/**
	 * Returns the live list, so changes made by callers are what save writes.
	 */
	public final List getEvents() {
		return events;
	}
	
	private File getStorageFile() {
		return new File(AppContext.getContext().getFilesDir(), fileName);
	}
	
	public final void save() throws IOException {
		FileOutputStream fileoutputstream = null;
		try {
			fileoutputstream = new FileOutputStream(getStorageFile());
		} catch (Exception exception) {
			// Reported to the caller as the declared I/O error, as ProfileStore.save does.
			throw exception;
		}
		try {
			ObjectOutputStream objectoutputstream = new ObjectOutputStream(fileoutputstream);
			// The whole list is written as one object; load reads it back as an ArrayList.
			objectoutputstream.writeObject(events);
			objectoutputstream.close();
			fileoutputstream.flush();
		} finally {
			fileoutputstream.close();
		}
	}
	
	public final void load() throws IOException, ClassNotFoundException {
		FileInputStream fileinputstream = new FileInputStream(getStorageFile());
		try {
			ObjectInputStream objectinputstream = new ObjectInputStream(fileinputstream);
			// The list is refilled only if reading succeeds; it stays the same object, so lists
			// handed out by getEvents stay valid.
			List read = (ArrayList) objectinputstream.readObject();
			events.clear();
			events.addAll(read);
			objectinputstream.close();
		} finally {
			fileinputstream.close();
		}
	}
	
	/**
	 * Index of the first event with the given id, or -1.
	 */
	public final int indexOfEvent(String id) {
		int i = -1;
		for (int j = 0; j < events.size(); j++)
			if (((SparkEvent) events.get(j)).getId().equals(id)) {
				i = j;
				break;
			}
		return i;
	}
	
	public final SparkEvent findEvent(String id) {
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			SparkEvent sparkevent = (SparkEvent) iterator.next();
			if (sparkevent.getId().equals(id))
				return sparkevent;
		}
		return null;
	}
	
	/**
	 * offset is a relative shift and the target is clamped to the list ends. With 5 events, index 1
	 * moved by -3 lands at 0; moved by +10 lands at 4, the size after removal. The default event
	 * never moves.
	 */
	public final void moveEvent(SparkEvent sparkevent, int offset) {
		if (!(sparkevent instanceof DefaultEvent)) {
			int index = indexOfEvent(sparkevent.getId());
			if (index != -1) {
				events.remove(index);
				int newIndex = index + offset;
				if (newIndex < 0)
					newIndex = 0;
				if (newIndex > events.size())
					newIndex = events.size();
				events.add(newIndex, sparkevent);
			}
		}
	}
	
	/**
	 * Counts events whose class accepts a fresh instance of eventClass. eventClass needs an accessible
	 * no-arg constructor; if it cannot be created, nothing is counted.
	 */
	public final int countEventsOfType(Class eventClass) {
		int i = 0;
		for (Iterator iterator = events.iterator(); iterator.hasNext();)
			try {
				if (((SparkEvent) iterator.next()).getClass().isInstance(eventClass.newInstance()))
					i++;
			} catch (IllegalAccessException illegalaccessexception) {} catch (InstantiationException instantiationexception) {}
		
		return i;
	}
}
