/*
 * Style editor that adds volume-bar controls for layers of type volumewidget: four colour rows and
 * a dash-pattern choice row. These come before the controls the parent adds for every layer, so
 * other layer types get only the parent's controls.
 */
package com.gallevio.android.audioprofile.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.dynamicwidgets.StringRes;
import com.gallevio.android.spark.dynamicwidgets.WidgetStyleSelection;
import com.gallevio.android.spark.dynamicwidgets.builder.LayerProperty;
import com.gallevio.android.spark.dynamicwidgets.builder.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection of style properties.
 */
public class AudioProfilesWidgetStyleSelection extends WidgetStyleSelection {
	
	@Override
	protected final void addLayerControls(LinearLayout root, Layer layer) {
		
		// Exact, case-sensitive match on the layer's type name.
		if (layer.getTypeName().equals("volumewidget")) {
			
			LayoutInflater inflater = (LayoutInflater)AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Defaults as ARGB ints: -1442840576 is 0xAA000000.
			int startColor = LayerProperty.parseColor(layer.getAttribute("dynamic:barColorStart"), Color.GREEN);
	    	// Second argument of parseColor is the colour shown when the layer gives none it can
	    	// use.
	    	int endColor = LayerProperty.parseColor(layer.getAttribute("dynamic:barColorEnd"), Color.RED);
	    	int bgColor = LayerProperty.parseColor(layer.getAttribute("dynamic:bgColor"), -1442840576);
	    	int iconColor = LayerProperty.parseColor(layer.getAttribute("dynamic:iconColor"), Color.WHITE);
	    	
	    	// Each row is given the layer, the attribute name it edits and its current colour;
	    	// they are added in this order: start, end, background, icon.
	    	root.addView(createColorRow(inflater, getString(StringRes.barColorStartLabel), layer, "dynamic:barColorStart", startColor));
	    	root.addView(createColorRow(inflater, getString(StringRes.barColorEndLabel), layer, "dynamic:barColorEnd", endColor));
	    	root.addView(createColorRow(inflater, getString(StringRes.bgColorLabel), layer, "dynamic:bgColor", bgColor));
	    	root.addView(createColorRow(inflater, getString(StringRes.iconColorLabel), layer, "dynamic:iconColor", iconColor));
	    	
	    	// Each option pairs a visible label with the string that is stored in dynamic:barDash
	    	// when it is chosen.
	    	List<Pair<String, String>> options = new ArrayList<Pair<String, String>>();
	    	options.add(new Pair<String, String>(getString(StringRes.dashNone), ""));
	    	options.add(new Pair<String, String>(getString(StringRes.dashLong), "10,3"));
	    	options.add(new Pair<String, String>(getString(StringRes.dashShort), "3,3"));
	    	options.add(new Pair<String, String>(getString(StringRes.dashMedium), "5,5"));
	    	
	    	// The layer's current dash value is passed so the row knows which option is selected
	    	// now.
	    	root.addView(createChoiceRow(inflater, getString(StringRes.barDashLabel), layer, "dynamic:barDash", layer.getAttribute("dynamic:barDash"), options));
		}
		
		// Parent controls follow the volume rows here and are the only controls for other layer
		// types.
		super.addLayerControls(root, layer);
	}
}
