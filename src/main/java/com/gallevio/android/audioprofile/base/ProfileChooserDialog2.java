package com.gallevio.android.audioprofile.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.gallevio.android.spark.AppContext;

import java.util.List;

public final class ProfileChooserDialog2 extends AlertDialog
{

    private ProfileChooserDialog2(Context context)
    {
        super(context);
    }

    /**
     * The dialog instance built here only supplies a context; the builder's dialog is returned.
     * The same list backs both the adapter and the click listener, so a clicked position maps to
     * the same profile.
     */
    public static Dialog createProfileChooser(AudioProfileCallback audioprofilecallback)
    {
        ProfileChooserDialog2 dialog = new ProfileChooserDialog2(AppContext.getActivity());
        List list = ProfileStore.getInstance().getProfiles();
        ProfileListAdapter2 profilelistadapter2 = new ProfileListAdapter2(dialog.getContext(), LayoutIds.iconListItem, list);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
        builder.setTitle(StringIds.selectProfileTitle);
        builder.setAdapter(profilelistadapter2, new ProfilePickClickListener(dialog, audioprofilecallback, list));
        return builder.create();
    }
}
