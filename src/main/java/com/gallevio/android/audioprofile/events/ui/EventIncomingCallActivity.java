/*
 * Incoming-call event editor that keeps a list of contact lookup keys. The add button opens the
 * system contact picker, and its result adds keys. Dialog id 2 lists the current contacts by
 * display name so they can be deselected. Refresh lists the contact names, and validation requires
 * at least one contact. Request code 1 links pickContact to onActivityResult.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.IncomingCallEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.StringUtil;
import com.gallevio.android.spark.ui.DialogUtils;
import com.gallevio.android.spark.ui.NamedValue;

import java.util.ArrayList;
import java.util.List;

public class EventIncomingCallActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppContext.setActivity(this);
        setContentView(LayoutIds.incomingCallLayout);

        // Attached before super.onCreate, so the button is wired even when the event is
        // unsupported.
        findViewById(ViewIds.addContactButton).setOnClickListener(new AddContactClickListener(this));

        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dialog = null;

        switch (id) {
            // contact chooser
            case 2:
                // Every stored key becomes one option and is preselected, so the dialog opens with
                // each contact checked.
                List<String> keys = ((IncomingCallEvent) getEvent()).getContacts();
                List<NamedValue> options = new ArrayList<NamedValue>();
                List<String> selectedOptions = new ArrayList<String>();

                for (String lookupKey : keys) {
                    // One query per key resolves the lookup URI to a display name; three contacts
                    // mean three queries.
                    Cursor contactCursor = AppContext.getContext().getContentResolver().query(
                            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey),
                            new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);

                    // A key with no matching row keeps an empty name but is still listed with its
                    // key.
                    String name = "";

                    if (contactCursor.moveToFirst()) {
                        int columnIndex = contactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                        name = contactCursor.getString(columnIndex);
                    }

                    // Each cursor is closed before the next lookup, so only one is open at a time.
                    contactCursor.close();
                    options.add(new NamedValue(name, lookupKey));
                    selectedOptions.add(lookupKey);
                }

                AlertDialog.Builder builder = DialogUtils.createMultiSelectDialog(AppContext.getActivity(),
                        StringIds.contactsTitle, options, selectedOptions, new IncomingCallSelectListener(this));

                builder.setNeutralButton(StringIds.neutralLabel, new IncomingCallDismissListener(this));

                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        // super runs for every request code; only request 1 with RESULT_OK is handled after it.
        super.onActivityResult(requestCode, resultCode, result);

        // request code 1: contact picker
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Each returned row adds its lookup key, and the views are refreshed once per row. The
            // cursor is not a managed one, since it is closed here and a restart would requery it.
            Cursor cursor = getContentResolver().query(result.getData(), null, null, null, null);

            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
                String lookupKey = cursor.getString(columnIndex);
                ((IncomingCallEvent) getEvent()).addContact(lookupKey);
                refreshViews();
            }

            cursor.close();
        }
    }

    @Override
    protected final void refreshViews() {

        super.refreshViews();

        // Names come from getContactNames, while validate checks getContacts, the stored keys. The
        // same 0, up-to-3 and many rule applies: two names show as "A, B".
        List<String> names = ((IncomingCallEvent) getEvent()).getContactNames();
        TextView contactsText = (TextView) findViewById(ViewIds.contactsText);

        if (names == null || names.size() == 0) {
            contactsText.setText(StringIds.noneText);
        } else if (names.size() <= 3) {
            contactsText.setText(StringUtil.join(names, ", ", "%s"));
        } else {
            contactsText.setText(AppContext.getResources().getString(StringIds.manyItemsText));
        }
    }

    @Override
    protected final boolean validate() {

        boolean result = super.validate();

        // An empty key list shows the contact error and makes the save fail.
        if (getIncomingCallEvent().getContacts().isEmpty()) {
            showView(ViewIds.contactError);
            result = false;
        } else {
            hideView(ViewIds.contactError);
        }

        return result;
    }

    protected final IncomingCallEvent getIncomingCallEvent() {

        return (IncomingCallEvent) getEvent();
    }

    @SuppressWarnings("deprecation")
    protected final void pickContact() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(pickIntent, 1);
    }
}
