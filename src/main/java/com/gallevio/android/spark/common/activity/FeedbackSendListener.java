/*
 * Handles the OK button of the feedback dialog. It reads the subject field, body field and
 * checkbox from the dialog's inflated view, can append device build details, and sends everything
 * as query parameters of an HTTP GET to ticketUrl. The request runs in an AsyncTask so the network
 * call stays off the main thread. onPostExecute then shows a success or warning dialog on the
 * activity, depending on the response status. The feedback dialog itself is dismissed at once,
 * before any result arrives.
 */
package com.gallevio.android.spark.common.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallevio.android.spark.common.R;
import com.gallevio.android.spark.ui.DialogUtils;

import java.io.IOException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FeedbackSendListener implements DialogInterface.OnClickListener {
	// The support desk's ticket address, the one setting the form sends to
	static String ticketUrl = System.getProperty("feedback.ticket", "http://support.example/ticket.php");

	private AboutActivity activity;
	private View dialogView;

	FeedbackSendListener(AboutActivity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The views are looked up in the dialog's own view, so this listener works only with the
		// feedback layout it was created with.
		TextView subjectView = (TextView) dialogView
				.findViewById(R.id.feedback_subject);
		TextView bodyView = (TextView) dialogView
				.findViewById(R.id.feedback_body);
		CheckBox appendCheckBox = (CheckBox) dialogView
				.findViewById(R.id.feedback_checkbox);

		String body = bodyView.getText().toString();

		// Ensure a non-empty feedback body.
		if (body.trim().length() > 0) {
			// If the appended information checkbox is checked, append some
			// phone model information.
			if (appendCheckBox.isChecked()) {
				// The block starts after two newlines so it stays apart from the user's text, with
				// one labeled line per build property.
				body += "\n\n-- Phone model information --\n"
						+ "Board: " + Build.BOARD + "\n" 
						+ "Brand: " + Build.BRAND + "\n"
						+ "CPU ABI: " + Build.CPU_ABI + "\n"
						+ "Device: " + Build.DEVICE + "\n"
						+ "Display: " + Build.DISPLAY + "\n"
						+ "Manufacturer: " + Build.MANUFACTURER + "\n"
						+ "Model: " + Build.MODEL + "\n"
						+ "Product: " + Build.PRODUCT + "\n"
						+ "Tags: " + Build.TAGS + "\n" 
						+ "Type: " + Build.TYPE + "\n";
			}

			// The text typed in the subject field is sent as the from parameter; the ticket
			// subject is built separately below.
			String from = subjectView.getText().toString();
			if (body.trim().length() != 0) {
				// Build the ticket subject from the application name and
				// version.
				Resources resources = activity.getResources();
				CharSequence appName = resources.getText(resources
						.getIdentifier("app_name", "string",
								activity.getPackageName()));
				PackageManager packageManager = activity.getPackageManager();
				// Stays "v?" when the package lookup throws, so a subject is still built.
				String version = "v?";
				try {
					version = packageManager.getPackageInfo(
							activity.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
				}
				// For example, app_name "Notes" and versionName "1.2" give "Feedback - Notes 1.2".
				String subject = "Feedback - " + appName + " " + version;

				// Submit the ticket; any failure counts as unavailable.
				HttpClient client = new DefaultHttpClient();
				// Uri.encode percent-escapes each value, so a body like "a b&c" becomes
				// "a%20b%26c" and cannot split the query string.
				String fromParam = "?from=" + Uri.encode(from);
				String subjectParam = "&subject=" + Uri.encode(subject);
				String bodyParam = "&body=" + Uri.encode(body);
				HttpGet request = new HttpGet(ticketUrl
						+ fromParam + subjectParam + bodyParam);
				// The ticket is sent off the main thread, and the result is shown back on it.
				new AsyncTask() {
					protected Object doInBackground(Object[] params) {
						// Starts at 503 so a thrown protocol or I/O error is reported as a failed
						// send.
						int status = HttpStatus.SC_SERVICE_UNAVAILABLE;
						try {
							status = client.execute(request).getStatusLine()
									.getStatusCode();
						} catch (ClientProtocolException e) {
						} catch (IOException e) {
						}
						// Closes the connection once the status is read.
						client.getConnectionManager().shutdown();
						return status;
					}

					protected void onPostExecute(Object status) {
						// Runs on the main thread; any status other than 200, including the 503
						// default, shows the warning dialog.
						if ((Integer) status != HttpStatus.SC_OK) {
							DialogUtils.showWarningDialog(activity,
									R.string.feedback_error_title,
									R.string.feedback_error_message, null);
						} else {
							DialogUtils.showMessageDialog(activity,
									R.string.feedback_sent_title,
									R.string.feedback_sent_message, null);
						}
					}
				}.execute();
			}
		}

		// Runs whether or not a ticket was sent; with a blank body the dialog simply closes and no
		// message follows.
		dialog.dismiss();
	}
}
