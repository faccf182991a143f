package com.gallevio.android.spark.billing;

/**
 * Callback for billing operations.
 */
public interface BillingCallback
{
    /**
     * Receives a message.
     */
    void onMessage(String message);

    /**
     * Receives the result (success or failure).
     */
    void onResult(boolean success);
}
