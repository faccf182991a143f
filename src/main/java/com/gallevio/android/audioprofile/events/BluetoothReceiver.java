/*
 * Maps Bluetooth link broadcasts onto a HeadsetEvent. When a connected or disconnected device's
 * name is in the event's device list, the receiver records the new ConnectionState and notifies
 * the event's observer.
 */
package com.gallevio.android.audioprofile.events;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevio.android.spark.AppContext;

final class BluetoothReceiver extends BroadcastReceiver {

    private SparkEvent mEvent;
    private HeadsetEvent mHeadsetEvent;

    BluetoothReceiver(HeadsetEvent headsetEvent, SparkEvent sparkEvent) {
        super();

        mHeadsetEvent = headsetEvent;
        mEvent = sparkEvent;
    }

    @Override
    public final void onReceive(Context c, Intent intent) {
        AppContext.setContext(c);

        // A null device list means the headset event watches no Bluetooth devices, so every
        // broadcast is ignored.
        if (mHeadsetEvent.mBluetoothDevices != null) {

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Matching is by device name, not address; indexOf returns -1 when the name is absent.
            int deviceFound = mHeadsetEvent.mBluetoothDevices.indexOf(device.getName());

            if (deviceFound != -1) {
                // Any other action for a listed device leaves the state and the observer
                // untouched.
                if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    mHeadsetEvent.mStatus = ConnectionState.Connected;
                    mHeadsetEvent.mEventObserver.onActivated();
                }

                else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    mHeadsetEvent.mStatus = ConnectionState.Disconnected;
                    mHeadsetEvent.mEventObserver.onDeactivated();
                }
            }
        }
    }

}
