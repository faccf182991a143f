/*
 * Configuration for the one-cell widget. getSize reports 1, and getWidgetTypes lists four layouts
 * from content/1x1, each with an action string and a single background page.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.WidgetType;
import com.gallevio.android.spark.dynamicwidgets.WidgetTypeArray;

public class ConfigurationDynamicWidget1x1 extends ConfigurationDynamicWidgetBase {
	
	@Override
	protected final Tally getSize() {
		
		return new Tally(1);
	}
	

	@Override
	protected final WidgetTypeArray getWidgetTypes() {
		
		String base = "asset:///widget/";
		
		WidgetTypeArray result = new WidgetTypeArray();
		
		// Third argument is the type's action string; toggle_profile and open_situation are the
		// two used at this size.
		WidgetType profile = new WidgetType(StringIds.profileTitle, base + "content/1x1/" + "4-profile-1x1.xml", "toggle_profile");
		profile.addPage(StringIds.backgroundLayer, "widget/background");
		result.addType(profile);
		
		// Only type here that uses open_situation; the three others use toggle_profile.
		WidgetType situation = new WidgetType(StringIds.situationTitle, base + "content/1x1/" + "3-situation-1x1.xml", "open_situation");
		situation.addPage(StringIds.backgroundLayer, "widget/background");
		result.addType(situation);
		
		WidgetType icon = new WidgetType(StringIds.iconTitle, base + "content/1x1/" + "icon-1x1.xml", "toggle_profile");
		icon.addPage(StringIds.backgroundLayer, "widget/background");
		result.addType(icon);
		
		// The file name contains a space, and the asset path keeps it as is.
		WidgetType iconAndText = new WidgetType(StringIds.iconAndTextTitle, base + "content/1x1/" + "icon and text-1x1.xml", "toggle_profile");
		iconAndText.addPage(StringIds.backgroundLayer, "widget/background");
		result.addType(iconAndText);
		
		return result;
	}
}
