/*
 * Base screen for editing one event that arrives in the "EVENT" intent extra. Each subclass sets
 * its layout and then calls onCreate here, which reads the event, wires the profile button and
 * name field, and draws the views through refreshViews, which subclasses extend. The event object
 * is the shared state: dialogs, listeners and the per-type screens write into it and call
 * refreshViews to redraw. Save validates and returns the event with RESULT_OK, delete returns it
 * with result code 2, and cancel returns no data.
 */
package com.gallevio.android.audioprofile.events.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.AudioProfile;
import com.gallevio.android.audioprofile.base.ProfileChooserDialog;
import com.gallevio.android.audioprofile.base.ProfileStore;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.audioprofile.events.BaseSparkEvent;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.DialogUtils;
import com.gallevio.android.spark.ui.SparkActivity;

public abstract class EventActivity extends SparkActivity {

    /**
     * Set once in onCreate; every getter and result intent uses this same instance, so edits made
     * anywhere land in the event handed back.
     */
    BaseSparkEvent event;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the caller put a BaseSparkEvent under "EVENT". The view lookups below
        // need the subclass to have called setContentView before this method.
        event = (BaseSparkEvent) getIntent().getSerializableExtra("EVENT");

        // Exactly one of the two rows stays visible, depending on whether the event already has a
        // profile id.
        if (event.getProfileId() == null) {
            findViewById(ViewIds.noKeyRow).setVisibility(View.GONE);
        } else {
            findViewById(ViewIds.keyRow).setVisibility(View.GONE);
        }

        if (!event.isSupported()) {
            // For an unsupported event only the warning is shown: no click listeners are attached
            // and refreshViews is not called.
            DialogUtils.showWarningDialog(this, StringIds.unsupportedTitle, StringIds.unsupportedMessage,
                    new FinishOnClickListener(this, this));
        } else {
            String status = event.getStatus();

            if (status != null) {
                // A non-null status appears in a text dialog over the form; a null status shows
                // nothing.
                DialogUtils.showTextDialog(this, StringIds.textDialogTitle, status,
                        new EmptyDialogClickListener(this));
            }

            findViewById(ViewIds.profileButton).setOnClickListener(new ShowDialogClickListener(this));
            ((EditText) findViewById(ViewIds.nameEdit)).addTextChangedListener(new SearchTextWatcher(this));

            // The subclass override runs here, before any code that follows super.onCreate in the
            // subclass.
            refreshViews();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    protected final BaseSparkEvent getEvent() {

        return event;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dialog = null;

        switch (id) {
            // profile chooser
            case 5:
                dialog = ProfileChooserDialog.createProfileChooser(new ProfileSelectionCallback(this));
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    /**
     * Stores the chosen profile's id in the event and then redraws.
     */
    protected final void setProfileId(String profileId) {

        event.setProfileId(profileId);
        refreshViews();
    }

    public void onClickSave(View v) {

        EditText nameEdit = (EditText) findViewById(ViewIds.nameEdit);
        String eventName = nameEdit.getText().toString();

        // The trimmed name is stored before validation, so a failed save still keeps it. " Home "
        // becomes "Home", and a name of only spaces becomes empty and fails validate.
        event.setName(eventName.trim());

        if (validate()) {

            Intent intent = new Intent();
            intent.putExtra("EVENT", event);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void onClickDelete(View v) {

        Intent intent = new Intent();
        intent.putExtra("EVENT", event);
        // result code 2 marks the event for deletion
        setResult(2, intent);

        finish();
    }

    public void onClickCancel(View v) {

        // No intent is attached, so the caller gets no event back.
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void refreshViews() {

        // The profile is looked up by the event's profile id. With no match, the none text is
        // shown.
        AudioProfile profile = ProfileStore.getInstance().findProfile(event.getProfileId());
        TextView profileText = (TextView) findViewById(ViewIds.profileText);

        if (profile != null) {
            profileText.setText(profile.getName());
        } else {
            profileText.setText(AppContext.getResources().getString(StringIds.noneText));
        }

        EditText nameEdit = (EditText) findViewById(ViewIds.nameEdit);
        // Every refresh rewrites the name field from the event, and this setText also reaches the
        // text watcher attached in onCreate.
        nameEdit.setText(event.getName());
    }

    protected boolean validate() {

        // Every rule is checked without stopping at the first failure, so each error view is shown
        // or hidden in one pass. An empty name and a null profile id show both errors and return
        // false. Subclasses call this first and add their own rules.
        boolean result = true;

        if (event.getName().length() == 0) {
            showView(ViewIds.nameError);
            result = false;
        } else {
            hideView(ViewIds.nameError);
        }

        if (event.getProfileId() == null) {
            showView(ViewIds.profileError);
            result = false;
        } else {
            hideView(ViewIds.profileError);
        }

        return result;
    }

    protected final void hideView(int viewId) {
        View view = findViewById(viewId);

        // A view that isn't in the current layout is skipped instead of causing a failure.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected final void showView(int viewId) {
        View view = findViewById(viewId);

        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
