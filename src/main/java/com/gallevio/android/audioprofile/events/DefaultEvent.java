/*
 * A fallback event with a fixed id and a localized name that is always active and always
 * supported. Starting and stopping do nothing, so this event needs no receivers or system
 * services.
 */
package com.gallevio.android.audioprofile.events;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

import java.io.Serializable;

public class DefaultEvent extends BaseSparkEvent implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public DefaultEvent() {
        super();
        // Replaces the random token from the base class, and renewId restores this same value, so
        // the id never changes.
        this.setId("DEFAULT_EVENT");
        this.setName(AppContext.getResources().getString(StringIds.defaultEventName));
    }

    @Override
    public final void renewId() {
        this.setId("DEFAULT_EVENT");
    }

	@Override
	public final String getTitle() {
		return AppContext.getResources().getString(StringIds.defaultEventTitle);
	}

	@Override
	public final boolean isActive() {
		return true;
	}

	@Override
	public final int getIconId() {
		return DrawableIds.defaultEventIcon;
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	protected final boolean onStart() {
		return true;
	}

	@Override
	protected final void onStop() {
	}
}
