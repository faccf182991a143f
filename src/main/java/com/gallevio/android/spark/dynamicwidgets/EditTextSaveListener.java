/*
 * Saves the edited text as one attribute of the current style, then closes the dialog and redraws
 * the preview.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.DialogInterface;
import android.widget.EditText;

final class EditTextSaveListener implements DialogInterface.OnClickListener {
	private EditText editText;
	private RenameClickListener owner;

	EditTextSaveListener(RenameClickListener owner, EditText text) {
		this.owner = owner;
		this.editText = text;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The attribute is addressed by the owner's layer label and key, which were fixed when the
		// rename listener was built.
		owner.selection.currentStyle.setAttribute(owner.layer.getLabel(), owner.key, editText.getText().toString());
		dialog.dismiss();
		owner.selection.refreshPreview();
	}
}
