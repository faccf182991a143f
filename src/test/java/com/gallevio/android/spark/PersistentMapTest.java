/*
 * Checks that a failed write to the file-backed map keeps the entries stored before it. Every call
 * to stored() builds a new map over the same file, so each read sees only what actually reached
 * the file.
 */
package com.gallevio.android.spark;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.gallevio.android.audioprofile.AppTestCase;

/** The map kept in a file of the app's files folder, as the active state registry keeps it. */
public class PersistentMapTest extends AppTestCase {
	private static PersistentMap stored() {
		return new PersistentMap("test.db") {};
	}

	@Test
	public void aWriteThatFailsLeavesTheStoredEntries() {
		stored().put("A", "x");
		stored().put("B", "y");
		// A plain Object is not serializable, so this write fails partway.
		stored().put("A", new Object());

		assertEquals("x", stored().get("A", null));
		assertEquals("y", stored().get("B", null));
	}
}
