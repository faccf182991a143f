/*
 * Builds a dialog that lists the stored profiles with icons; a tapped profile is handed to the
 * given callback.
 */
package com.gallevio.android.audioprofile.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.gallevio.android.spark.AppContext;

import java.util.List;

public final class ProfileChooserDialog extends AlertDialog
{

    private ProfileChooserDialog(Context context)
    {
        super(context);
    }

    public static Dialog createProfileChooser(AudioProfileCallback audioprofilecallback)
    {
        ProfileChooserDialog dialog = new ProfileChooserDialog(AppContext.getActivity());
        // The same list feeds both the adapter and the pick listener, so row indexes match
        // profiles.
        List list = ProfileStore.getInstance().getProfiles();
        ProfileChoiceAdapter adapter = new ProfileChoiceAdapter(dialog.getContext(), LayoutIds.iconListItem, list);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
        builder.setTitle(StringIds.selectProfileTitle);
        builder.setAdapter(adapter, new ProfilePickClickListener(dialog, audioprofilecallback, list));
        // The builder's dialog is returned; the ProfileChooserDialog instance only supplies a
        // context and is passed to the listener.
        return builder.create();
    }
}
