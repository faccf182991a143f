/*
 * Handles clicks on a CheckedTextView row by flipping its check mark and keeping the owning
 * CheckedPairAdapter's selectedItems in step: it adds the item's value when the row becomes
 * checked and removes it when the row becomes unchecked.
 */
package com.gallevio.android.spark.ui;

import android.view.View;
import android.widget.CheckedTextView;

final class SelectionClickListener implements View.OnClickListener {
   
   /** Owner */
   private CheckedPairAdapter adapter;
   /** Item the user clicked on */
   private NamedValue item;
   
   SelectionClickListener(final CheckedPairAdapter adapter, final NamedValue item) {
      this.adapter = adapter;
      this.item = item;
   }   
   
   @Override
   public final void onClick(final View view) {
      final CheckedTextView textView = (CheckedTextView) view;
      
      // Toggle the check and alter the adapters selection
      if (textView.isChecked()) {
         adapter.selectedItems.remove(item.getValue());
      }
      else {
         adapter.selectedItems.add(item.getValue());
      }
      // The flip runs after the set update because the branch above reads the old check state.
      textView.setChecked(!textView.isChecked());
   }
}
