/*
 * A JUnit rule that runs a StoreServer over a temporary data folder for each test, points the
 * static WidgetStoreClient.storeUrl at it, and then acts as the store's other users over plain
 * HTTP. before() must run first: it creates the folder, starts the server and sets the URL, and
 * every other call uses the server it leaves. publish() PUTs a JSON submission, takes the new id
 * from the reply and POSTs two multipart attachments under that id. rate() and widget() read or
 * rewrite the server's widget.properties directly. Every HTTP call goes through request(), which
 * fails the test on any status but 200.
 */
package com.gallevio.android.spark.dynamicwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import server.StoreServer;

/**
 * Starts the store and feedback stand-in (stubs/server) on a free local port with an empty data
 * folder, points the store client at it, and plays the store's other users: they publish styles,
 * download them and rate them, as the stand-in's routes and data folder allow.
 */
public final class StoreStandIn extends ExternalResource {
	/**
	 * Owned by this rule: created in before() and deleted with everything under it in after(), so
	 * each test starts from an empty store.
	 */
	private final TemporaryFolder folder = new TemporaryFolder();
	private StoreServer server;
	/**
	 * Guards stop() so the server stops only once, whether a test stops it early or after() stops
	 * it at the end.
	 */
	private boolean stopped;

	@Override
	protected void before() throws Throwable {
		folder.create();
		// The folder must exist before its data path is handed over; port 0 is passed, and the
		// real address is read back with getAddress().
		server = new StoreServer(0, dataDir());
		server.start();
		// storeUrl is static, so from here on every store client in the test process talks to this
		// server.
		WidgetStoreClient.storeUrl = server.getAddress();
	}

	@Override
	protected void after() {
		stop();
		folder.delete();
	}

	public File dataDir() {
		return new File(folder.getRoot(), "data");
	}

	public String address() {
		// Valid only after before(); until then server is null and this throws
		// NullPointerException.
		return server.getAddress();
	}

	/** The store goes away (a test's server stops once). */
	public void stop() {
		if (!stopped) {
			stopped = true;
			server.stop();
		}
	}

	/** Publishes a style of the given size with a style.xml and an image; returns its id. */
	public String publish(String size, String title, String author) throws Exception {
		byte[] png = readAsset("icons/custom_unknown.png");
		// Built by concatenation, so title and author go in unescaped and must not hold quotes or
		// backslashes. The MIME encoder breaks its output with CR LF every 76 characters, which a
		// JSON string cannot hold raw, so each break becomes the two-character escape \n.
		String reply = request("PUT", "rest/widgets/sap/" + size + "/submit/", "application/json",
				("{\"title\":\"" + title + "\",\"description\":\"A " + title + " style\",\"author\":\"" + author
						+ "\",\"email\":\"" + author + "@example.org\",\"preview\":\""
						+ Base64.getMimeEncoder().encodeToString(png).replace("\r\n", "\\n") + "\"}")
						.getBytes(StandardCharsets.UTF_8));
		// The id is read from the reply text, not parsed as JSON: a reply such as {"id":17,...}
		// gives "17", but a space after the colon would not match.
		Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(reply);
		if (!id.find()) {
			fail("no id in " + reply);
		}
		// The attachments come after the submit because their route needs the id it returned.
		upload(id.group(1), "style.xml", styleXml(title, author).getBytes(StandardCharsets.UTF_8));
		upload(id.group(1), "logo.png", png);
		return id.group(1);
	}

	/**
	 * The image element names logo.png, the same name publish() uploads the image under.
	 */
	public static String styleXml(String title, String author) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<widget xmlns:dynamic=\"example://widget/dynamic\" title=\"" + title + "\" author=\"" + author
				+ "\" description=\"A " + title + " style\" action=\"profile_popup\" size=\"2x1\">\n"
				+ "<rect fill=\"#ff336699\"/>\n<image>logo.png</image>\n</widget>\n";
	}

	/** Another user downloads the widget. */
	public void download(String id) throws Exception {
		request("GET", "rest/widgets/sap/" + id + "/download/", null, null);
	}

	/** The store's keeper sets a widget's stars (no route rates a widget). */
	public void rate(String id, int stars) throws Exception {
		File file = new File(dataDir(), "widgets/" + id + "/widget.properties");
		Properties widget = new Properties();
		InputStream in = new FileInputStream(file);
		widget.load(in);
		in.close();
		// Other keys are kept as loaded; the stars go in as a decimal string, so 4 becomes "4",
		// and store() rewrites the whole file.
		widget.setProperty("stars", Integer.toString(stars));
		OutputStream out = new FileOutputStream(file);
		widget.store(out, null);
		out.close();
	}

	public Properties widget(String id) throws Exception {
		Properties widget = new Properties();
		InputStream in = new FileInputStream(new File(dataDir(), "widgets/" + id + "/widget.properties"));
		widget.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		in.close();
		return widget;
	}

	private void upload(String id, String name, byte[] data) throws Exception {
		// A boundary taken from nanoTime is unlikely to appear inside the attached bytes, where it
		// would cut the part short.
		String boundary = "----standin" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		request("POST", "rest/widgets/sap/" + id + "/attachment/", "multipart/form-data; boundary=" + boundary,
				body.toByteArray());
	}

	private String request(String method, String path, String contentType, byte[] body) throws Exception {
		// The path is appended to address() as is, so routes are written without a leading slash.
		HttpURLConnection connection = (HttpURLConnection) new URL(address() + path).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		// The path is the assertion message, so a failure names the route; the check also comes
		// before getInputStream(), which throws on error statuses.
		assertEquals(path, 200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return reply;
	}

	private static byte[] readAsset(String name) throws Exception {
		// Reads the app's assets through Robolectric's application, so this works only inside a
		// Robolectric test.
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}

	/** Runs the main looper while background tasks work, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs every task already due on the main looper, so results that background work
			// posted there arrive before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// After 20 seconds of wall-clock time, fail() ends the wait with an AssertionError.
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}
}
