/*
 * List adapter that shows each WidgetConfig with its label as title and its name as description,
 * and, when a stored style exists for its widget id, a preview image built from that style in the
 * preview frame.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;
import com.gallevio.android.spark.dynamicwidgets.builder.WidgetStyleStorage;

import java.util.List;

public final class WidgetListAdapter extends ArrayAdapter
{

    private WidgetListActivity activity;

    public WidgetListAdapter(WidgetListActivity widgetlistactivity, Context context, List list)
    {
        super(context, LayoutIds.widgetListItem, list);
        activity = widgetlistactivity;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A fresh row is inflated for every position and the convertView argument is not used, so
        // nothing carries over from a previously shown row.
        View itemView = ((LayoutInflater)AppContext.getService("layout_inflater")).inflate(LayoutIds.widgetListItem, null);
        TextView titleText = (TextView)itemView.findViewById(ViewIds.widgetTitle);
        TextView descriptionText = (TextView)itemView.findViewById(ViewIds.widgetDescription);
        WidgetConfig widgetconfig = (WidgetConfig)getItem(i);
        titleText.setText(widgetconfig.getLabel());
        descriptionText.setText(widgetconfig.getName());
        // When loadStyle returns null the preview frame keeps whatever content the layout gave it.
        DynamicWidgetStyle style = WidgetStyleStorage.loadStyle(widgetconfig.getWidgetId());
        FrameLayout framelayout = (FrameLayout)itemView.findViewById(ViewIds.widgetPreview);
        if(style != null)
        {
            // Clearing the frame first makes the generated image replace any layout content
            // instead of stacking on top of it.
            framelayout.removeAllViews();
            // The image view is created with the activity from AppContext rather than the
            // adapter's own context.
            ImageView imageview = new ImageView(AppContext.getActivity());
            // 0.5 is passed as the argument to createPreview.
            imageview.setImageBitmap(style.createPreview(0.5F));
            // The preview fills the frame.
            framelayout.addView(imageview, new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return itemView;
    }
}
