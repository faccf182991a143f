/*
 * Active while the device is within a set range of a stored point. onStart picks a location
 * provider and requests updates. onLocationChanged compares each fix with the point and calls the
 * observer when the fix crosses the range boundary, while isActive recomputes proximity from the
 * provider's last known fix. Distance is taken from the near edge of the fix's uncertainty by
 * subtracting its accuracy. getStatus and the provider callbacks tell the user about disabled or
 * unavailable providers. The point, range and address are serialized; the manager, provider and
 * proximity flag are transient.
 */
package com.gallevio.android.audioprofile.events;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.gallevio.android.audioprofile.base.AudioProfilesApplication;
import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.Screen;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.ui.NotificationHelper;

public class LocationEvent extends BaseSparkEvent implements LocationListener {
	private static final long serialVersionUID = 1L;
	
	private transient LocationManager mLocationManager;

	/**
	 * A range of -1 means no range has been set; hasRange checks for this value.
	 */
	private final int unsetRange = -1;
	
	private double mLatitude;
	private double mLongitude;
	private int mRange = unsetRange;
	private String mAddress;
    
	private transient String mProvider;
    private transient boolean mInProximity;
	
	public LocationEvent() {
		super();
	}
	
	public final void setLocation(double latitude, double longitude, int range) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.mRange = range;
		// A new point clears the address, so an address for the old point is not kept with the new
		// one.
		this.mAddress = null;
	}
	
	public final double getLatitude() {
		return this.mLatitude;
	}
	
	public final double getLongitude() {
		return this.mLongitude;
	}
	
	public final int getRange() {
		return this.mRange;
	}

	public final void setAddress(String address) {
		this.mAddress = address;
	}
	
	public final String getAddress() {
		return this.mAddress;
	}
	
	public final boolean hasRange() {
		return (this.mRange != unsetRange);
	}
	
	@Override
	public final String getTitle() {
		return AppContext.getResources().getString(StringIds.locationEventTitle);
	}

	private LocationManager getLocationManager() {
		if (this.mLocationManager == null) {
			this.mLocationManager = (LocationManager)AppContext.getService(Context.LOCATION_SERVICE);
		}
		return this.mLocationManager;
	}
	
	@Override
	public final String getStatus() {
		String status = super.getStatus();
		if (status != null) {
			return status;
		}
		
		LocationManager lm = (LocationManager)AppContext.getService(Context.LOCATION_SERVICE);
		
		// Both providers off gives one message, and network off alone gives another; with network
		// on the result is null, whatever the GPS state.
		if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && 
				!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return AppContext.getResources().getString(StringIds.locationProvidersDisabled);
		}
		else if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return AppContext.getResources().getString(StringIds.networkLocationDisabled);
		}
		
		return null;
	}

	@Override
	public final boolean isActive() {
		Location l = (this.mProvider == null) ? null : this.getLocationManager().getLastKnownLocation(this.mProvider);
		// Fixes with a reported accuracy worse than 100 metres are ignored, and fixes without an
		// accuracy are used as they are.
		if ((l != null) && (!l.hasAccuracy() || (l.getAccuracy() <= 100))) {
			Location targetLocation = new Location(l);
			targetLocation.setLatitude(this.mLatitude);
			targetLocation.setLongitude(this.mLongitude);
			
			// Example: a fix 250 m from the point with 80 m accuracy gives 170, which is inside a
			// 200 m range. A fix without accuracy reports 0, so the raw distance is used.
			float distance = this.distanceFromLocation(l) - l.getAccuracy();
			this.mInProximity = (distance < mRange);
			return this.mInProximity;
		}
		return false;
	}

	@Override
	protected final boolean onStart() {
		boolean result = true;
		this.mInProximity = false;
		LocationManager lm = this.getLocationManager();
		// With no location service the start fails, and a later start call tries again.
		if (lm == null) {
			result = false;
		}
		else {
			this.mProvider = null;
			// Network is preferred, and GPS is used only when network is off. With neither,
			// onStart returns false and the next start call tries again.
			if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				this.mProvider = LocationManager.NETWORK_PROVIDER;
			}
			else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				this.mProvider = LocationManager.GPS_PROVIDER;
			}
			
			if (this.mProvider == null) {
				result = false;
			}
			else {
				// Asks for updates at most every 60 seconds and after at least 100 m of movement.
				// This object is the listener, which is why onStop removes it with removeUpdates.
				lm.requestLocationUpdates(this.mProvider, 60000, 100, this);
			}
		}
		return result;
	}

	@Override
	public final void onStop() {
		LocationManager lm = this.getLocationManager();
		lm.removeUpdates(this);
	}

	@Override
	public final int getIconId() {
		return DrawableIds.locationEventIcon;
	}

	@Override
	public final boolean isSupported() {
		PackageManager pm = AppContext.getContext().getPackageManager();
		return (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) || pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK));
	}
	
	/**
	 * Copies the fix to get a Location from the same provider, moves the copy to the stored point,
	 * and returns the distance between them in metres.
	 */
	private float distanceFromLocation(Location l) {
		Location targetLocation = new Location(l);
		targetLocation.setLatitude(this.mLatitude);
		targetLocation.setLongitude(this.mLongitude);
		
		return l.distanceTo(targetLocation);
	}

	@Override
	public void onLocationChanged(Location l) {
		// The accuracy is subtracted as isActive does, so both agree on the same fix.
		float distance = this.distanceFromLocation(l) - l.getAccuracy();
		boolean newState = distance < mRange;
		// Only transitions reach the observer; a fix on the same side of the boundary as
		// mInProximity sends nothing.
		if (newState && 
				!this.mInProximity) {
			mEventObserver.onActivated();
		}
		else if (!newState && 
				this.mInProximity) {
			mEventObserver.onDeactivated();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Posts the same notification as an OUT_OF_SERVICE status change, pointing at the
		// dashboard screen.
		NotificationHelper.showNotification(
				DrawableIds.notificationIcon, 
				StringIds.locationProviderDisabledTitle, 
				StringIds.locationProviderDisabledText, 
				1000, 
				Notification.FLAG_AUTO_CANCEL,
				AudioProfilesApplication.getScreenClass(Screen.Dashboard));
	}

	@Override
	public void onProviderEnabled(String provider) {
		NotificationHelper.showNotification(
			DrawableIds.notificationIcon, 
			StringIds.locationProviderEnabledTitle, 
			StringIds.locationProviderEnabledText, 
			1000, 
			Notification.FLAG_AUTO_CANCEL,
			AudioProfilesApplication.getScreenClass(Screen.Dashboard));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Other statuses, such as temporarily unavailable, post nothing.
		if (status == LocationProvider.OUT_OF_SERVICE) {
			NotificationHelper.showNotification(
				DrawableIds.notificationIcon, 
				StringIds.locationProviderDisabledTitle, 
				StringIds.locationProviderDisabledText, 
				1000, 
				Notification.FLAG_AUTO_CANCEL,
				AudioProfilesApplication.getScreenClass(Screen.Dashboard));
		}
	}

}
