/*
 * Closes the DrmActivity held by the given MessageHandler when the dialog button is clicked.
 */
package com.rentevo.lib;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
	private MessageHandler activity;
	
	FinishOnClickListener(MessageHandler act)
	{
		activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface d, int which)
	{
		activity.activity.finish();
	}
}
