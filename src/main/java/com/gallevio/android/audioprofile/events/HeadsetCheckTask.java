/*
 * Runnable that rereads the headset event's isActive state and reports activation or deactivation
 * to its observer; HeadsetReceiver posts it with a delay.
 */
package com.gallevio.android.audioprofile.events;

final class HeadsetCheckTask implements Runnable {

    private HeadsetReceiver mReceiver;

    HeadsetCheckTask(HeadsetReceiver receiver) {
        mReceiver = receiver;
    }

    public final void run() {
        if (mReceiver.mHeadsetEvent.isActive())
            mReceiver.mHeadsetEvent.mEventObserver.onActivated();
        else
            mReceiver.mHeadsetEvent.mEventObserver.onDeactivated();
    }
}
