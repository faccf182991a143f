/*
 * Active while the phone reports an incoming call, for a list of contacts stored by lookup key.
 * onStart attaches a call-state listener to the telephony manager, and onStop detaches it and
 * resets the status to Unknown. isActive only reads the status and is true just when it is
 * Incoming.
 */
package com.gallevio.android.audioprofile.events;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gallevio.android.audioprofile.base.DrawableIds;
import com.gallevio.android.audioprofile.base.StringIds;
import com.gallevio.android.spark.AppContext;

import java.util.ArrayList;
import java.util.List;

public class IncomingCallEvent extends BaseSparkEvent {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds lookup keys, not display names; getContactNames resolves them on demand.
	 */
	List mContacts = new ArrayList();
	/**
	 * Not transient, so a serialized status is kept; onStop resets it.
	 */
	EventStatus mEventStatus = EventStatus.Unknown;
	private transient TelephonyManager mTelephonyManager = null;
	private transient CallStateListener mPhoneStateListener = null;
	
	@Override
	public final int getIconId() {
		return DrawableIds.incomingCallEventIcon;
	}

	public final void setContacts(List contacts) {
		this.mContacts.clear();
		this.mContacts.addAll(contacts);
	}

	public final void addContact(String lookupKey) {
		this.mContacts.add(lookupKey);
	}

	public final List getContacts() {
		return this.mContacts;
	}

	/**
	 * Runs one provider query per key and skips keys with no matching contact, so the result can
	 * be shorter than the key list and its indexes need not line up with it.
	 */
	public final List getContactNames() {
		List result = new ArrayList();
		
		ContentResolver cr = AppContext.getContext().getContentResolver();
		for (String id : (List<String>) this.mContacts) {
			Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id);
			Cursor cur = cr.query(
					contactUri, 
					new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
			if (cur.moveToFirst()) {
				result.add(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
			}
			cur.close();
		}
		return result;
	}
	
	private TelephonyManager getTelephonyManager() {
		// Looked up on first use and cached; the field is transient, so the manager is fetched
		// again after deserialization.
		if (this.mTelephonyManager == null) {
			this.mTelephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		}
		return this.mTelephonyManager;
	}

	@Override
	protected final boolean onStart() {
		this.mPhoneStateListener = new CallStateListener(this, this);
		this.getTelephonyManager().listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		return true;
	}
	
	@Override
	public final void onStop() {
		if (this.mPhoneStateListener != null) {
			// LISTEN_NONE removes this listener from the telephony manager's callbacks.
			this.getTelephonyManager().listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		this.mEventStatus = EventStatus.Unknown;
	}

	@Override
	public final boolean isActive() {
		return this.mEventStatus == EventStatus.Incoming;
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	public final String getTitle() {
		return AppContext.getResources().getString(StringIds.incomingCallEventTitle);
	}

	public enum EventStatus {
		Unknown, Incoming, NotIncoming;
	}
}
