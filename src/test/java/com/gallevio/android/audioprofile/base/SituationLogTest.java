/*
 * Tests the event log. Saved entries appear as rows on the log screen, each with its icon, time,
 * name and the profile it names. Clearing the log empties both the list and the stored file, only
 * the newest hundred entries survive a save and load, and an unreadable file loads as an empty
 * log. Each test writes entries through the EventLog singleton and saves them before the screen or
 * storedLog reads them back.
 */
package com.gallevio.android.audioprofile.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ObjectInputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;

public class SituationLogTest extends AppTestCase {

	/**
	 * Reads "event.log" straight from app storage with Java deserialization, so a test checks what
	 * reached the disk rather than what the singleton holds in memory.
	 */
	private static List storedLog() throws Exception {
		ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput("event.log"));
		List entries = (List) in.readObject();
		in.close();
		return entries;
	}

	// Job 8
	@Test
	public void logShowsEachActivationAndClearingEmptiesIt() throws Exception {
		AudioProfile quiet = new AudioProfile("Quiet", null, 2);
		ProfileStore.getInstance().addProfile(quiet);
		ProfileStore.getInstance().save();
		EventLog.getInstance().addEntry(new SavedItem(DrawableIds.scheduleIcon, "Work", quiet.getId()));
		// This entry names a profile id that is not in the store, so its row is expected to fall
		// back to the no-profile name.
		EventLog.getInstance().addEntry(new SavedItem(DrawableIds.wifiIcon, "Home", "deleted-profile"));
		EventLog.getInstance().save();

		EventLogActivity log = Robolectric.buildActivity(com.gallevio.android.audioprofile.lite.EventLogActivity.class).setup().get();
		// Idling the main looper lets posted work such as list layout finish before rows are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();

		ListView rows = log.getListView();
		assertEquals(2, rows.getChildCount());
		View work = rows.getChildAt(0);
		assertEquals(DrawableIds.scheduleIcon, shadowOf(((ImageView) work.findViewById(ViewIds.iconView)).getDrawable()).getCreatedFromResId());
		// The created text of a row is expected to span exactly two lines.
		assertEquals(2, ((TextView) work.findViewById(ViewIds.createdText)).getText().toString().split("\n").length);
		assertEquals("Work", ((TextView) work.findViewById(ViewIds.nameText)).getText().toString());
		assertEquals("Profile: Quiet", ((TextView) work.findViewById(ViewIds.statusText)).getText().toString());
		assertEquals("Profile: " + log.getString(StringIds.noProfileName),
				((TextView) rows.getChildAt(1).findViewById(ViewIds.statusText)).getText().toString());

		shadowOf(log).clickMenuItem(ViewIds.menuClearLog);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, rows.getAdapter().getCount());
		// Clearing must also rewrite the file, so reading it back gives an empty list.
		assertEquals(0, storedLog().size());
	}

	@Test
	public void logKeepsTheNewestHundredEntries() throws Exception {
		EventLog log = EventLog.getInstance();
		// i runs from 0 to 100, which adds 101 entries. After saving and loading, "Entry 0" has
		// been dropped, leaving "Entry 1" first and "Entry 100" last.
		for (int i = 0; i <= 100; i++) {
			log.addEntry(new SavedItem(DrawableIds.scheduleIcon, "Entry " + i, null));
		}
		log.save();

		log.load();
		assertEquals(100, log.entries.size());
		assertEquals("Entry 1", ((SavedItem) log.entries.get(0)).getName());
		assertEquals("Entry 100", ((SavedItem) log.entries.get(99)).getName());
	}

	@Test
	public void anUnreadableLogFileGivesAnEmptyLog() throws Exception {
		RuntimeEnvironment.getApplication().openFileOutput("event.log", 0).write("not a log".getBytes());
		// An entry is added in memory before load, so a size of zero shows that a failed read
		// replaces the list rather than keeping it.
		EventLog.getInstance().addEntry(new SavedItem(DrawableIds.scheduleIcon, "Work", null));

		EventLog.getInstance().load();

		assertEquals(0, EventLog.getInstance().entries.size());
	}
}
