package com.gallevio.android.audioprofile.widgets.variables;

import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.audioprofile.events.EventRegistry;
import com.gallevio.android.audioprofile.events.SparkEvent;
import com.gallevio.android.spark.AppContext;

/**
 * Static holder for the situation that widget variables report on.
 */
public class ActiveSituation {

    
	private static SparkEvent activeSituation;
    
    public static void setSituation(SparkEvent event) {
    	ActiveSituation.activeSituation = event;
    }
    
    public static SparkEvent getActiveSituation() {
        return activeSituation;
    }
    

	public static String getName() {
		SparkEvent event = getActiveSituation();
		// The situation's name is shown only when a situation is set and EventRegistry.isLocked()
		// is true. Otherwise one of the two fallback strings is returned.
		return event == null ? AppContext.getContext().getString(StringIds.noActiveSituation) : (!EventRegistry.isLocked() ? AppContext.getContext().getString(StringIds.situationsUnavailable) : getActiveSituation().getName());
	}

}
