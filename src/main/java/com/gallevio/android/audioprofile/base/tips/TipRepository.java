/*
 * Holds a fixed set of tip messages, built once and shared through a lazily created single
 * instance. The constructor fills the list in display order, six tips in all. getMessages hands
 * out that same list rather than a copy, so any change a caller makes to it is seen by every later
 * caller.
 */
package com.gallevio.android.audioprofile.base.tips;

import com.gallevio.android.spark.common.dialog.Tip;

import java.util.ArrayList;
import java.util.List;

public final class TipRepository {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process, so the tip list
	 * is built only once.
	 */
	private static TipRepository instance = null;
	private List messages = new ArrayList();
	
	private TipRepository() {
		this.messages.add(new Tip("Did you know, you can also configure ringtones for profiles!\nAdd more settings from menu when in profile edit view."));
		this.messages.add(new Tip("Something does not work or you would like to send request to us?\nLeave us a feedback from About page or drop us a mail in support@examplestudio.example."));
		this.messages.add(new Tip("Did you know, you can create your own styles from scratch?\nWant to do Batman or World of Warcraft style, go for it! Instructions are www.facebook.com/ExampleStudio"));
		this.messages.add(new Tip("You can get more styles from online or publish your own style for others!\nCheck instructions from our facebook account,\nwww.facebook.com/ExampleStudio."));
		this.messages.add(new Tip("You can automatically change profile based on situations.\nCreate one already today!"));
		this.messages.add(new Tip("You can add home screen widgets for easy profile changing.\nGo to home screen and add a widget!"));
	}
	
	public static TipRepository getInstance() {
		if (instance == null) {
			instance = new TipRepository();
		}
		return instance;
	}
	
	public final List getMessages() {
		return this.messages;
	}
	
}
