/*
 * Supplies gallery thumbnails for a list of styles. Each view renders the style's preview, merged
 * onto a clone of the base style when one is given, and draws it over a checkerboard so that
 * transparent areas stay visible. The thumbnail's layout size comes from the style's own size at
 * 50 pixels per unit. A new view is built on every call, and convertView is not reused.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;

import java.util.List;

public final class StyleThumbnailAdapter extends BaseAdapter
{
    public StyleThumbnailAdapter(List styles, Tally screenSize, DynamicWidgetStyle baseStyle)
    {
        this.styles=styles;
        this.screenSize=screenSize;
        this.baseStyle=baseStyle;
    }

    public final int getCount()
    {
        return styles.size();
    }

    public final Object getItem(int position)
    {
        return styles.get(position);
    }

    public final long getItemId(int position)
    {
        // Every item reports id 0, so ids cannot tell items apart; only position identifies an
        // item.
        return 0;
    }
    
    /**
     * Draws alternating white and light grey squares of 10 pixels. The loops run one past the
     * computed counts so that a last partial square is drawn: for a width of 95, 95/10 is 9 in
     * integer division and j runs from 0 to 9, covering 0 to 100 pixels. The part beyond the
     * bitmap's edge is clipped.
     */
    private static Bitmap createCheckerboard(int width, int height)
    {
        final int CHECKER_SIZE = 10;
        Bitmap checkerboard = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(checkerboard);
        Rect rect = new Rect();
        int columns = (int)Math.ceil(width/CHECKER_SIZE);
        int rows = (int)Math.ceil(height/CHECKER_SIZE);
        boolean rowEven = true;
        Paint lightPaint = new Paint();
        lightPaint.setColor(Color.WHITE);
        Paint darkPaint = new Paint();
        darkPaint.setColor(0xFFCBCBCB);
        for (int i=0; i<=rows; i++)
        {
            // Each row starts with the opposite color from the row above, which gives a checker
            // pattern rather than stripes.
            boolean even = rowEven;
            for (int j=0; j<=columns; j++)
            {
                rect.top = i*CHECKER_SIZE;
                rect.left = j*CHECKER_SIZE;
                rect.bottom = rect.top+CHECKER_SIZE;
                rect.right = rect.left+CHECKER_SIZE;
                canvas.drawRect(rect, even ? lightPaint : darkPaint);
                even = !even;
            }
            rowEven = !rowEven;
        }
        return checkerboard;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        DynamicWidgetStyle style = (DynamicWidgetStyle)styles.get(position);
        Activity activity = AppContext.getActivity();
        ImageView thumbnail = new ImageView(activity);
        Bitmap preview = null;
        // Without a base style the style is previewed on its own; otherwise it is merged into a
        // clone, so baseStyle itself is never changed.
        if (baseStyle == null)
        {
            preview = style.createPreview(1.0F);
        }
        else
        {
            DynamicWidgetStyle copy = baseStyle.clone();
            copy.mergeStyle(style);
            preview = copy.createPreview(1.0F);
        }
        int width = preview.getWidth();
        int height = preview.getHeight();
        Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Matrix pos = new Matrix();
        Bitmap checkerboard = createCheckerboard(width, height);
        // The checkerboard is drawn first and the preview on top, both through an identity matrix,
        // so they line up at the origin.
        canvas.drawBitmap(checkerboard, pos, paint);
        canvas.drawBitmap(preview, pos, paint);
        thumbnail.setImageBitmap(combined);
        Tally size = style.getSize();
        // The layout width is getValue()*50 and the height getCount()*50 pixels; for example, 2
        // and 1 give 100 by 50.
        thumbnail.setLayoutParams(new Gallery.LayoutParams(size.getValue()*50, size.getCount()*50));
        // The style is stored as the view's tag so it can be read back from the view.
        thumbnail.setTag(style);
        return thumbnail;
    }
    
    private List styles;
    private Tally screenSize;
    private DynamicWidgetStyle baseStyle;
}
