/*
 * Turns the dialog result into one native event 7. Its third argument is 1 when the bundle carries
 * a post_id, and 0 for errors or for a dialog closed without posting.
 */
package com.rentevo.fishing.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.rentevo.nexus2.Natives;

final class PostDialogListener implements WebDialog.OnCompleteListener
{
    private FacebookManager manager;
    
    PostDialogListener(FacebookManager manager)
    {
        this.manager = manager;
    }
    
	@Override
	public void onComplete(Bundle values, FacebookException error)
	{
		int result;
		
		if( error != null ) 
		{
			// cancelled or failed
			result = 0;
		} 
		else 
		{
			String post_id = values.getString("post_id");
			if (post_id != null) 
				result = 1;	// SUCCESS
			else 
				result = 0; // CANCEL
		}		
		Natives.handleCletEvent(111, 7, result, 0);	
	}	
}
