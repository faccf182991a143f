package com.gallevio.android.spark.ui;

import java.util.List;

/**
 * Receives the selection confirmed in a selection dialog.
 */
public interface SelectionListener {
   /**
    * 
    * @param selections new selection once the user confirms it
    */
   void onSelectionChanged(List<String> selections);
}
