package com.gallevio.android.spark.dynamicwidgets;

import java.util.ArrayList;

final class SelectionList<E> extends ArrayList<E> {

    private WidgetStoreClient owner;

    private int first;
    private int last;
    private int start;
    private int end;

    public SelectionList(WidgetStoreClient owner) {
        super();
        this.owner = owner;
    }

    public final void setFirst(int value) {
        this.first = value;
    }

    public final void setLast(int value) {
        this.last = value;
    }

    public final void setStart(int value) {
        this.start = value;
    }

    public final void setEnd(int value) {
        this.end = value;
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getStart() {
        return this.start;
    }

    private static final long serialVersionUID = 1L;
}
