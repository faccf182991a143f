/*
 * Runs billing requests against the market billing service through a first-in, first-out queue
 * that is drained only while a binding is live. onCreate starts the bind. Commands arriving in
 * onStartCommand queue requests, and both onServiceConnected and each command drain the queue, so
 * requests queued before the connection completes run once it does. A purchase command queues a
 * support check followed by a purchase or a restore. A purchase-state change reports purchased
 * tokens to the listener and queues confirmation of their notification ids. Subclasses supply the
 * BillingCallback through getListener.
 */
package com.gallevio.android.spark.billing.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gallevio.android.spark.AppContext;
import com.gallevio.android.spark.billing.BillingCallback;
import com.gallevio.android.spark.billing.android.request.BillingRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SparkBillingService extends Service implements ServiceConnection{
    /**
     * Set in onCreate when bindService returns false or throws; purchase commands are then
     * dropped.
     */
    private boolean bindFailed;

	/**
	 * Static, so a connection obtained by one service instance is also seen by later ones; null
	 * means not connected, and the queue is then left untouched.
	 */
	private static com.a.a.a.b billingService;
    /**
     * Raw list of BillingRequest, run in insertion order by processPendingRequests.
     */
    private List pendingRequests;

	@Override
    public void onCreate()
    {
        super.onCreate();
        AppContext.setContext(getBaseContext());
        pendingRequests = new ArrayList();

        bindFailed = !this.bindToMarketService();
    }

    @Override
    public void onDestroy()
    {
        getBaseContext().unbindService(this);
         super.onDestroy();
	}


    /**
     * Binds to the MarketBillingService and returns true if the bind
     * succeeded.
     *
     * @return true if the bind succeeded; false otherwise
     */
    private boolean bindToMarketService() {
        try {
            Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
            intent.setPackage("com.android.vending");
            // BIND_AUTO_CREATE lets the system create the market service if it is not running; the
            // returned value tells whether binding was started.
            return getBaseContext().bindService(intent, this, BIND_AUTO_CREATE);
        } catch (SecurityException e) {
        }
        // A SecurityException from the bind ends here and counts as a failed bind.
        return false;
    }

    /**
     * Adds the specified request to the pending requests list 
     * @param request The request to add
     */
    private void enqueueRequest(BillingRequest request) {
        pendingRequests.add(request);
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Obtains the AIDL interface to the MarketBillingService
        billingService = com.a.a.a.c.a(service);
        // Runs the requests that were queued while the connection was pending.
        processPendingRequests();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Runs all pending requests once the MarketBillingService is connected.
     */
    private void processPendingRequests() {
        if (billingService != null) {
            // Each request is removed before it runs, so it executes at most once even when
            // execute returns false.
            while (!pendingRequests.isEmpty()) {
                BillingRequest request = (BillingRequest) pendingRequests.get(0);
                pendingRequests.remove(0);
                boolean success = request.execute(billingService);

                // The result of a billing-support check is reported to the listener.
                if (request instanceof com.gallevio.android.spark.billing.android.request.CheckSupportedRequest) {
	                BillingCallback listener = getListener();
	                if (listener != null) {
	                	listener.onResult(success);
	                }
                }
            }
        }
    }
    
    /**
     * Handles any request made by the client.
     * After state changes occur, processes any remaining requests.
     * 
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	
		// A null intent gets the default handling, and nothing is queued.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
	
		String action = intent.getAction();
		if ("PURCHASE_PRODUCT".equals(action)) {
			// Without a binding no request could ever run, so the command is dropped.
			if (bindFailed) {
				return 0;
			}
			
			String productId = intent.getStringExtra("PRODUCTID");
			boolean restoreMode = intent.getBooleanExtra("RESTORE", false);
			// The support check is queued ahead of the purchase or restore. Its result reaches the
			// listener through onResult, but the following request runs regardless of that result.
			enqueueRequest(new com.gallevio.android.spark.billing.android.request.CheckSupportedRequest());
			if (restoreMode) {
				enqueueRequest(new com.gallevio.android.spark.billing.android.request.RestoreRequest(productId));
			} else {
				enqueueRequest(new com.gallevio.android.spark.billing.android.request.PurchaseRequest(productId));
			}
	        processPendingRequests();
			
		} else if ("com.gallevio.android.spark.billing.CONFIRM_NOTIFICATION".equals(action)) {
			String[] notifyIds = intent.getStringArrayExtra("notification_id");
			enqueueNotificationConfirmation(notifyIds);
			
	    } else if ("com.gallevio.android.spark.billing.GET_PURCHASE_INFORMATION".equals(action)) {
			// The receiver sends a single notification id, which is wrapped into an array for the
			// request.
			String[] notifyIds = { intent.getStringExtra("notification_id") };
			enqueueRequest(new com.gallevio.android.spark.billing.android.request.GetPurchaseInfoRequest(notifyIds));
			
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			String signedData = intent.getStringExtra("inapp_signed_data");
			intent.getStringExtra("inapp_signature");
			// Each parsed record is checked below; a null list means there is nothing to report or
			// confirm.
			ArrayList list = PurchaseDataParser.parse(signedData, "");
			if(list != null) {
				ArrayList notifyIds = new ArrayList();
	    		Iterator it = list.iterator();
	    		while (it.hasNext()) {
	    			PurchaseInfo pi = (PurchaseInfo)it.next();
	    			if (pi.notificationId != null) notifyIds.add(pi.notificationId);
                    BillingCallback listener = getListener();
                    // Only PURCHASED records notify the listener, but every record that has a
                    // notification id is confirmed.
                    if (listener != null && pi.state == PurchaseState.PURCHASED) {
                	    listener.onMessage(pi.purchaseToken);
                    }
	    		}
	    		if (!notifyIds.isEmpty()) {
					enqueueNotificationConfirmation((String[])notifyIds.toArray(new String[notifyIds.size()]));
	    		}
    		}

		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			long requestId = intent.getLongExtra("request_id", -1L);
			int responseCodeIndex = intent.getIntExtra("response_code",
			        BillingResult.RESULT_ERROR.ordinal());
			BillingResult responseCode = BillingResult.fromOrdinal(responseCodeIndex);

		}
		
        // Drains the queue after every command, so requests queued by the branches above run now
        // if the service is connected.
        processPendingRequests();
        return super.onStartCommand(intent, flags, startId);
    }
	
    /**
     * Queues a request that confirms the notifications.
     * @param notifyIds The notifications to confirm.
     */
    private void enqueueNotificationConfirmation(String[] notifyIds)
    {
    	enqueueRequest(new com.gallevio.android.spark.billing.android.request.ConfirmNotificationsRequest(notifyIds));
    }

	protected abstract BillingCallback getListener();

}
