/*
 * Stores a chosen sound for one RingtoneManager type as a uri string, where null means silent. The
 * constructor and reset copy the device default for that type, apply writes the stored choice back
 * as the default, and isEnabled compares the two. createView records the activity and inflates a
 * row; a click starts the system ringtone picker with the current choice, and the picker result
 * passed to handleActivityResult stores the new uri, refreshes the row and notifies the listener.
 * createView must therefore run before a click or a result.
 */
package com.gallevio.android.audioprofile.Plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallevio.android.audioprofile.base.LayoutIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.base.ViewIds;
import com.gallevio.android.spark.AppContext;

import java.io.Serializable;

public abstract class RingtonePluginBase extends BasePlugin implements Plugin, View.OnClickListener, Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as a string rather than a Uri, and null stands for no ringtone.
	 */
	private String mRingtoneUri;
	/**
	 * Both are transient and set only by createView; updateViews and the click handler use them.
	 */
	private transient View mView;
	private transient Activity mActivity;
	/**
	 * Must be assigned before reset, which reads the device default for this type.
	 */
	private int mRingtoneType;

	public RingtonePluginBase(int ringtoneType)
	{
		mRingtoneType = ringtoneType;
		reset();
	}
	
	@Override
	public final void reset() 
	{
		Uri defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri(AppContext.getContext(), mRingtoneType);
		// When the device has no default, the previous value is left as it is; in the constructor
		// that leaves null, i.e. silent.
		if (defaultRingtone != null)
		{
			mRingtoneUri = defaultRingtone.toString();
		}		
	}

	@Override
	public final boolean apply()
	{
		Context context = AppContext.getContext();
		
		// A null choice, the picker's silent entry, is applied as no ringtone.
		RingtoneManager.setActualDefaultRingtoneUri(context, mRingtoneType, getRingtoneUri());
		return true;
	}
	
	@Override
	public final View createView(Activity activity)
	{
		mActivity = activity;
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.ringtonePlugin, null);
		mView = view;
		updateViews();
		view.setOnClickListener(this);
		return view;
	}
	
	/**
	 * The name line shows getKey, which is the ringtone title, the raw uri, or the no-ringtone
	 * text.
	 */
	private void updateViews()
	{
		TextView nameTextView = (TextView)mView.findViewById(ViewIds.ringtoneName);
		TextView descriptionTextView = (TextView)mView.findViewById(ViewIds.ringtoneDescription);
		
		nameTextView.setText(getKey());
		descriptionTextView.setText(getDescription());
	}

	@Override
	public final String getKey() 
	{
		if (mRingtoneUri == null)
		{
			return AppContext.getResources().getString(StringIds.noRingtone);
		}
		else
		{
			Uri uri = Uri.parse(mRingtoneUri);
			Ringtone ringtone = RingtoneManager.getRingtone(AppContext.getContext(), uri);
			// a ringtone that can no longer be read is shown by its uri
			return ringtone == null ? mRingtoneUri : ringtone.getTitle(AppContext.getContext().getApplicationContext());
		}
	}
	
	/**
	 * When the device has no default, true only if this choice is also null (silent).
	 */
	@Override
	public final boolean isEnabled()
	{
		Uri defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri(AppContext.getContext(), mRingtoneType);
		return (defaultRingtone == null) ? mRingtoneUri == null : defaultRingtone.toString().equals(mRingtoneUri);
	}
	
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// The picker opens on this type's sounds with the stored choice preselected, null
		// preselecting silent.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, mRingtoneType);
		
		Uri uri = getRingtoneUri();
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
		
		// The code differs per plugin type, e.g. requestCodeBase 100 plus an ordinal of 3 gives
		// 103.
		mActivity.startActivityForResult(intent, requestCodeBase + getType().ordinal());
	}
	
	@Override
	public final void handleActivityResult(int resultCode, Intent data)
	{
		// A cancelled pick leaves the stored choice, the row and the listener untouched.
		if ( resultCode == android.app.Activity.RESULT_OK )
		{
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// the picker returns no uri when "silent" is chosen
			mRingtoneUri = (uri == null) ? null : uri.toString();
			updateViews();
			notifyListener();
		}
	}
	
	/**
	 * Reverses the string storage; null stays null, meaning silent.
	 */
	public final Uri getRingtoneUri()
	{
		return mRingtoneUri == null ? null : Uri.parse(mRingtoneUri);
	}
}
