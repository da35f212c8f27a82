/*
 * Reacts to the invite dialog closing. A failure other than user cancellation reports event 12 to
 * the native side. A success reads the invited user ids from the result bundle and passes each to
 * manager.addExcludeId and pendingRequestIds. It then reports event 9 if pendingRequestIds is
 * non-empty.
 */
package com.rentevo.fishing.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.rentevo.nexus2.Natives;

public final class InviteDialogListener implements WebDialog.OnCompleteListener
{
    private FacebookManager manager;
    
    public InviteDialogListener(FacebookManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void onComplete(Bundle values, FacebookException error)
    {
        if (error != null)
        {
            if (error instanceof FacebookOperationCanceledException)
            {
                // cancelled by the user: not reported
            }
            else
            {
                Natives.handleCletEvent(111, 12, 0, 0);
            }
        }
        else
        {
            // invited friends come as "to[0]", "to[1]", ... until a key is missing
            int i = 0;
            String to;
            long userId;
            do
            {
                to = values.getString("to[" + (i++) + "]");
                // An empty value is skipped but does not end the loop; only a missing key (null)
                // does. For example, "to[0]"="5" with no "to[1]" adds one id.
                if (TextUtils.isEmpty(to) == false)
                {
                    // Long.parseLong throws NumberFormatException on a non-numeric id, and nothing
                    // here catches it.
                    userId = Long.parseLong(to);
                    manager.addExcludeId(userId);
                    manager.pendingRequestIds.add(userId);
                }
            } while (to != null);

            // pendingRequestIds is not cleared here, so ids added by earlier dialogs also count
            // toward this check.
            if (manager.pendingRequestIds.size() > 0)
                Natives.handleCletEvent(111, 9, 0, 0);
        }
    }
}
