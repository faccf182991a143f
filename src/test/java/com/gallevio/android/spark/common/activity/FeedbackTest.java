/*
 * Drives the About screen's feedback form against a StoreStandIn rule. Before each test the form's
 * static ticket URL points at the rule's address and AsyncTask work goes to a paused executor. A
 * test fills the form, then releases the background work and idles the main looper by hand. That
 * order matters: the send runs on the executor, and the sent or error dialog appears only after
 * the main looper runs. Tickets land as numbered properties files in the server's data folder.
 */
package com.gallevio.android.spark.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.audioprofile.base.AudioProfilesAboutActivity;
import com.gallevio.android.spark.common.R;
import com.gallevio.android.spark.dynamicwidgets.StoreStandIn;

/** The About screen's feedback form, sent as a ticket to the support stand-in. */
public class FeedbackTest extends AppTestCase {
	@Rule
	public StoreStandIn server = new StoreStandIn();

	private AudioProfilesAboutActivity about;
	/**
	 * Nothing queued here runs until runAll, so a test can check the state between the tap and the
	 * send.
	 */
	private PausedExecutorService background = new PausedExecutorService();

	@Before
	public void pointTheFormAtTheStandIn() {
		// The field is static, so it is set again on every test and before the activity is built.
		FeedbackSendListener.ticketUrl = server.address() + "ticket.php";
		ShadowPausedAsyncTask.overrideExecutor(background);
		about = Robolectric.buildActivity(AudioProfilesAboutActivity.class).setup().get();
	}

	/** Opens the form from the About screen, fills it and presses OK. */
	private AlertDialog send(String from, String body, boolean phoneInfo) {
		about.findViewById(R.id.about_info).performClick();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) form.findViewById(R.id.feedback_subject)).setText(from);
		((EditText) form.findViewById(R.id.feedback_body)).setText(body);
		((CheckBox) form.findViewById(R.id.feedback_checkbox)).setChecked(phoneInfo);
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, so the form has closed by the check below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isShowing());
		return form;
	}

	private File ticket(int number) {
		// Ticket numbering starts at 1 in a fresh data folder, so the first send is read from
		// tickets/1.properties.
		return new File(server.dataDir(), "tickets/" + number + ".properties");
	}

	@Test
	public void feedbackReachesTheSupportDeskAndTheSentDialogShows() throws Exception {
		AlertDialog form = send("ann@example.org", "Love it & more\nthanks", true);
		// The tap only starts the send, off the main thread: the form is closed before the ticket goes out.
		assertFalse(ticket(1).exists());
		// The latest dialog is still the form: no sent or error dialog can appear before the
		// background work runs.
		assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		Properties ticket = new Properties();
		InputStream in = new FileInputStream(ticket(1));
		ticket.load(in);
		in.close();
		assertEquals("ann@example.org", ticket.getProperty("from"));
		assertEquals("Feedback - Audio Profiles Lite 1.0", ticket.getProperty("subject"));
		// With the phone-info box checked, the body keeps the typed text and appends a blank line
		// and a phone-model section that starts with the board.
		assertTrue(ticket.getProperty("body").startsWith("Love it & more\nthanks\n\n-- Phone model information --\nBoard: "));

		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sent.isShowing());
		assertEquals(about.getString(R.string.feedback_sent_title), shadowOf(sent).getTitle().toString());
		assertEquals(about.getString(R.string.feedback_sent_message), shadowOf(sent).getMessage().toString());
	}

	@Test
	public void anEmptyBodyIsNotSent() {
		// A body of only whitespace closes the form but starts no send, so there is no ticket and
		// no new dialog.
		AlertDialog form = send("ann@example.org", "  \n ", true);

		assertFalse(ticket(1).exists());
		assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUnreachableDeskShowsTheErrorDialog() {
		// With the server stopped before the send, the request fails, and that must end in the
		// error dialog rather than the sent one.
		server.stop();

		send("ann@example.org", "Hello", false);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(about.getString(R.string.feedback_error_title), shadowOf(error).getTitle().toString());
	}
}
