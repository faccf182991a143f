package com.gallevio.android.spark.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallevio.android.spark.common.R;

import java.util.List;
import java.util.Random;

/**
 * Provides a dialog that displays a "random" tip given a list of tips. The
 * dialog contains a confirmed button and the shuffle button. When the shuffle
 * button is clicked, another tip, which can be the same tip, will be retrieved
 * from the list and displayed.
 * 
 * @see Tip
 */
public final class RandomTipDialog {
	/**
	 * Creates a new Dialog object that displays a random tip.
	 * 
	 * @param context
	 *            the current context
	 * @param tips
	 *            a list of Tip objects
	 * @param confirmListener
	 *            the confirm listener to call
	 * @return a new Dialog that displays a random list item
	 */
	public static Dialog createDialog(Context context, List<Tip> tips,
			ConfirmListener confirmListener) {
		// This Random is shared with the shuffle listener, so later shuffles continue one
		// sequence. An empty tips list makes nextInt throw IllegalArgumentException.
		final Random random = new Random();
		final Tip tip = tips.get(random.nextInt(tips.size()));

		Dialog dialog = new Dialog(context);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tip);

		((TextView) dialog.findViewById(R.id.tips_text)).setText(tip.getText());
		Button okButton = (Button) dialog.findViewById(R.id.tips_ok);
		Button shuffleButton = (Button) dialog.findViewById(R.id.tips_shuffle);

		// Every OK click closes the dialog, but confirmListener runs only when the never-show
		// checkbox is ticked.
		okButton.setOnClickListener(new ConfirmClickListener(dialog,
				confirmListener));
		shuffleButton
				.setOnClickListener(new ShuffleClickListener(random, tips, dialog));

		return dialog;
	}
}
