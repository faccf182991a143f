/*
 * Lists store widgets for the owning selection. Rows whose WidgetInfo is loaded show the quoted
 * title, the author, the description and a preview. Unloaded rows show the bare row layout until
 * LoadWidgetsTask delivers their details through replaceWidget. When fewer widgets are loaded than
 * exist, one extra row at the end offers the next page.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DisplayUtil;

import java.util.List;

public final class WidgetListAdapter extends ArrayAdapter
{
    final WidgetUserTypeSelection owner;
    
    public WidgetListAdapter(WidgetUserTypeSelection owner, Context context, List<WidgetInfo> listOfWidgets, int loaded, int total)
    {
        super(context, LayoutIds.style_text_item, listOfWidgets);
        this.owner=owner;
        // These two counts are used only to decide whether the extra next-page row exists and to
        // label it.
        loadedCount = loaded;
        totalCount = total;
    }
    
    public final int getCount()
    {
        // Adds one slot for the next-page row: with 20 items and 20 of 45 loaded, the count is 21.
        return loadedCount == totalCount ? super.getCount() : super.getCount()+1;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
        WidgetInfo info=null;
        View view = null;
        // For the extra slot, getItem asks the backing list for a position past its end and gets
        // IndexOutOfBoundsException; the catch builds the next-page row instead.
        try
        {
            info = (WidgetInfo)getItem(position);
        }
        catch (IndexOutOfBoundsException e)
        {
            // Next page button
            view = inflater.inflate(LayoutIds.more_styles_row, null);
            ((TextView)view.findViewById(IdRes.moreStylesText)).setText
            (
                owner.getString(StringRes.moreStylesFormat, totalCount-loadedCount)
            );
            view.setOnClickListener(new NextPageClickListener(this));
            return view;
        }
        view = inflater.inflate(LayoutIds.style_row, null);
        TextView title = (TextView)view.findViewById(IdRes.itemTitle);
        TextView author = (TextView)view.findViewById(IdRes.itemAuthor);
        TextView description = (TextView)view.findViewById(IdRes.itemDescription);
        FrameLayout previewFrame = (FrameLayout)view.findViewById(IdRes.itemPreview);
        // Tagging the row with its WidgetInfo lets code that handles the row find its widget.
        view.setTag(info);
        if (info.isLoaded())
        {
            title.setText("\""+info.getTitle()+"\"");
            author.setText(" by "+info.getAuthorOrDefault());
            description.setText(info.getDescription());
            previewFrame.removeAllViews();
            ImageView preview = new ImageView(getContext());
            preview.setImageBitmap(info.getPreview());
            // The preview gets 40 dp per size unit, converted to pixels; for example, 4 and 2 give
            // 160 by 80 dp.
            previewFrame.addView(preview, new FrameLayout.LayoutParams(
                DisplayUtil.dpToPx(owner.widgetSize.getValue()*40),
                DisplayUtil.dpToPx(owner.widgetSize.getCount()*40)
            ));
        }
        return view;
    }
    
    /**
     * Swaps a fetched widget in at the position of the entry with the same key. Inserting before
     * removing leaves the new item at index i. A null widget returns at once; an unmatched key
     * leaves the list unchanged but still notifies.
     */
    public final void replaceWidget(WidgetInfo widget)
    {
        if (widget == null) return;
        // super.getCount() excludes the next-page slot, so the loop only visits real items.
        for (int i=0; i<super.getCount(); i++)
        {
            WidgetInfo info=(WidgetInfo)getItem(i);
            if (info.getKey().equals(widget.getKey()))
            {
                insert(widget, i);
                remove(info);
                break;
            }
        }
        notifyDataSetChanged();
    }
    
    private int loadedCount;
    private int totalCount;
}
