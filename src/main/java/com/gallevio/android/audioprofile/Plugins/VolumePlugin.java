/*
 * Base for stream volume plugins: keeps a stream id and a level, reads the stream maximum when
 * constructed, and sets the level on the device with AudioManager when applied. createView builds
 * a seek bar row whose icon depends on the concrete subclass; moving the bar stores the new level,
 * updates the percentage label and notifies the listener. Percentages in the row and in getKey are
 * whole numbers rounded down from level times 100 over the maximum.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.AppContext;

import java.io.Serializable;

public abstract class VolumePlugin extends BasePlugin implements SeekBar.OnSeekBarChangeListener, Plugin, Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set by createView and written by onProgressChanged, so progress events need createView to
	 * have run first.
	 */
	protected transient TextView mNumberView = null;
	// volume value that makes the constructor read the current stream volume
	public static transient int NO_VOLUME = -1;
	/**
	 * mVolumeMax comes from the device once, in the constructor, and is the divisor for every
	 * percentage shown.
	 */
	private int mVolume, mVolumeMax;
	private int mStream;
	
	protected VolumePlugin(int stream, int volume) 
	{
		// The stream must be set before reset, which reads that stream's level when the volume
		// passed is NO_VOLUME.
		mStream = stream;
		mVolume = volume;
		if(mVolume == NO_VOLUME)
		{
			reset();
		}
		
		AudioManager am = (AudioManager)AppContext.getService(Context.AUDIO_SERVICE);
		mVolumeMax = am.getStreamMaxVolume(stream);
	}

	@Override
	public final void reset()
	{
		AudioManager am = (AudioManager)AppContext.getService(Context.AUDIO_SERVICE);
		mVolume = am.getStreamVolume(mStream);
	}

	@Override
	public final boolean isEnabled()
	{
		AudioManager am =(AudioManager) AppContext.getService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(mStream);
		// Only reads the device; true when the stream's current level equals the stored one.
		return (mVolume == volume);
	}
	
	@Override
	public boolean apply() 
	{
		AudioManager am =(AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 sets the level without showing the system volume panel or playing a sound.
		am.setStreamVolume(mStream, mVolume, 0);
		return true;
	}
	
	@Override
	public View createView(Activity activity) 
	{
		LayoutInflater inflater = (LayoutInflater)AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.volumePlugin, null);
		SeekBar seekBar = (SeekBar)view.findViewById(ViewIds.volumeSeekBar);
		TextView descriptionView = (TextView)view.findViewById(ViewIds.volumeDescription);
		ImageView volumeIconView = (ImageView)view.findViewById(ViewIds.volumeIcon);
		mNumberView = (TextView)view.findViewById(ViewIds.volumeNumber);

		// Used for any subclass not matched below.
		int volumeIcon = DrawableIds.alarmVolumeIcon;
		
		if (this instanceof RingVolumePlugin)
		{
			volumeIcon = DrawableIds.ringVolumeIcon;
		}
		else if (this instanceof NotificationVolumePlugin)
		{
			volumeIcon = DrawableIds.notificationVolumeIcon;
		}
		else if (this instanceof CallVolumePlugin)
		{
			volumeIcon = DrawableIds.callVolumeIcon;
		}
		else if (this instanceof MusicVolumePlugin)
		{
			volumeIcon = DrawableIds.musicVolumeIcon;
		}
		else if (this instanceof AlarmVolumePlugin)
		{
			volumeIcon = DrawableIds.alarmVolumeIcon;
		}
		else if (this instanceof SystemVolumePlugin)
		{
			volumeIcon = DrawableIds.systemVolumeIcon;
		}
		
		volumeIconView.setImageResource(volumeIcon);
		
		// Bar range is 0 to the stream maximum, so progress values are stream levels.
		seekBar.setMax(mVolumeMax);
		descriptionView.setText(this.getDescription());
		seekBar.setProgress(mVolume);
        seekBar.setOnSeekBarChangeListener(this);
     
        // For example level 5 of 7 gives 500 / 7 = 71, shown as 71%.
        String volume = Integer.toString(mVolume * 100 / mVolumeMax );
		mNumberView.setText(volume + "%");
		
		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		// Only the stored level changes here; the device volume changes when apply runs.
		mVolume = progress;
		String volume = Integer.toString(mVolume * 100 / mVolumeMax);
		
		mNumberView.setText(volume + "%");
		
		notifyListener();
	}
	
	public final int getVolume() 
	{
		return mVolume;
	}
	
	public final int getMaxVolume()
	{
		return mVolumeMax;
	}
	
	/**
	 * Plain volume streams report no vibrate; RingVolumePlugin overrides this.
	 */
	public boolean isVibrate()
	{
		return false;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
	}
	
	@Override
	public final String getKey() 
	{
		// For example name N at level 3 of 7 gives "N 42%", since 300 / 7 rounds down to 42.
		return getName() + " "+Integer.toString(mVolume * 100 / mVolumeMax ) + "%";
	}
	
	public final int getStream()
	{
		return mStream;
	}
}
