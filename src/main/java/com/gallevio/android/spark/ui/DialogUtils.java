/*
 * Builds and shows AlertDialogs for messages, warnings, plain text, text entry, yes/no questions
 * and list choices. Each show method configures a fresh Builder, makes the dialog non-cancelable,
 * then creates and shows it at once. Each create method instead returns the configured Builder, so
 * the caller must call create() and show() itself. The formatted variants load a string resource
 * and substitute map entries into it before display. The two checked-list dialogs seed their
 * adapter's selectedItems from curVals and pass that adapter to the OK listener.
 */
package com.gallevio.android.spark.ui;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.gallevio.android.spark.resources.DrawableIds;
import com.gallevio.android.spark.resources.LayoutIds;
import com.gallevio.android.spark.resources.StringIds;

import java.util.Map;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DialogUtils {
   public static void showMessageDialog(final Context context, final int titleId, final int messageId,
            final DialogInterface.OnClickListener listener)
   {
      final Builder builder = new Builder(context);

      // setCancelable(false) stops the back key from closing the dialog, so OK is the only way
      // out; a null listener is still allowed, because the AlertDialog button dismisses the dialog
      // by itself after calling any listener.
      builder.setMessage(messageId).setCancelable(false)
            // OK button closes the warning
            .setPositiveButton(android.R.string.ok, listener).setTitle(titleId)
            .setIcon(DrawableIds.messageIcon);

      builder.create().show();
   }

   /**
    * Common edit dialog, calls when the user hits OK or Cancel.
    */
   public static void showEditDialog(final Context context, final int titleId, final TextCallback callback) {
      final Builder editDialog = new Builder(context);

      // Each call creates its own EditText and hands that same view to the confirm listener;
      // Cancel goes to a separate listener that gets the same callback but not the view.
      final EditText editText = new EditText(context);
      editDialog.setCancelable(false)
            .setPositiveButton(android.R.string.ok, new TextConfirmListener(editText, callback))
            .setNegativeButton(android.R.string.cancel, new TextCancelListener(callback)).setTitle(titleId)
            .setIcon(DrawableIds.messageIcon);
      editDialog.setView(editText);

      editDialog.create().show();
   }

   public static void showWarningDialog(final Context context, final int titleId, final int messageId,
            final DialogInterface.OnClickListener listener)
   {
      final Builder builder = new Builder(context);

      builder.setMessage(messageId).setCancelable(false)
            // OK button closes the warning
            .setPositiveButton(android.R.string.ok, listener).setTitle(titleId)
            .setIcon(DrawableIds.warningIcon);

      builder.create().show();
   }

   /**
    * Display text in a dialog.
    */
   public static void showTextDialog(final Context context, final int titleId, final String text,
            final DialogInterface.OnClickListener listener)
   {
      final Builder builder = new Builder(context);

      builder.setMessage(text).setCancelable(false)
            // OK button dismisses the text dialog.
            .setPositiveButton(android.R.string.ok, listener).setTitle(titleId)
            .setIcon(DrawableIds.dialogIcon);

      builder.create().show();
   }

   /**
    * @param pairs
    *           HashMap of string pairs which should occur in labelId string.
    */
   public static void showFormattedDialog(final Context context, final int labelId, final Map pairs) {
      // Each key is matched only when wrapped in slashes. Keys and values must be Strings, or the
      // casts throw ClassCastException. Example: the label "Found /count/ files" with count→"3"
      // becomes "Found 3 files". A null map leaves the label unchanged.
      String text = context.getString(labelId);

      // Replace the tags by their values
      if (pairs != null) {
         Set keys = pairs.keySet();
         Iterator it = keys.iterator();
         while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) pairs.get(key);
            text = text.replace("/" + key + "/", value);
         }
      }
      final Builder builder = new Builder(context);

      builder.setMessage(text).setCancelable(false)
            // OK button closes the Dialog
            .setPositiveButton(android.R.string.ok, null).setTitle(StringIds.dialogTitle)
            .setIcon(DrawableIds.dialogIcon);

      builder.create().show();
   }

   public static void showFormattedYesNoDialog(final Context context, final int titleId, final int labelId,
             final Map pairs, final DialogInterface.OnClickListener yesListener,
            final DialogInterface.OnClickListener noListener) {
      String text = context.getString(labelId);
      // Replace the tags by their values
      if (pairs != null) {
         Set keys = pairs.keySet();
         Iterator it = keys.iterator();
         while (it.hasNext()) {
            String key = (String) it.next();
            String value = (String) pairs.get(key);
            // Unlike showFormattedDialog, the key is matched exactly as given, with no slashes
            // added, so the map's keys must carry any delimiters the label uses, such as "/count/"
            // rather than "count".
            text = text.replace(key, value);
         }
      }    
      
      final Builder builder = new Builder(context);
      builder.setMessage(text).setCancelable(false)
            .setPositiveButton(android.R.string.yes, yesListener)
            .setNegativeButton(android.R.string.no, noListener).setTitle(titleId).setIcon(DrawableIds.dialogIcon);
      builder.create().show();
   }

   public static void showYesNoDialog(final Context context, final int titleId, final int labelId, final DialogInterface.OnClickListener yesListener,
         final DialogInterface.OnClickListener noListener) {
      String text = context.getString(labelId);

      final Builder builder = new Builder(context);
      builder.setMessage(text).setCancelable(false)
            .setPositiveButton(android.R.string.yes, yesListener)
            .setNegativeButton(android.R.string.no, noListener).setTitle(titleId).setIcon(DrawableIds.dialogIcon);
      builder.create().show();
   }
   
   public static Builder createListDialog(Context context, int titleId, List choices, final ItemCallback callback) {
      // items is an array copied from choices at this point and goes to the listener, while the
      // adapter gets the list itself. Every element of choices must be a CharSequence, or toArray
      // throws ArrayStoreException.
      final CharSequence items[] = (CharSequence[]) choices.toArray(new CharSequence[choices.size()]);

      Builder builder = new Builder(context);
      builder.setTitle(titleId);
      ListAdapter adapter = new TextAdapter(context, LayoutIds.textItem, choices);
      OnClickListener listener = new ItemSelectListener(callback, items);
      builder.setAdapter(adapter, listener);
      builder.setNegativeButton(android.R.string.cancel, null);   
      
      // The Cancel button has no listener and only dismisses the dialog.
      return builder;
   }

   /**
    * @param strings
    *           list of string to choose from
    * @param curVals
    *           initial selection.
    * @return dialog builder.
    */
   public static Builder createSelectionDialog(Context context, int titleId, List strings, List curVals, final SelectionListener callback) {
      Builder builder = new Builder(context);
      builder.setTitle(titleId);
      CheckedStringAdapter adapter = new CheckedStringAdapter(context, LayoutIds.checkedItem, strings);
      // Clearing before addAll makes curVals the whole initial selection, replacing anything the
      // adapter held after construction.
      adapter.selectedItems.clear();
      adapter.selectedItems.addAll(curVals);
      OnClickListener noopListener = new DismissListener();
      builder.setAdapter(adapter, noopListener);
      // The callback is wired only to OK, so it never runs when the user presses Cancel.
      DialogInterface.OnClickListener listener = new StringListConfirmListener(adapter, callback);
      builder.setPositiveButton(android.R.string.ok, listener);
      builder.setNegativeButton(android.R.string.cancel, null);
      return builder;
   }

   public static Builder createMultiSelectDialog(final Context context, final int titleId, final List pairs, final List curVals, final ListCallback callback) {
      final Builder builder = new Builder(context);
      builder.setTitle(titleId);
      final CheckedPairAdapter adapter = new CheckedPairAdapter(context, LayoutIds.checkedItem, pairs);
      adapter.selectedItems.clear();
      // SelectionClickListener adds and removes item.getValue() on this set, so a toggle removes
      // an entry from curVals only if it equals an item's value rather than its name.
      adapter.selectedItems.addAll(curVals);
      final DialogInterface.OnClickListener noopListener = new NoOpClickListener();
      builder.setAdapter(adapter, noopListener);
      final DialogInterface.OnClickListener listener = new PairListConfirmListener(adapter, callback);
      builder.setPositiveButton(android.R.string.ok, listener);
      builder.setNegativeButton(android.R.string.cancel, null);
      return builder;
   }
}
