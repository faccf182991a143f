/*
 * Configuration for the two-cell widget, reporting size 2 and listing eight layout types from the
 * shared content folder. Every type gets the same three pages in the same order, background,
 * decoration and effect, so the types differ only in title, layout file and action.
 */
package com.gallevio.android.audioprofile.widgets;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.Tally;
import com.gallevio.android.spark.dynamicwidgets.WidgetType;
import com.gallevio.android.spark.dynamicwidgets.WidgetTypeArray;

public class ConfigurationDynamicWidget2x1 extends ConfigurationDynamicWidgetBase {
	
	@Override
	protected final Tally getSize() {

		return new Tally(2);
	}
	
	
	@Override
	protected final WidgetTypeArray getWidgetTypes() {
		
		String base = "asset:///widget/";
		
		WidgetTypeArray result = new WidgetTypeArray();
		
		WidgetType profile = new WidgetType(StringIds.profileTitle, base + "content/" + "4-profile.xml", "toggle_profile");
		profile.addPage(StringIds.backgroundLayer, "widget/background");
		// The page order background, decoration, effect is repeated for every type in this list.
		profile.addPage(StringIds.decorationLayer, "widget/decoration");
		profile.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(profile);
		
		WidgetType situation = new WidgetType(StringIds.situationTitle, base + "content/" + "3-situation.xml", "open_situation");
		situation.addPage(StringIds.backgroundLayer, "widget/background");
		situation.addPage(StringIds.decorationLayer, "widget/decoration");
		situation.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(situation);
		
		// volume_popup is used only at this size; the four-cell volume type uses profile_popup
		// instead.
		WidgetType volume = new WidgetType(StringIds.volumePopupTitle, base + "content/" + "volume.xml", "volume_popup");
		volume.addPage(StringIds.backgroundLayer, "widget/background");
		volume.addPage(StringIds.decorationLayer, "widget/decoration");
		volume.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(volume);
		
		// The combined type uses open_situation like the plain situation type, while
		// profile-with-status below uses toggle_profile.
		WidgetType profileAndSituation = new WidgetType(StringIds.profileAndSituationTitle, base + "content/" + "1-profile_and_situation.xml", "open_situation");
		profileAndSituation.addPage(StringIds.backgroundLayer, "widget/background");
		profileAndSituation.addPage(StringIds.decorationLayer, "widget/decoration");
		profileAndSituation.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(profileAndSituation);
		
		WidgetType profileAndStatus = new WidgetType(StringIds.profileWithStatusTitle, base + "content/" + "2-profile_with_status.xml", "toggle_profile");
		profileAndStatus.addPage(StringIds.backgroundLayer, "widget/background");
		profileAndStatus.addPage(StringIds.decorationLayer, "widget/decoration");
		profileAndStatus.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(profileAndStatus);
		
		WidgetType icon = new WidgetType(StringIds.iconTitle, base + "content/" + "icon.xml", "toggle_profile");
		icon.addPage(StringIds.backgroundLayer, "widget/background");
		icon.addPage(StringIds.decorationLayer, "widget/decoration");
		icon.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(icon);
		
		WidgetType iconAndText = new WidgetType(StringIds.iconAndTextTitle, base + "content/" + "icon and text.xml", "toggle_profile");
		iconAndText.addPage(StringIds.backgroundLayer, "widget/background");
		iconAndText.addPage(StringIds.decorationLayer, "widget/decoration");
		iconAndText.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(iconAndText);
		
		// Reuses iconAndTextTitle, so this oval layout is listed under the same title as the
		// icon-and-text entry before it.
		WidgetType oval = new WidgetType(StringIds.iconAndTextTitle, base + "content/" + "5-profile_and_situation_oval.xml", "toggle_profile");
		oval.addPage(StringIds.backgroundLayer, "widget/background");
		oval.addPage(StringIds.decorationLayer, "widget/decoration");
		oval.addPage(StringIds.effectLayer, "widget/effect");
		result.addType(oval);
		
		// Types appear in the order they were added: profile, situation, volume, profile and
		// situation, profile with status, icon, icon and text, oval.
		return result;
	}
}
