/*
 * Click handler that closes a VolumePopup by finishing it, without saving the profile or
 * refreshing any widgets.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

final class PopupDoneListener
    implements android.view.View.OnClickListener
{

    private VolumePopup popup;

    PopupDoneListener(VolumePopup volumepopup)
    {
        popup = volumepopup;
    }

    public final void onClick(View view)
    {
        popup.finish();
    }
}
