/*
 * Plain holder of a profile row's title and icon views; ProfileChoiceAdapter creates it and stores
 * it as the row's tag.
 */
package com.gallevio.android.audioprofile.base;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of a list row.
 */
final class ProfileViewHolder
{
	private ProfileChoiceAdapter parent;
	ProfileViewHolder(ProfileChoiceAdapter owner)
	{
		this.parent = owner;
	}
    /**
     * Package-private so the owning adapter can assign the row's views directly.
     */
    TextView title; 
    /**
     * Filled once at inflation and reused when the row is recycled.
     */
    ImageView icon;
}
