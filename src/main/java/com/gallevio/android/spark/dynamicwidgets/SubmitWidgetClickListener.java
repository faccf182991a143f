package com.gallevio.android.spark.dynamicwidgets;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevio.android.spark.AppContext;

final class SubmitWidgetClickListener implements View.OnClickListener {
    private DialogShowListener listener;

    SubmitWidgetClickListener(DialogShowListener listener) {
        this.listener = listener;
    }

    public final void onClick(View v) {
        TextView author = (TextView) this.listener.dialog.findViewById(IdRes.author);
        TextView email = (TextView) this.listener.dialog.findViewById(IdRes.email);
        TextView title = (TextView) this.listener.dialog.findViewById(IdRes.style_title);
        TextView description = (TextView) this.listener.dialog.findViewById(IdRes.style_description);

        // Author, e-mail and title must not be empty, but the description may be blank. If a
        // required field is blank, a toast is shown and the dialog stays open.
        if (email.getText().length() == 0 || author.getText().length() == 0
                || title.getText().length() == 0) {
            Toast.makeText(AppContext.getContext(), StringRes.fill_all_fields, Toast.LENGTH_LONG)
                    .show();
        } else {
            this.listener.owner.onSave(author.getText().toString(), email.getText().toString(), title.getText()
                            .toString(), description.getText().toString());
            // The dialog is dismissed only after onSave has received the values.
            this.listener.dialog.dismiss();
        }
    }
}
