/*
 * A serializable pointer to a widget by its index and name within a parent WidgetType; the parent
 * is stored, but no getter returns it.
 */
package com.gallevio.android.spark.dynamicwidgets;

import java.io.Serializable;

public final class WidgetReference implements Serializable
{

    private static final long serialVersionUID = 1L;
    
    public WidgetReference(WidgetType parent, int index, String name)
    {
        this.parent=parent;
        this.index=index;
        this.name=name;
    }
    
    public final int getIndex()
    {
        return index;
    }

    public final String getName()
    {
        return name;
    }
    
    private WidgetType parent;
    private int index;
    private String name;
}
