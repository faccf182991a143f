/*
 * Serializable record of a name, an icon id and a profile id, stamped with the time it was
 * created.
 */
package com.gallevio.android.audioprofile.base;

import java.io.Serializable;
import java.util.Date;

public final class SavedItem
    implements Serializable
{

    /**
     * An explicit version id keeps serialized instances readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;
    private java.util.Date date;
    private String name;
    private String description;
    private int id;

    /**
     * The date is taken at construction; the profile id is stored in description and the icon id
     * in id.
     */
    public SavedItem(int iconId, String name, String profileId)
    {
        date = new Date();
        this.name = name;
        description = profileId;
        id = iconId;
    }

    public final int getIconId()
    {
        return id;
    }

    public final java.util.Date getDate()
    {
        return date;
    }

    public final String getName()
    {
        return name;
    }

    public final String getProfileId()
    {
        return description;
    }
}
