/*
 * Opens the store tab, shows the first widget's details, presses apply and checks what the
 * activity wrote and returned. The style files should be copied into the private styles folder
 * under the size and the widget id. The server's download count should rise by one, and the
 * WIDGET_TYPE result's style should point at the copied style.xml. A failed download must leave no
 * style.xml. A server that lists file names with parent-folder segments must not get files written
 * outside the target folder.
 */
package com.gallevio.android.spark.dynamicwidgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.gallevio.android.audioprofile.AppTestCase;
import com.gallevio.android.spark.Tally;

/** Applying a store widget downloads its files into the user's styles and hands the style back. */
public class StoreDownloadTest extends AppTestCase {
	@Rule
	public StoreStandIn store = new StoreStandIn();

	private WidgetUserTypeSelection openAndApplyFirst(boolean serverGoneBeforeApply) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetUserTypeSelection.class);
		intent.putExtra("WIDGET_SIZE", new Tally(2));
		final WidgetUserTypeSelection screen = Robolectric.buildActivity(WidgetUserTypeSelection.class, intent).setup().get();
		// Only the first style has to be loaded, since only row 0 is applied.
		StoreStandIn.waitFor(() -> screen.styles != null && ((WidgetInfo) screen.styles.get(0)).isLoaded());

		shadowOf(screen.getListView()).performItemClick(0);
		StoreBrowseTest.showDetails(screen);
		Dialog details = ShadowDialog.getLatestDialog();
		// Stopping the server after the details are shown and before apply makes the download
		// itself fail.
		if (serverGoneBeforeApply) {
			store.stop();
		}
		details.findViewById(IdRes.apply).performClick();
		// The activity finishes after apply whether the download worked or not, so waiting for
		// finishing serves both tests.
		StoreStandIn.waitFor(() -> screen.isFinishing());
		return screen;
	}

	@Test
	public void applyingAWidgetDownloadsItsFilesAndReturnsItsStyle() throws Exception {
		String id = store.publish("2x1", "Sunset", "Ann");

		WidgetUserTypeSelection screen = openAndApplyFirst(false);

		File styleDir = new File(RuntimeEnvironment.getApplication().getDir("styles", Context.MODE_PRIVATE), "2x1/" + id);
		assertEquals(StoreStandIn.styleXml("Sunset", "Ann"),
				new String(Files.readAllBytes(new File(styleDir, "style.xml").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(Files.readAllBytes(new File(store.dataDir(), "widgets/" + id + "/files/logo.png").toPath()),
				Files.readAllBytes(new File(styleDir, "logo.png").toPath()));
		// One apply counts as one download on the server.
		assertEquals("1", store.widget(id).getProperty("downloads"));

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		WidgetType type = (WidgetType) shadowOf(screen).getResultIntent().getSerializableExtra("WIDGET_TYPE");
		assertEquals("Sunset", type.getStyle().getTitle());
		assertEquals("Ann", type.getStyle().getAuthor());
		assertEquals(new File(styleDir, "style.xml").getAbsolutePath(), type.getStyle().getFilename());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedDownloadLeavesNoStyleFiles() throws Exception {
		String id = store.publish("2x1", "Sunset", "Ann");

		WidgetUserTypeSelection screen = openAndApplyFirst(true);

		File styleDir = new File(RuntimeEnvironment.getApplication().getDir("styles", Context.MODE_PRIVATE), "2x1/" + id);
		assertFalse(new File(styleDir, "style.xml").exists());
		WidgetType type = (WidgetType) shadowOf(screen).getResultIntent().getSerializableExtra("WIDGET_TYPE");
		// A failed download still returns a WIDGET_TYPE, but its style has no title.
		assertEquals(null, type.getStyle().getTitle());
	}

	@Test
	public void downloadedFileNamesStayInsideTheTargetFolder() throws Exception {
		// A store whose download list names files outside the style's folder, and drops the
		// connection for the last file.
		HttpServer hostile = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		hostile.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Closing without any response drops the connection, so the transfer of logo.png
			// fails.
			if (path.equals("/f/broken")) {
				exchange.close();
				return;
			}
			// Paths ending in /download/ get the attachment list; every other path, the three file
			// paths included, gets the same small XML body.
			byte[] reply = (path.endsWith("/download/")
					? "{\"attachments\":[{\"filename\":\"../escaped.xml\",\"path\":\"f/1\"},"
							+ "{\"filename\":\"sub/../../escaped2.xml\",\"path\":\"f/2\"},"
							+ "{\"filename\":\"style.xml\",\"path\":\"f/3\"},"
							+ "{\"filename\":\"logo.png\",\"path\":\"f/broken\"}]}"
					: "<widget/>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		hostile.start();
		try {
			// storeUrl is static, so every later WidgetStoreClient call goes to this server until
			// it is set again.
			WidgetStoreClient.storeUrl = "http://127.0.0.1:" + hostile.getAddress().getPort() + "/";
			File parent = Files.createTempDirectory("styles").toFile();
			File target = new File(parent, "7");
			target.mkdirs();

			WidgetStoreClient.downloadWidget("7", target);

			assertTrue(new File(target, "style.xml").exists());
			// Both names with .. resolve to the parent folder, one directly and one through sub/,
			// and neither file may appear there, while style.xml still lands in the target.
			assertFalse(new File(parent, "escaped.xml").exists());
			assertFalse(new File(parent, "escaped2.xml").exists());
			// The dropped file is reported in the log, as the download's other failures are.
			assertFalse(new File(target, "logo.png").exists());
			// The first log entry under the Spark tag must name the file that failed.
			assertTrue(ShadowLog.getLogsForTag("Spark").get(0).msg.contains("logo.png"));
		} finally {
			hostile.stop(0);
		}
	}
}
