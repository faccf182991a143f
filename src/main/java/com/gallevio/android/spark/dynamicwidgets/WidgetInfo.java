/*
 * Describes one store widget. It starts with only its key, and loaded is false. fetchWidget fills
 * in the title, author, description, creation time and preview, then marks it loaded. The list
 * adapter checks that flag to decide whether to show details, and LoadWidgetsTask checks it to
 * decide whether to fetch them.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.graphics.Bitmap;

import com.gallevio.android.spark.AppContext;

import java.io.Serializable;

public final class WidgetInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    public WidgetInfo(String key)
    {
        this.key = key;
        loaded = false;
    }
    
    public final void markLoaded()
    {
        loaded=true;
    }
    
    public final boolean isLoaded()
    {
        return loaded;
    }
    
    public final void setTitle(String title)
    {
        this.title=title;
    }
    
    public final void setDescription(String description)
    {
        this.description=description;
    }
    
    public final String getTitle()
    {
        // A null title reads as empty, so callers can concatenate it without a check;
        // getDescription below does the same.
        return title == null ? "" : title;
    }
    
    public final String getDescription()
    {
        return description == null ? "" : description;
    }
    
    public final String getKey()
    {
        return key;
    }

    public final void setAuthor(String author)
    {
        this.author = author;
    }
    
    public final String getAuthorOrDefault()
    {
        // Falls back to the localized unknown-author string only when the author is null.
        return author == null ? AppContext.getContext().getString(StringRes.unknownAuthor) : author;
    }

    public final void setPreview(Bitmap preview)
    {
        this.preview = preview;
    }

    public final Bitmap getPreview()
    {
        return preview;
    }

    public final long getCreated()
    {
        return created;
    }

    public final void setCreated(long created)
    {
        this.created = created;
    }

    private boolean loaded;
    private String key;
    private String author;
    private Bitmap preview;
    private String title;
    private String description;
    private long created;
}
