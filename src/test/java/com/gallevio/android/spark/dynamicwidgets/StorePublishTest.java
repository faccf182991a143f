/*
 * Publishes a saved style through WidgetStoredTypeSelection. The test long-presses the row,
 * chooses the Publish item, accepts the disclaimer, fills the form and presses OK. It then waits
 * for the activity to finish and checks the toast and what the server received. Before each test a
 * style.xml and a logo image are written under the external styles folder for size 2x1. One test
 * checks fields, files and a preview on the server, one uses a server that drops the attachments,
 * and one leaves the email empty.
 */
package com.gallevio.android.spark.dynamicwidgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.spark.Tally;

/** Publishing a stored style from the stored-styles tab's context menu. */
public class StorePublishTest extends AppTestCase {
	@Rule
	public StoreStandIn store = new StoreStandIn();

	/**
	 * The logo bytes written in setup, compared byte for byte with the uploaded copy.
	 */
	private byte[] logo;

	/** A style the user saved: its style.xml and the image it shows. */
	@Before
	public void saveAStyle() throws Exception {
		// Marks external storage as mounted before the styles folder under it is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("styles"), "2x1/1700000000000");
		dir.mkdirs();
		Files.write(new File(dir, "style.xml").toPath(), StoreStandIn.styleXml("Sunset", "Ann").getBytes(StandardCharsets.UTF_8));
		// An icon from the app's assets is used as the style's image file.
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("icons/custom_unknown.png");
		logo = in.readAllBytes();
		in.close();
		Files.write(new File(dir, "logo.png").toPath(), logo);
	}

	/** Opens the tab, long-presses the style, picks Publish and accepts the disclaimer. */
	private AlertDialog openPublishForm(WidgetStoredTypeSelection screen) {
		screen.getListView().getChildAt(0).performLongClick();
		// Each dialog step is posted to the main looper, so it is idled after every click before
		// the next latest dialog is read.
		shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		int publish = -1;
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			// The Publish item is found by its text rather than a fixed position; if nothing
			// matches, publish stays -1.
			if (menu.getListView().getItemAtPosition(i).toString().equals(screen.getString(com.gallevio.android.audioprofile.lite.R.string.publishStyleItem))) {
				publish = i;
			}
		}
		shadowOf(menu).clickOnItem(publish);
		shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
		AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
		// The dialog that follows the disclaimer is the publish form itself.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private WidgetStoredTypeSelection open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetStoredTypeSelection.class);
		intent.putExtra("WIDGET_SIZE", new Tally(2));
		return Robolectric.buildActivity(WidgetStoredTypeSelection.class, intent).setup().get();
	}

	@Test
	public void publishingAStoredStyleUploadsItAndTheStoreListsIt() throws Exception {
		final WidgetStoredTypeSelection screen = open();
		AlertDialog form = openPublishForm(screen);

		// The form starts with the style's own author, title and description.
		assertEquals("Ann", ((TextView) form.findViewById(IdRes.author)).getText().toString());
		assertEquals("Sunset", ((TextView) form.findViewById(IdRes.style_title)).getText().toString());
		assertEquals("A Sunset style", ((TextView) form.findViewById(IdRes.style_description)).getText().toString());
		((EditText) form.findViewById(IdRes.style_title)).setText("Soirée 夕方");
		((EditText) form.findViewById(IdRes.email)).setText("ann@example.org");
		// The title was changed to one with accented and non-Latin characters, which must survive
		// the upload into both the stored properties and style.xml.
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StoreStandIn.waitFor(() -> screen.isFinishing());

		assertEquals(screen.getString(StringRes.style_uploaded), ShadowToast.getTextOfLatestToast());
		// Asks the store through the client for page 1 of 2x1 widgets, newest first, to learn the
		// id the upload got.
		SelectionList<String> listed = new WidgetStoreClient().listWidgets(new Tally(2), 1, "-created");
		assertEquals(1, listed.size());
		String id = listed.get(0);
		Properties widget = store.widget(id);
		assertEquals("Soirée 夕方", widget.getProperty("title"));
		assertEquals("Ann", widget.getProperty("author"));
		assertEquals("ann@example.org", widget.getProperty("email"));
		assertEquals("A Sunset style", widget.getProperty("description"));
		assertEquals("2x1", widget.getProperty("size"));
		File files = new File(store.dataDir(), "widgets/" + id + "/files");
		assertArrayEquals(logo, Files.readAllBytes(new File(files, "logo.png").toPath()));
		String styleXml = new String(Files.readAllBytes(new File(files, "style.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(styleXml, styleXml.contains("title=\"Soirée 夕方\""));
		// The server also keeps a preview image for the widget, and it must not be empty.
		assertTrue(new File(store.dataDir(), "widgets/" + id + "/preview.png").length() > 0);
	}

	@Test
	public void anAttachmentLostOnTheWayIsReportedAsAFailedUpload() throws Exception {
		// A store that takes the submission but drops the connection of each attachment.
		HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		dropping.createContext("/", exchange -> {
			// Only the PUT submission gets an id back; every other request, such as an attachment,
			// is closed without a response.
			if (exchange.getRequestMethod().equals("PUT")) {
				byte[] id = "{\"id\":1}".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, id.length);
				exchange.getResponseBody().write(id);
			}
			exchange.close();
		});
		dropping.start();
		// Set before the activity opens, so the upload goes to this server.
		WidgetStoreClient.storeUrl = "http://127.0.0.1:" + dropping.getAddress().getPort() + "/";
		try {
			final WidgetStoredTypeSelection screen = open();
			AlertDialog form = openPublishForm(screen);
			((EditText) form.findViewById(IdRes.email)).setText("ann@example.org");
			form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			StoreStandIn.waitFor(() -> screen.isFinishing());

			// Losing the attachments must give the failed toast, even though the submission itself
			// got an id.
			assertEquals(screen.getString(StringRes.style_upload_failed), ShadowToast.getTextOfLatestToast());
		} finally {
			dropping.stop(0);
		}
	}

	@Test
	public void aFormWithoutEmailIsRefusedAndStaysOpen() throws Exception {
		WidgetStoredTypeSelection screen = open();
		AlertDialog form = openPublishForm(screen);

		// No email was entered, so OK must be refused before any request, leaving the server's
		// widgets folder empty.
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertEquals(screen.getString(StringRes.fill_all_fields), ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		assertEquals(0, new File(store.dataDir(), "widgets").list().length);
	}
}
