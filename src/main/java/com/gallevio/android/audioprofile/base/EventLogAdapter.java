/*
 * Builds one list row per saved log entry. Each row shows the entry's icon, its date and time
 * split over two lines, its name, and the name of its profile looked up in the profile store. Each
 * call inflates a new row from profileRowLayout rather than reusing convertView.
 */
package com.gallevio.android.audioprofile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.DateFormatter;
import com.gallevio.android.spark.ResourceFormatter;

import java.util.List;

public final class EventLogAdapter extends ArrayAdapter
{
	public EventLogAdapter(Context context, int textViewResourceId,
			List objects)
    {
        super(context, textViewResourceId, objects);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Items must be SavedItem; any other type makes this cast throw.
		SavedItem received = (SavedItem)this.getItem(position);
		
    	LayoutInflater inflater = 
    		(LayoutInflater)AppContext.getService(Context.LAYOUT_INFLATER_SERVICE);
    	// Passing false for attach leaves adding the row to the ListView itself.
    	View view = inflater.inflate(LayoutIds.profileRowLayout, parent, false);
    	
    	((ImageView)view.findViewById(ViewIds.iconView)).
    		setImageResource(received.getIconId());

    	((TextView)view.findViewById(ViewIds.createdText)).
    		setText(DateFormatter.formatDateTime(received.getDate(), 0, "\n"));

    	((TextView)view.findViewById(ViewIds.nameText)).
			setText(received.getName());
    	
    	TextView statusText = 
    		(TextView)view.findViewById(ViewIds.statusText);
    	
    	// findProfile returns null for a null or unknown ID, which the fallback below covers as
    	// well.
    	AudioProfile profile = ProfileStore.getInstance().findProfile(received.getProfileId());

    	// The entry's profile ID is looked up. If that profile has since been
    	// removed, the row shows the no-profile name.
    	statusText.setText(
    			
    			ResourceFormatter.formatString(
    					
    					StringIds.profileStatusFormat, 
    					
    					profile != null ? profile.getName() : 
    						AppContext.getResources().getString(
    								StringIds.noProfileName)));
    	
    	return view;
    }
}
