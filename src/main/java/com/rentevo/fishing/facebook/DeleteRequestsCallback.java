/*
 * Request callback that keeps a FacebookManager reference and ignores every response it receives,
 * errors included, so it can be passed wherever a Request.Callback is required.
 */
package com.rentevo.fishing.facebook;

import com.facebook.Request;
import com.facebook.Response;

public final class DeleteRequestsCallback implements Request.Callback
{
    private FacebookManager manager;
    
    public DeleteRequestsCallback(FacebookManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public final void onCompleted(Response response)
    {
        // the result of the deletion is not reported
    }
}
