/*
 * Shows DynamicWidgetStyle items as rows with a title, an author, an emptied description and a
 * bitmap preview sized from the selection's size. Rows are recycled: one is inflated only when
 * none is passed in, and every view in it is reset on each call, so nothing from an earlier item
 * survives.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DisplayUtil;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;

import java.util.List;

public final class StyleAdapter extends ArrayAdapter {

    private WidgetStoredTypeSelection selection;

    public StyleAdapter(WidgetStoredTypeSelection selection, Context context, List list) {
        // This layout id is not what getView uses; getView inflates STYLE_ROW_LAYOUT itself.
        super(context, LayoutIds.STYLE_ITEM_LAYOUT, list);
        this.selection = selection;
    }

    @Override
    public final View getView(int pos, View row, ViewGroup parent) {
        DynamicWidgetStyle style = (DynamicWidgetStyle) getItem(pos);

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(LayoutIds.STYLE_ROW_LAYOUT, null);
        }

        TextView titleText = (TextView) row.findViewById(ViewIds.itemTitle);
        TextView authorText = (TextView) row.findViewById(ViewIds.itemAuthor);
        TextView detailText = (TextView) row.findViewById(ViewIds.itemDescription);
        FrameLayout previewLayout = (FrameLayout) row.findViewById(ViewIds.itemPreview);

        // The row carries the style it now shows, replacing the tag of any item it showed before.
        row.setTag(style);

        String title = style.getTitle();
        String author = style.getAuthor();

        // Null or empty titles and authors fall back to localized string resources.
        if (title == null || title.length() == 0) {
            title = getContext().getString(StringIds.UNTITLED);
        }

        if (author == null || author.length() == 0) {
            author = getContext().getString(StringIds.unknownAuthor);
        }

        titleText.setText(title);
        authorText.setText(author);
        detailText.setText("");

        // A recycled row still holds the previous preview image, so it is removed before the new
        // one is added.
        previewLayout.removeAllViews();

        ImageView image = new ImageView(AppContext.getActivity());
        Bitmap previewBitmap = style.createPreview(0.75f);
        image.setImageBitmap(previewBitmap);

        // The size is 40 dp per unit: getValue() 4 and getCount() 2 give 160 by 80 dp, then
        // converted to pixels.
        previewLayout.addView(image, new FrameLayout.LayoutParams(
                DisplayUtil.dpToPx(selection.size.getValue() * 40),
                DisplayUtil.dpToPx(selection.size.getCount() * 40)));

        return row;
    }
}
