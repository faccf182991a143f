/*
 * Holds an int value with a recurrence count that starts at 1, and the shown methods never change
 * either field. clone makes a shallow field copy through Object.clone and returns null only if
 * that call throws.
 */
package com.gallevio.android.spark;

import java.io.Serializable;

/**
 * Represents a numeric value and a count of recurrences for a particular value.
 */
public final class Tally implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    private int value;
    private int count;

    public Tally(int value)
    {
        this.value = value;
        this.count = 1;
    }

    public final int getValue()
    {
        return value;
    }

    public final int getCount()
    {
        return count;
    }

    @Override
    public final Tally clone()
    {
        Tally copy = null;

        try
        {
            copy = (Tally)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        }

        return copy;
    }
}
