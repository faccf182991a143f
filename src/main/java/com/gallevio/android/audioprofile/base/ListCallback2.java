package com.gallevio.android.audioprofile.base;

import java.util.List;

/**
 * Receives a loaded list once it is available.
 */
public interface ListCallback2
{

    public abstract void onListLoaded(List list);
}
