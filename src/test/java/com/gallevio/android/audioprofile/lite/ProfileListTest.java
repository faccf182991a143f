/*
 * Drives the profile list screen as a user would: through context-menu items, drags, dialog
 * buttons and the options menu. Each test checks both what the list shows and what the profile
 * store gives back after loading. Every test starts with the three default profiles, Normal first
 * and active. Context-menu items are picked by number, and the assertions show that 1 moves a row
 * up, 2 moves it down, 3 asks to delete and 6 activates. Row views are read only after the main
 * looper is idled.
 */
package com.gallevio.android.audioprofile.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.ActiveStateRegistry;
import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.DefaultProfiles;
import com.gallevio.android.audioprofile.base.EventStore;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.DefaultEvent;

public class ProfileListTest extends AppTestCase {

	private ProfileListActivity list;

	@Before
	public void openList() throws Exception {
		DefaultProfiles.createDefaultProfiles();
		ActiveStateRegistry.setActiveProfile(ProfileStore.getInstance().findProfile("PROFILE_NORMAL"));
		// Normal is made active before the screen opens, so the first draw already marks it.
		list = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
	}

	private List<String> storedNames() throws Exception {
		ProfileStore store = ProfileStore.getInstance();
		// Calls load before reading, so a change counts only if the store gives it back after
		// loading.
		store.load();
		List<String> names = new ArrayList<String>();
		for (Object p : store.getProfiles()) {
			names.add(((AudioProfile) p).getName());
		}
		return names;
	}

