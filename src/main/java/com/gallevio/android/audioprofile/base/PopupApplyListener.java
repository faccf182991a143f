/*
 * Click handler for a VolumePopup that saves the popup's profile, refreshes all dynamic widgets,
 * and then finishes the popup activity, in that order.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

import com.gallevio.android.audioprofile.widgets.DynamicWidget;

final class PopupApplyListener
    implements android.view.View.OnClickListener
{

    private VolumePopup popup;

    PopupApplyListener(VolumePopup volumepopup)
    {
        popup = volumepopup;
    }

    public final void onClick(View view)
    {
        popup.saveProfile();
        DynamicWidget.refreshAll();
        popup.finish();
    }
}
