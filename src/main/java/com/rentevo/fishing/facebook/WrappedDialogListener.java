/*
 * Wraps a dialog listener. It forwards the result to the wrapped listener first, then dismisses
 * the manager's current webDialog and clears the reference.
 */
package com.rentevo.fishing.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

final class WrappedDialogListener implements WebDialog.OnCompleteListener
{
    private FacebookManager manager;
	private final WebDialog.OnCompleteListener listener;
	
	WrappedDialogListener(FacebookManager manager, WebDialog.OnCompleteListener listener)
	{
	    this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error)
	{
		this.listener.onComplete(values, error);

		// The null check makes any later completion skip the dismiss once the reference is
		// cleared.
		if (this.manager.webDialog != null)
		{
			this.manager.webDialog.dismiss();
	        this.manager.webDialog = null;
		}
	}	
}
