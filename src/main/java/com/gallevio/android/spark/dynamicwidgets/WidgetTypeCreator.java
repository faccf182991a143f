/*
 * Parcelable.Creator that rebuilds a WidgetTypeArray from a Parcel and creates typed
 * WidgetTypeArray arrays of a given size.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetTypeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new WidgetTypeArray(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WidgetTypeArray[size];
    }
}