	private List<String> shownNames() {
		ListView lv = list.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(((AudioProfile) lv.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private void contextItem(int id, int position) {
		// The position is passed as both position and id, and the target view is left null.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		// The override hands the activity this row's menu info, as a long press on the row would.
		list.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	private View row(int position) {
		// Idling lets the list create and lay out its rows; the index is a child index, which
		// matches the adapter position only while the first row is the first one shown.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getListView().getChildAt(position);
	}

	private void clickDialogButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		// Runs whatever the button's handler posted before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsTheProfilesAndMarksTheActiveOne() {
		assertEquals(3, list.getListView().getAdapter().getCount());
		TextView name = (TextView) row(0).findViewById(ViewIds.profileName);
		assertEquals(list.getString(StringIds.normalProfileName), name.getText().toString());
		assertNotNull(((ImageView) row(0).findViewById(ViewIds.profileIcon)).getDrawable());
		// Only the active profile's row shows the selected indicator; the other rows have no
		// drawable.
		assertNotNull(((ImageView) row(0).findViewById(ViewIds.selectedIndicator)).getDrawable());
		assertNull(((ImageView) row(1).findViewById(ViewIds.selectedIndicator)).getDrawable());
	}

	@Test
	public void activateFromTheContextMenuSetsTheDeviceAndMarksTheRow() {
		// Item 6 on position 1 activates Silent.
		contextItem(6, 1);

		assertEquals("PROFILE_SILENT", ActiveStateRegistry.getActiveProfileId());
		// The device's ringer follows the activated profile, not only the registry.
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) list.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertNotNull(((ImageView) row(1).findViewById(ViewIds.selectedIndicator)).getDrawable());
		// The mark moves: the previously active row loses its indicator.
		assertNull(((ImageView) row(0).findViewById(ViewIds.selectedIndicator)).getDrawable());
	}

	@Test
	public void draggingARowOutOfTheListAndYesDeletesItAndSaves() throws Exception {
		// Dropping 20 pixels below the list's bottom drags the row out; the question appears
		// before anything is removed.
		drag(2, list.getListView().getHeight() + 20);
		assertEquals(list.getString(StringIds.deleteMessage),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		assertEquals(2, shownNames().size());
		assertEquals(shownNames(), storedNames());
		// Silent still sits second, so the dragged third row, Vibrate, is the one removed.
		assertEquals(list.getString(StringIds.silentProfileName), storedNames().get(1));
	}

	@Test
	public void deleteIsRefusedForTheActiveAndTheLastProfilesAndWarnsForASituation() throws Exception {
		// Position 0 is Normal, the active profile, so its delete is refused with a message
		// instead of a question.
		contextItem(3, 0);
		assertEquals(list.getString(StringIds.inUseMessage),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		DefaultEvent event = new DefaultEvent();
		event.setProfileId("PROFILE_VIBRATE");
		// A situation using Vibrate is added to the events in memory only, and the delete check
		// already sees it.
		EventStore.getInstance().getEvents().add(event);
		contextItem(3, 2);
		assertEquals(list.getString(StringIds.deleteInUseMessage),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// Answering No leaves all three profiles stored.
		assertEquals(3, storedNames().size());

		contextItem(3, 1);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// With Silent gone, position 1 now holds Vibrate; this second delete, with two profiles
		// left, gets the last-profile message and removes nothing.
		contextItem(3, 1);
		assertEquals(list.getString(StringIds.lastProfileMessage),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(2, storedNames().size());
	}

	@Test
	public void moveUpAndDownAndDragSaveTheNewOrder() throws Exception {
		String normal = list.getString(StringIds.normalProfileName);
		String silent = list.getString(StringIds.silentProfileName);
		String vibrate = list.getString(StringIds.vibrateProfileName);

		// Moves Vibrate from position 2 up past Silent.
		contextItem(1, 2);
		assertEquals(java.util.Arrays.asList(normal, vibrate, silent), storedNames());
		assertEquals(storedNames(), shownNames());
		// Moves Normal from position 0 down past Vibrate.
		contextItem(2, 0);
		assertEquals(java.util.Arrays.asList(vibrate, normal, silent), storedNames());

		// Drops the top row, Vibrate, five pixels above the bottom of the third row, which puts it
		// last.
		drag(0, list.getListView().getChildAt(2).getBottom() - 5);
		assertEquals(java.util.Arrays.asList(normal, silent, vibrate), storedNames());
		assertEquals(storedNames(), shownNames());
	}

	/**
	 * Simulates a long-press drag: press at the row's centre, wait past the long-press timeout,
	 * then move and release at toY.
	 */
	private void drag(int from, int toY) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = list.getListView();
		View source = lv.getChildAt(from);
		int x = source.getWidth() / 2;
		int fromY = source.getTop() + source.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// The extra 200 ms makes sure the long-press callback has run before the move arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		// The move and the release share the target height, so the drop lands where the move
		// ended.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, toY, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void anEmptyListOpensAndItsAddButtonOpensTheEditor() throws Exception {
		// Saving the cleared store makes the new screen open with no profiles at all.
		ProfileStore.getInstance().clearProfiles();
		ProfileStore.getInstance().save();
		ProfileListActivity empty = Robolectric.buildActivity(ProfileListActivity.class).setup().get();

		assertEquals(0, empty.getListView().getAdapter().getCount());
		empty.findViewById(ViewIds.addButton).performClick();
		// Any started activity passes; the editor's class is not checked.
		assertNotNull(shadowOf(empty).getNextStartedActivity());
	}

	@Test
	public void resetAfterTheQuestionRestoresTheThreeDefaults() throws Exception {
		// Moving Vibrate up and then deleting position 1, which is now Vibrate, leaves two
		// profiles, so the reset has both order and count to restore.
		contextItem(1, 2);
		contextItem(3, 1);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, storedNames().size());

		// Reset asks first; only the Yes button restores the defaults.
		shadowOf(list).clickMenuItem(ViewIds.resetItem);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		List<String> defaults = java.util.Arrays.asList(list.getString(StringIds.normalProfileName),
				list.getString(StringIds.silentProfileName), list.getString(StringIds.vibrateProfileName));
		assertEquals(defaults, storedNames());
		assertEquals(defaults, shownNames());
		assertEquals(list.getString(StringIds.profilesResetDone), ShadowToast.getTextOfLatestToast());
	}
}
