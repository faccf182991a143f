/*
 * Adds a vibrate toggle to a volume plugin. apply first runs the parent volume apply, then
 * switches the ringer to normal mode and turns vibration on or off for the vibrate type that the
 * subclass supplies. createView takes the parent's view, shows its vibrate check box, sets it from
 * mVibrate and makes this object its click handler. onClick reads the box back and notifies the
 * listener, so createView must run before any click.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;

import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.AppContext;

public abstract class VolumeVibraPlugin extends VolumePlugin implements View.OnClickListener  {
	
	private static final long serialVersionUID = 1L;
	protected boolean mVibrate = false;
	/**
	 * Transient, so it is not serialized and stays null after deserialization until createView
	 * stores a view again.
	 */
	protected transient View mView = null;
	
	protected VolumeVibraPlugin(int stream, int volume, boolean vibrate) {
		super(stream, volume);
		mVibrate = vibrate;
	}
		
    @Override
    public final boolean apply() {
    	// The parent's result is ignored; this method returns true whenever the AudioManager calls
    	// below do not throw.
    	super.apply();
    	Context c = AppContext.getContext();
		int type = getVibrateType();

		AudioManager manager = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);

		// The ringer is set to normal before the vibrate setting is written, so a profile with
		// this plugin always leaves silent or vibrate mode.
		manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);		

		if ( mVibrate ) {
			manager.setVibrateSetting(type, AudioManager.VIBRATE_SETTING_ON);
		} else {
			manager.setVibrateSetting(type, AudioManager.VIBRATE_SETTING_OFF);
		}
		
		return true;
	}
    
    @Override
	public final View createView(Activity activity) {
		View pluginView = super.createView(activity);
		
		CheckBox checkBox = (CheckBox) pluginView.findViewById(ViewIds.vibrateCheckBox);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(mVibrate);
		checkBox.setOnClickListener(this);
		
		mView = pluginView;
		
		return pluginView;
	}
    
    /**
     * Supplies the AudioManager vibrate type that apply passes to setVibrateSetting.
     */
    abstract int getVibrateType();
    
    @Override
    public void onClick(View v) {
		// Finds the box through the view saved by createView rather than the clicked view.
		CheckBox checkBox = (CheckBox) mView.findViewById(ViewIds.vibrateCheckBox);
		mVibrate = checkBox.isChecked();
		notifyListener();
	}

	@Override
	public boolean isVibrate() {
		return mVibrate;
	}
}
