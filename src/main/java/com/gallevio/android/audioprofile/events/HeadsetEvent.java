/*
 * Active while a headset of the configured type is connected. For a wired headset, onStart listens
 * for headset plug broadcasts and isActive asks the audio manager directly. For Bluetooth, it
 * listens for ACL connect and disconnect, seeds the state from BluetoothCache by device name, and
 * isActive reads that stored state. onStop unregisters whichever receivers were registered and
 * resets the state to Unknown.
 */
package com.gallevio.android.audioprofile.events;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

import java.util.ArrayList;
import java.util.List;

public class HeadsetEvent extends BaseSparkEvent {

	private static final long serialVersionUID = 1L;
	private HeadsetType mType;
	/**
	 * Names of Bluetooth devices, matched by name against BluetoothCache.
	 */
	List mBluetoothDevices = new ArrayList();
	/**
	 * Transient, so the status is null after deserialization until onStart sets it.
	 */
	transient ConnectionState mStatus;
	
    private transient AudioManager mAudioManager;
	private transient HeadsetReceiver mReceiver;
	private transient BroadcastReceiver mBluetoothReceiver;
	
	@Override
	public final String getTitle() {
		return AppContext.getResources().getString(StringIds.headsetEventTitle);
	}
	
	@Override
	public final int getIconId() {
		return DrawableIds.headsetEventIcon;
	}

	@Override
	protected final boolean onStart() {
		this.mStatus = ConnectionState.Unknown;
		if (this.mType == HeadsetType.Wired) {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
			this.mReceiver = new HeadsetReceiver(this, this);
			AppContext.getContext().registerReceiver(
					this.mReceiver,
					intentFilter);
		}
		else if (this.mType == HeadsetType.Bluetooth) {
			this.mBluetoothReceiver = new BluetoothReceiver(this, this);
			IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			// Any one listed device that is already connected marks the state Connected; with
			// none, the state stays Unknown until a broadcast arrives.
			for (String item : (List<String>) this.mBluetoothDevices) {
				if (BluetoothCache.getInstance().isConnected(item)) {
					this.mStatus = ConnectionState.Connected;
				}
			}
			AppContext.getContext().registerReceiver(
					this.mBluetoothReceiver, 
					intentFilter);
		}
	
		return true;
	}

	@Override
	public final void onStop() {
		this.mStatus = ConnectionState.Unknown;
		if (this.mReceiver != null) {
			// Unregistering a receiver that is not registered throws, so the failure is ignored
			// and the field is cleared either way.
			try {
				AppContext.getContext().unregisterReceiver(this.mReceiver);
			} catch (Exception e) {
			}
			this.mReceiver = null;
		}
		if (this.mBluetoothReceiver != null) {
			try {
				AppContext.getContext().unregisterReceiver(this.mBluetoothReceiver);
			} catch (Exception e) {
			}
			this.mBluetoothReceiver = null;
		}
	}

	@Override
	public final boolean isActive() {
		if (this.mAudioManager == null) {
			this.mAudioManager = (AudioManager)AppContext.getService(Context.AUDIO_SERVICE);
		}
		AudioManager am = this.mAudioManager;
		if (this.mType == HeadsetType.Bluetooth) {
			return this.mStatus == ConnectionState.Connected;
		}
		else if (this.mType == HeadsetType.Wired) {
			return am.isWiredHeadsetOn();
		}
		// A null type, as before setType is called, is never active.
		return false;
	}

	public final void setType(HeadsetType type) {
		this.mType = type;
	}
	
	public final HeadsetType getType() {
		return this.mType;
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	public final List getBluetoothDevices() {
		return this.mBluetoothDevices;
	}

	public final void setBluetoothDevices(List list) {
		this.mBluetoothDevices.clear();
		this.mBluetoothDevices.addAll(list);
	}

	public enum HeadsetType {
		Bluetooth, Wired;
	}
}
