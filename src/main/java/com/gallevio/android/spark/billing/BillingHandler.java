/*
 * Base for billing handlers keyed by an int id. setMessage stores the message and at once calls
 * the subclass's onSuccess, while setMessageAndFail stores it and calls onFailure. The handler
 * class is set during registry lookup and kept for subclasses.
 */
package com.gallevio.android.spark.billing;

/**
 * Base class for billing handlers identified by an id.
 */
public abstract class BillingHandler
{
    private int id;
    private String message;
    protected Class handlerClass;

    protected BillingHandler(int id)
    {
        this.id = id;
    }

    public final int getId()
    {
        return id;
    }

    public final String getMessage()
    {
        return message;
    }

    public final void setMessage(String message)
    {
        // The message is stored before the callback so that onSuccess can read it through
        // getMessage.
        this.message = message;
        this.onSuccess();
    }

    public final void setMessageAndFail(String message)
    {
        this.message = message;
        this.onFailure();
    }

    public final void setHandlerClass(Class handlerClass)
    {
        this.handlerClass = handlerClass;
    }

    public abstract void onSuccess();

    public abstract void onFailure();
}
