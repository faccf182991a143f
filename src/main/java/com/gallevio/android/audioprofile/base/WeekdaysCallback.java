/*
 * One-method interface that WeekdayChooserDialog gives to the listener on its positive button.
 */
package com.gallevio.android.audioprofile.base;

import java.util.List;

/**
 * Receives the weekdays chosen in the weekday chooser.
 */
public interface WeekdaysCallback
{

    public abstract void onWeekdaysChosen(List weekdays);
}
