/*
 * Describes one kind of widget offered for selection: a name, a display title, a style, a list of
 * page references and a changed flag. The resource constructor loads the style from a local path
 * when one is given and titles it from a string resource. renderPreview draws a scaled bitmap of a
 * copy of the style at a requested size. Being Serializable lets it be put into an intent as an
 * extra.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.builder.DynamicWidgetStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class WidgetType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private DynamicWidgetStyle style;
    private List pages;
    private boolean changed;

    /**
     * This constructor leaves name, title and style null, so callers set the style afterwards.
     */
    public WidgetType() {
        this.pages = new ArrayList();
    }

    public WidgetType(int titleResId, String localStylePath, String name) {
        this.changed = false;

        this.title = AppContext.getContext().getString(titleResId);
        this.style = new DynamicWidgetStyle();
        if (localStylePath != null) {
            this.style.loadFromPath(localStylePath);
        }

        // The title is set after loading, so it replaces any title read from the path.
        this.style.setTitle(AppContext.getContext().getString(titleResId));
        this.name = name;
        this.pages = new ArrayList();
    }

    public final void addPage(int pageResId, String name) {
        // Each page reference is built with this type as its owner.
        WidgetReference page = new WidgetReference(this, pageResId, name);
        this.pages.add(page);
    }

    public final List getPages() {
        return this.pages;
    }

    public final boolean hasPages() {
        return !this.pages.isEmpty();
    }

    public final DynamicWidgetStyle getStyle() {
        return this.style;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getName() {
        return this.name;
    }

    public final View renderPreview(Tally widgetSize) {
        // The style is cloned so that setting the preview size leaves this type's own style
        // unchanged.
        DynamicWidgetStyle widgetStyle = this.style.clone();
        widgetStyle.setSize(widgetSize);

        ImageView image = new ImageView(AppContext.getActivity());
        Bitmap preview = widgetStyle.createPreview(.75f);
        image.setImageBitmap(preview);

        return image;
    }

    public final void setStyle (DynamicWidgetStyle style) {
        this.style = style;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void markChanged() {
        this.changed = true;
    }
    
    public final boolean isChanged() {
        return this.changed;
    }
}
