/*
 * ArrayList of results that also carries the paging numbers start, end, total and pages, which the
 * code filling it sets; only end and total can be read back here. It keeps the WidgetStoreClient
 * it was created for.
 */
package com.gallevio.android.spark.dynamicwidgets;

import java.util.ArrayList;

final class SelectionList<E> extends ArrayList<E> {

    private WidgetStoreClient owner;

    private int end;
    private int start;
    private int total;
    private int pages;

    public SelectionList(WidgetStoreClient owner) {
        super();
        this.owner = owner;
    }

    public final void setEnd(int value) {
        this.end = value;
    }

    public final void setStart(int value) {
        this.start = value;
    }

    public final void setTotal(int value) {
        this.total = value;
    }

    public final void setPages(int value) {
        this.pages = value;
    }

    public final int getEnd() {
        return this.end;
    }

    public final int getTotal() {
        return this.total;
    }

    private static final long serialVersionUID = 1L;
}
