/*
 * Configuration for the four-cell widget, reporting size 4 and listing three layouts from
 * content/4x1. Each layout has background, decoration and effect pages.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.WidgetType;
import com.gallevio.android.spark.dynamicwidgets.WidgetTypeArray;

public class ConfigurationDynamicWidget4x1 extends ConfigurationDynamicWidgetBase {
	
	@Override
	protected final Tally getSize() {
		
		// Same size value that DynamicWidget4x1.getSize returns.
		return new Tally(4);
	}
	

	@Override
	protected final WidgetTypeArray getWidgetTypes() {
		
		String base = "asset:///widget/";
		
		WidgetTypeArray result = new WidgetTypeArray();
		
		WidgetType profile = new WidgetType(StringIds.profileTitle, base + "content/4x1/" + "1-profile.xml", "toggle_profile");
		profile.addPage(StringIds.backgroundLayer, "widget/background");
		profile.addPage(StringIds.decorationLayer, "widget/decoration");
		profile.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(profile);
		
		// Unlike the two-cell volume type, this one uses volumeTitle and the profile_popup action.
		WidgetType volume = new WidgetType(StringIds.volumeTitle, base + "content/4x1/" + "2-volume.xml", "profile_popup");
		volume.addPage(StringIds.backgroundLayer, "widget/background");
		volume.addPage(StringIds.decorationLayer, "widget/decoration");
		volume.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(volume);
		
		// Only type at this size that uses open_situation.
		WidgetType profileAndSituation = new WidgetType(StringIds.profileAndSituationTitle, base + "content/4x1/" + "3-profile_and_situation.xml", "open_situation");
		profileAndSituation.addPage(StringIds.backgroundLayer, "widget/background");
		profileAndSituation.addPage(StringIds.decorationLayer, "widget/decoration");
		profileAndSituation.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(profileAndSituation);
		
		return result;
	}
}
