package com.gallevio.android.spark.dynamicwidgets;

import android.app.Dialog;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.ui.MessageDialogs;

final class StoredTypeSaveCallback implements SaveCallback {
    final WidgetStoredTypeSelection selection;

    StoredTypeSaveCallback(WidgetStoredTypeSelection selection) {
        this.selection = selection;
    }

    /**
     * Author, title and description are written into the style before the task saves it, so the
     * saved files carry them. The e-mail is only passed to the store.
     */
    public final void onSave(String authorName, String email, String title, String description) {
        this.selection.selectedStyle.setAuthor(authorName);
        this.selection.selectedStyle.setTitle(title);
        this.selection.selectedStyle.setDescription(description);

        Dialog dialog = MessageDialogs.createMessageDialog(AppContext.getActivity(), StringRes.saving_style);
        new SaveThemeTask(this, dialog, title, description, authorName, email).execute(new DynamicWidgetStyle[] { this.selection.selectedStyle });
    }

    /**
     * Cancelling the submit dialog closes the whole selection activity.
     */
    public final void onCancel() {
        this.selection.finish();
    }
}
