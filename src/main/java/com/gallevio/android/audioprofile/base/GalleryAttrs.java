/*
 * Exposes a one-element attribute array holding the platform galleryItemBackground attribute.
 */
package com.gallevio.android.audioprofile.base;

public final class GalleryAttrs
{
    public GalleryAttrs()
    {
    }

    public static final int galleryItemBackgroundAttr[] = {
        android.R.attr.galleryItemBackground
    };

}
