/*
 * Reacts to headset broadcasts by deferring a state check rather than reading the intent.
 */
package com.gallevio.android.audioprofile.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class HeadsetReceiver extends BroadcastReceiver {

    private transient SparkEvent mEvent;
    /**
     * Package-visible so that HeadsetCheckTask can reach the event.
     */
    final HeadsetEvent mHeadsetEvent;

    public HeadsetReceiver(HeadsetEvent headsetEvent, SparkEvent sparkEvent) {
        super();

        mHeadsetEvent = headsetEvent;
        mEvent = sparkEvent;
    }

    /**
     * The no-argument Handler binds to the looper of the thread calling onReceive, so
     * HeadsetCheckTask runs on that thread.
     */
    @Override
    public final void onReceive(Context c, Intent intent) {

        // Re-check the headset state one second later.

        new Handler().postDelayed(new HeadsetCheckTask(this), 1000);

    }
}
