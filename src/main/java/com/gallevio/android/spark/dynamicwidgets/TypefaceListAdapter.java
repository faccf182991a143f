/*
 * Shows a list of fonts, with each row drawing its label in its own typeface. Items are pairs of a
 * display label and a font location. getView reuses recycled rows through a view holder, and
 * loadTypeface turns the location into a Typeface with several fallbacks.
 */
package com.gallevio.android.spark.dynamicwidgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;

import java.util.List;

public final class TypefaceListAdapter extends ArrayAdapter {
    private int layoutResource;
    /**
     * Holds the holder of the row handled last. It is reassigned on every getView call.
     */
    private ViewHolder holder;

    public TypefaceListAdapter(Context context, int layoutResource, List objects) {
        super(context, layoutResource, objects);
        this.layoutResource = layoutResource;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {        
        final Pair item = (Pair) getItem(position);

        final LayoutInflater inflater = (LayoutInflater) AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(this.layoutResource, null);
            this.holder = new ViewHolder(this);
            this.holder.label = (TextView) convertView.findViewById(IdRes.title);

            convertView.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
        }

        final Typeface typeface = loadTypeface((String) item.second);

        this.holder.label.setTypeface(typeface);
        // The value 30 is in scaled pixels, the unit setTextSize uses by default.
        this.holder.label.setTextSize(30);
        this.holder.label.setText((CharSequence) item.first);

        return convertView;
    }

    /**
     * Tries the location as an asset or as a file, depending on its prefix. If that fails, it
     * tries the location as a family name, and then sans.
     */
    private static Typeface loadTypeface(String path) {
        Typeface result = null;

        if (path.startsWith("asset://")) {
            try {
                AssetManager mgr = AppContext.getContext().getAssets();
                result = Typeface.createFromAsset(mgr, path.substring(9));
            } catch (Exception ex) {}
        } else {
            try {
                result = Typeface.createFromFile(path);
            } catch (Exception ex) {}
        }

        // A failed load leaves result null, since exceptions are swallowed, so the path is then
        // tried as a font family name.
        if (result == null) {
            result = Typeface.create(path, Typeface.NORMAL);
        }

        if (result == null){
            result = Typeface.create("sans", Typeface.NORMAL);
        }

        return result;
    }
}
