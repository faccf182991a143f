package com.gallevio.android.audioprofile.base;

import android.view.View;

/**
 * Consumes the click; it does nothing.
 */
final class NoOpClickListener2 implements View.OnClickListener
{
	private EventsListActivity activity;
	
	NoOpClickListener2(EventsListActivity owner)
	{
		this.activity = owner;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
