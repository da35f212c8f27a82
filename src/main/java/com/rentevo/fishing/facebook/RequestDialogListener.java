/*
 * Maps the result of a request dialog to one native event. The event uses the code given at
 * construction, or 0 when that code is -1. Its third argument is 1 only when the result bundle
 * holds a "request" id. Errors, cancellation included, and dialogs closed without sending all
 * report 0.
 */
package com.rentevo.fishing.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.rentevo.nexus2.Natives;

public final class RequestDialogListener implements WebDialog.OnCompleteListener
{
    private FacebookManager manager;
    private final int eventCode;
    
    public RequestDialogListener(FacebookManager manager, int eventCode)
    {
        this.manager = manager;
        // A value of -1 selects the default event code 0 in each report below.
        this.eventCode = eventCode;
    }
    
    @Override
    public void onComplete(Bundle values, FacebookException error)
    {
        if(error != null)
        {
            // cancelled or failed
            Natives.handleCletEvent(111, this.eventCode != -1 ? this.eventCode : 0, 0, 0);
        }
        else
        {
            // the request id is only present when the request was sent
            String requestId = values.getString("request");
            if(requestId != null)
            {
                Natives.handleCletEvent(111, this.eventCode != -1 ? this.eventCode : 0, 1, 0);
            }
            else{
                Natives.handleCletEvent(111, this.eventCode != -1 ? this.eventCode : 0, 0, 0);
            }
        }
    }
}
