/*
 * Holds a row's label TextView together with the TypefaceListAdapter that made it.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.widget.TextView;

final class ViewHolder {

    TextView label;

    private TypefaceListAdapter owner;

    ViewHolder(TypefaceListAdapter owner) {
        this.owner = owner;
    }
}
