/*
 * Stores one ringer mode and can read it from the device, compare it with the device or set it
 * there. createView inflates a row that shows the mode's label; clicking the row opens a
 * three-item list dialog, and picking an item stores the new mode, refreshes the label and
 * notifies the listener. The row must have been created before a dialog choice arrives, since the
 * callback updates that row's text. The plugin is not shown, as isVisible returns false.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.AppContext;

import java.io.Serializable;

public class RingerPlugin extends BasePlugin implements DialogInterface.OnClickListener, View.OnClickListener, Plugin, Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Serialized state; normally a RINGER_MODE constant, but any int from the constructor is kept
	 * until apply rewrites unknown values to normal.
	 */
	private int mRingerMode;
	/**
	 * Set only by createView and read by the dialog callback, so createView must run before a
	 * choice is made; transient, so it is not serialized.
	 */
	private transient View mView;
	
	public RingerPlugin(int ringerMode)
	{
		// -1 takes the current ringer mode of the device
		if(ringerMode == -1)
		{
			reset();
		}
		else
		{
			this.mRingerMode = ringerMode;
		}		
	}
	
	@Override
	public final boolean isVisible()
	{
		return false;
	}
	
	public final int getRingerMode()
	{
		return mRingerMode;
	}
	
	@Override
	public final void reset() 
	{
		 AudioManager audioManager = (AudioManager) AppContext.getService(Context.AUDIO_SERVICE);
		 mRingerMode = audioManager.getRingerMode();
	}
	
	/**
	 * Only reads the device; true exactly when its current ringer mode equals the stored one.
	 */
	@Override
	public final boolean isEnabled()
	{
		AudioManager audioManager =(AudioManager) AppContext.getService(Context.AUDIO_SERVICE);
		return audioManager.getRingerMode() == mRingerMode;
	}
	
	@Override
	public final boolean apply() 
	{
		AudioManager audioManager =(AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		
		// An unknown mode is rewritten to normal in the stored field itself, so getRingerMode and
		// getKey show normal afterwards.
		if ((mRingerMode != AudioManager.RINGER_MODE_NORMAL) &&
			(mRingerMode != AudioManager.RINGER_MODE_SILENT) &&
			(mRingerMode != AudioManager.RINGER_MODE_VIBRATE))
		{
			mRingerMode = AudioManager.RINGER_MODE_NORMAL;
		}
		
		audioManager.setRingerMode(mRingerMode);
		return true;
	}
	
	@Override
	public final View createView(Activity activity) 
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The whole inflated row is the click target, wired to the view click handler below.
		View view = inflater.inflate(LayoutIds.ringerPlugin, null);
		
		TextView textView = (TextView) view.findViewById(ViewIds.ringerModeText);
		textView.setText(getModeName(mRingerMode));
		view.setOnClickListener(this);
		
		mView = view;
		
		return view;
	}
	
	/**
	 * Maps a ringer mode to its localized label; any value other than the three modes falls back
	 * to the normal label, e.g. a stored 7 displays as normal.
	 */
	private static String getModeName(int mode)
	{
		 String modeName;
		 Resources res = AppContext.getResources();
		 
	     switch (mode) 
	     {
	         case AudioManager.RINGER_MODE_NORMAL:
	             modeName = res.getString(StringIds.ringerModeNormal);
	             break;
	         case AudioManager.RINGER_MODE_SILENT:
	             modeName = res.getString(StringIds.ringerModeSilent);
	             break;
	         case AudioManager.RINGER_MODE_VIBRATE:
	             modeName = res.getString(StringIds.ringerModeVibrate);
	             break;
	         default:
	        	 modeName = res.getString(StringIds.ringerModeNormal);
	             break;
	     }
	     
	     return modeName;
	}
	
	@Override
	public final String getDescription() 
	{
		return AppContext.getResources().getString(StringIds.ringerDescription);
	}

	@Override
	public final String getName() 
	{
		return AppContext.getResources().getString(StringIds.ringerName);
	}

	@Override
	public void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(StringIds.ringerModeTitle);
		
		// The order normal, silent, vibrate must match the index mapping in the dialog callback,
		// which turns item 0, 1, 2 into those modes.
		String[] items = new String[]
		               		{
				                AppContext.getResources().getString(StringIds.ringerModeNormal),
				                AppContext.getResources().getString(StringIds.ringerModeSilent),
				                AppContext.getResources().getString(StringIds.ringerModeVibrate),
		               		};
				                
		builder.setItems(items, this);
        AlertDialog dlg = builder.create();
        dlg.show();	        
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item)
	{
		// Starts from the current mode so an index outside 0 to 2 changes nothing.
		int value = mRingerMode;
		
		switch (item)
		{
			case 0: value = AudioManager.RINGER_MODE_NORMAL; break;
			case 1: value = AudioManager.RINGER_MODE_SILENT; break;
			case 2: value = AudioManager.RINGER_MODE_VIBRATE; break;
		}
		
        // Only a real change refreshes the label and notifies, e.g. stored silent and item 2 gives
        // vibrate and fires onPluginChanged, while picking silent again does nothing.
        if (value != mRingerMode) 
        {
        	mRingerMode = value;
            TextView ringerModeView = (TextView)mView.findViewById(ViewIds.ringerModeText);
            ringerModeView.setText(getModeName(mRingerMode));
            notifyListener();
        }
	}
	
	@Override
	public final String getKey() 
	{
		// The key is the localized label, so any unknown mode gets the same key as normal.
		return getModeName(mRingerMode);
	}
	
	/**
	 * The copy keeps this plugin's stored ringer mode, as the volume plugins keep theirs.
	 */
	@Override
	public final Plugin copy()
	{
		return new RingerPlugin(mRingerMode);	
	}
	
	@Override
	public final PluginType getType() 
	{
		return PluginType.RINGER_PLUGIN;
	}
}
