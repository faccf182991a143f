/*
 * Click handler bound to the events list activity; its onClick body is empty, so a click on its
 * view has no effect.
 */
package com.gallevio.android.audioprofile.base;

import android.view.View;

/**
 * Consumes the click; it does nothing.
 */
final class PromoBackgroundClickListener implements View.OnClickListener
{
	private EventsListActivity activity;
	
	PromoBackgroundClickListener(EventsListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
