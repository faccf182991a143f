/*
 * Fills a list with widget types. Each row shows a preview rendered at the selection's widget size
 * above the type's title.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;

import java.util.List;

public final class WidgetTypeAdapter extends ArrayAdapter {
    private WidgetTypeSelection selection;

    public WidgetTypeAdapter(WidgetTypeSelection selection, Context context, List typeList) {
        super(context, LayoutIds.widget_type_item, typeList);
        this.selection = selection;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so each row and its
        // preview are rebuilt whenever the row is shown.
        View resultContainer = inflater.inflate(LayoutIds.widget_type_item, null);

        final FrameLayout layout = (FrameLayout) resultContainer.findViewById(IdRes.preview_frame);
        final WidgetType item = (WidgetType) getItem(position);

        // The frame is emptied first so it holds only this type's preview.
        layout.removeAllViews();
        // widgetSize is read from the selection on each call, so a changed size shows on the next
        // redraw.
        layout.addView(item.renderPreview(this.selection.widgetSize));
        final TextView title = (TextView) resultContainer.findViewById(IdRes.style_title);
        title.setText(item.getTitle());

        return resultContainer;
    }
}
