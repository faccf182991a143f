/*
 * Click handler that toggles one weekday in the owning dialog's weekdays collection and flips the
 * clicked row's check mark to match.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;
import android.widget.CheckedTextView;

final class WeekdayToggleListener
    implements android.view.View.OnClickListener
{

    private WeekdayAdapter adapter;
    private Integer weekday;

    WeekdayToggleListener(WeekdayAdapter weekdayadapter, Integer integer)
    {
        adapter = weekdayadapter;
        weekday = integer;
    }

    public final void onClick(View view)
    {
        CheckedTextView checkedtextview = (CheckedTextView)view;
        // The current check state picks the direction, checked removes and unchecked adds, and the
        // mark is flipped afterwards so row and collection stay in step.
        if(checkedtextview.isChecked())
            adapter.owner.weekdays.remove(weekday);
        else
            adapter.owner.weekdays.add(weekday);
        checkedtextview.setChecked(!checkedtextview.isChecked());
    }
}
