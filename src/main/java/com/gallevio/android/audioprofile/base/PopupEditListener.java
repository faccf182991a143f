/*
 * Click handler that opens the profile edit screen for the profile held by a VolumePopup.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Intent;
import android.view.View;

import com.gallevio.android.spark.AppContext;

final class PopupEditListener
    implements android.view.View.OnClickListener
{

    private VolumePopup popup;

    PopupEditListener(VolumePopup volumepopup)
    {
        popup = volumepopup;
    }

    public final void onClick(View view)
    {
        // The target activity class is looked up for Screen.ProfileEdit instead of being named
        // directly.
        Intent intent = new Intent(AppContext.getContext(), AudioProfilesApplication.getScreenClass(Screen.ProfileEdit));
        intent.putExtra("PROFILE", popup.profile);
        // Request code 1 identifies this edit when its result comes back to the popup.
        popup.startActivityForResult(intent, 1);
    }
}
