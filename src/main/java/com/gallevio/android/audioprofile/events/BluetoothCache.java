/*
 * Keeps a process-wide list of Bluetooth devices seen as connected, fed by ACL connect and
 * disconnect broadcasts, so events can ask by name whether a device is connected. A connect
 * appends the device, and a disconnect removes every entry with the same address.
 */
package com.gallevio.android.audioprofile.events;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

import java.util.ArrayList;
import java.util.List;

public class BluetoothCache extends BroadcastReceiver {
	
	private static BluetoothCache instance = null;
	private List devices = new ArrayList();
	
	protected BluetoothCache() {
	}
	
	public static BluetoothCache getInstance() {
		if (instance == null) {
			instance = new BluetoothCache();
		}
		return instance;
	}
	
	/**
	 * Compares by device name, not address; entries whose name is null never match.
	 */
	final boolean isConnected(String deviceName) {
		for (BluetoothDevice item : (List<BluetoothDevice>) this.devices) {
			if (item.getName() != null && item.getName().equals(deviceName)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		AppContext.setContext(context);
		synchronized (this) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				this.devices.add(device);
			}
			else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				// Walks backwards so that removing an entry does not shift the ones still to be
				// checked, and every duplicate left by repeated connects is removed.
				for (int i = this.devices.size() - 1; i >= 0; i--) {
					BluetoothDevice item = (BluetoothDevice)this.devices.get(i);
					if (item.getAddress().equals(device.getAddress())) {
						this.devices.remove(i);
					}
				}
			}
		}
	}
}
