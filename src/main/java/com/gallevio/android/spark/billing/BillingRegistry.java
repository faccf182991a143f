/*
 * Looks up billing handlers by id in a static list that is built on the first lookup and holds a
 * single PurchaseStarter under defaultId. A match gets its handler class replaced by the one
 * passed in before it is returned, and an unknown id returns null.
 */
package com.gallevio.android.spark.billing;

import com.gallevio.android.spark.billing.android.PurchaseStarter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores references to handlers for billing-related transactions.
 */
public final class BillingRegistry
{
    private static List handlers;
    public static int defaultId = 1;

    public static BillingHandler findHandler(int id, Class handlerClass)
    {
        Iterator it;

        // defaultId is read only here, so changing it after the first lookup does not re-key the
        // stored handler.
        if (handlers == null)
        {
            handlers = new ArrayList();
            handlers.add(new PurchaseStarter(defaultId));
        }

        it = handlers.iterator();

        while (it.hasNext())
        {
            BillingHandler next = (BillingHandler)it.next();

            if (next.getId() == id)
            {
                next.setHandlerClass(handlerClass);
                return next;
            }
        }

        return null;
    }
}
