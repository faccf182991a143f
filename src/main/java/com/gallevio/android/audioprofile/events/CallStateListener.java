/*
 * Turns telephony call-state changes into activation of an IncomingCallEvent. A ringing call
 * activates the event only when the caller's number resolves to a contact whose lookup key is in
 * the event's contact list. Idle and off-hook states, and ringing from anyone else, set the status
 * to NotIncoming and deactivate.
 */
package com.gallevio.android.audioprofile.events;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gallevio.android.spark.AppContext;

final class CallStateListener extends PhoneStateListener {

    private IncomingCallEvent mCallEvent;
    private SparkEvent mSparkEvent;

    public CallStateListener(IncomingCallEvent callEvent, SparkEvent sparkEvent) {
        super();

        mCallEvent = callEvent;
        mSparkEvent = sparkEvent;
    }

    @Override
    public final void onCallStateChanged(int state, String number) {

        switch (state) {

            // Idle and answered calls both end the ringing phase, so they share the deactivation
            // path.
            case TelephonyManager.CALL_STATE_IDLE:
            case TelephonyManager.CALL_STATE_OFFHOOK:

                mCallEvent.mEventStatus = IncomingCallEvent.EventStatus.NotIncoming;
                mCallEvent.mEventObserver.onDeactivated();

                break;

            case TelephonyManager.CALL_STATE_RINGING:

                boolean isFromContact = false;

                // With no contact list, isFromContact stays false and a ringing call deactivates
                // the event.
                if (mCallEvent.mContacts != null) {
                    String currentKey = null;
                    // Uses the context last stored in AppContext, because this listener receives
                    // no context of its own.
                    Context context = AppContext.getContext();
                    // PhoneLookup matches the raw number against stored contacts; only the lookup
                    // key of the first matching row is compared.
                    Uri phoneLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                    Cursor cursor = context.getContentResolver().query(phoneLookupUri, new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY }, null, null, null);
                    if (cursor.moveToFirst()) {
                        currentKey = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                        cursor.close();

                        // Each entry is cast to String, so the list must hold only lookup key
                        // strings.
                        for (Object lookupKey : mCallEvent.mContacts) {
                            if (((String) lookupKey).equals(currentKey)) {
                                isFromContact = true;
                                break;
                            }
                        }
                    }
                    else {
                        cursor.close();
                    }
                }

                if (isFromContact) {
                    mCallEvent.mEventStatus = IncomingCallEvent.EventStatus.Incoming;
                    mCallEvent.mEventObserver.onActivated();
                }

                else {
                    mCallEvent.mEventStatus = IncomingCallEvent.EventStatus.NotIncoming;
                    mCallEvent.mEventObserver.onDeactivated();
                }

                break;
        }

	}

}
